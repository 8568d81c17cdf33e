/*
 * Receives messages for SelectCityActivity. On every message it dismisses the loading indicator,
 * and for what code 2, which CityListCallback sends once the list is stored, it calls
 * createLoadingDialog.
 */
package com.bravirel.creditassitant.activity;

import android.os.Handler;
import android.os.Message;

final class CityHandler extends Handler {
    final SelectCityActivity activity;

    CityHandler(SelectCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        // isDestroyed keeps a late reply from touching an activity that has already been
        // destroyed.
        if (!this.activity.isDestroyed()) {
            SelectCityActivity.dismissLoading();
            switch (message.what) {
                case 2:
                    this.activity.createLoadingDialog();
                    break;
                default:
            }
        }
    }
}
