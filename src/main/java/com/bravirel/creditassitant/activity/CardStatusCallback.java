/*
 * Handles the reply to the card-status request. Every outcome (success, empty, no result, error or
 * exception) posts message 0 to the activity's redirectHandler one second later, so the loading
 * screen moves on whatever the server says. Only a successful reply also copies its card_status
 * value into AppGlobals.cityCode, and it saves that value when it equals "1".
 */
package com.bravirel.creditassitant.activity;

import com.bravirel.creditassitant.callback.ResultCallback;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.util.JsonTools;
import com.bravirel.creditassitant.util.PrefsHelper;

import java.util.Map;

final class CardStatusCallback extends ResultCallback {
    final LoadingCardStatusThread cardThread;

    CardStatusCallback(LoadingCardStatusThread paramLoadingCardStatusThread) {
        this.cardThread = paramLoadingCardStatusThread;
    }

    @Override
    public final void onEmpty() {
        this.cardThread.activity.redirectHandler.sendEmptyMessageDelayed(0, 1000L);
    }

    @Override
    public final void onFailure(Exception paramException) {
        this.cardThread.activity.redirectHandler.sendEmptyMessageDelayed(0, 1000L);
    }

    @Override
    public final void onSuccess(String paramString) {
        Map localMap = JsonTools.toMap(paramString);
        // A null map or a missing key leaves AppGlobals.cityCode untouched, and the delayed
        // redirect below still runs.
        if ((localMap != null) && (localMap.containsKey("card_status"))) {
            AppGlobals.cityCode = (String) localMap.get("card_status");
            // Only "1" is saved to preferences. Any other value lives in memory only, and a "1"
            // saved earlier is not cleared here.
            if ("1".equals(AppGlobals.cityCode)) {
                PrefsHelper.getInstance(this.cardThread.activity).putString("card_status", AppGlobals.cityCode);
            }
        }

        this.cardThread.activity.redirectHandler.sendEmptyMessageDelayed(0, 1000L);
    }

    @Override
    public final void onError(String paramString1, String paramString2) {
        this.cardThread.activity.redirectHandler.sendEmptyMessageDelayed(0, 1000L);
    }

    @Override
    public final void onNoResult() {
        this.cardThread.activity.redirectHandler.sendEmptyMessageDelayed(0, 1000L);
    }
}
