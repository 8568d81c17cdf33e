/*
 * Stores the card status from the cardstatus reply in AppGlobals.cityCode and sends what code 0 so
 * that MoreFragmentHandler updates the verification row.
 */
package com.bravirel.creditassitant.activity;

import com.bravirel.creditassitant.callback.ResultCallback;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.util.JsonTools;
import com.bravirel.creditassitant.util.PrefsHelper;

import java.util.Map;

final class MoreCardStatusCallback extends ResultCallback {
    final CardStatusThread thread;

    MoreCardStatusCallback(CardStatusThread thread) {
        this.thread = thread;
    }

    @Override
    public final void onSuccess(String json) {
        Map map = JsonTools.toMap(json);
        if (map != null && map.containsKey("card_status")) {
            AppGlobals.cityCode = (String) map.get("card_status");
            // Only status "1" is persisted under "card_status"; any other value lives only in
            // AppGlobals for this process.
            if ("1".equals(AppGlobals.cityCode)) {
                PrefsHelper.getInstance(this.thread.fragment.getActivity()).putString("card_status", AppGlobals.cityCode);
            }
        }
        // Sent even when the key is missing, so the handler re-renders from the previous cityCode.
        this.thread.fragment.statusHandler.sendEmptyMessage(0);
    }
}
