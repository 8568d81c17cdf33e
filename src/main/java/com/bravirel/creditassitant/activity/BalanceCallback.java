/*
 * Handles the balance reply requested by BalanceThread. When the map has a "balance" entry, that
 * string is stored in AppGlobals.cityLevel; message 6 is then posted to the activity's handler.
 */
package com.bravirel.creditassitant.activity;

import com.bravirel.creditassitant.callback.ResultCallback;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.util.JsonTools;

import java.util.Map;

final class BalanceCallback extends ResultCallback {

    final BalanceThread thread;

    BalanceCallback(BalanceThread balanceThread) {
        this.thread = balanceThread;
    }

    @Override
    public final void onSuccess(final String data) {
        Map map = JsonTools.toMap(data);
        if (map != null) {

            if (map.containsKey("balance")) {
                AppGlobals.cityLevel = (String) map.get("balance");
            }
        }
        // This is sent even when parsing fails or the key is missing, so the handler still
        // compares using whatever cityLevel already held.
        thread.activity.handler.sendEmptyMessage(6);

    }

}
