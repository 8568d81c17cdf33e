/*
 * Sends a named analytics event with its attribute map to Umeng's MobclickAgent, using the shared
 * application instance as context.
 */
package com.bravirel.creditassitant.util;

import com.bravirel.creditassitant.RongApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public final class AnalyticsUtil {
    public static void onEvent(String eventid, HashMap map) {
        MobclickAgent.onEvent(RongApplication.instance, eventid, map);
    }
}
