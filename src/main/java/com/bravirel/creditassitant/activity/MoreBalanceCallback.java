/*
 * Reads the balance from the getbalance reply into AppGlobals.cityLevel and sends what code 109 so
 * that MoreFragmentHandler shows it.
 */
package com.bravirel.creditassitant.activity;

import com.bravirel.creditassitant.callback.ResultCallback;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.util.JsonTools;

import java.util.Map;

final class MoreBalanceCallback extends ResultCallback {
    final MoreBalanceThread thread;

    MoreBalanceCallback(MoreBalanceThread thread) {
        this.thread = thread;
    }

    @Override
    public final void onSuccess(String json) {
        Map map = JsonTools.toMap(json);
        // A reply without a balance key leaves the previous value in place, but the message is
        // still sent, so the handler redisplays whatever is stored.
        if (map != null && map.containsKey("balance")) {
            AppGlobals.cityLevel = (String) map.get("balance");
        }
        this.thread.fragment.statusHandler.sendEmptyMessage(109);
    }
}
