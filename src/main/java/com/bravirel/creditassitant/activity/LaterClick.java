/*
 * Skip button on the guide's last page. It logs a Guide_wx_later analytics event, then opens
 * MainTabHost and finishes the guide so Back does not return to it.
 */
package com.bravirel.creditassitant.activity;

import android.content.Intent;
import android.view.View;

import com.bravirel.creditassitant.RongApplication;
import com.umeng.analytics.MobclickAgent;

final class LaterClick implements View.OnClickListener {
    final GuideActivity activity;

    LaterClick(GuideActivity guideActivity) {
        this.activity = guideActivity;
    }

    @Override
    public final void onClick(View v) {

        // 统计微信引导页
        MobclickAgent.onEvent(RongApplication.instance, "Guide_wx_later");

        Intent intent = new Intent(activity, MainTabHost.class);
        activity.startActivity(intent);
        activity.finish();

    }
}
