/*
 * Click handler that reports position 0 to an optional IntListener and cancels its AlertDialog. It
 * then records the "add_first_delete" event with MobclickAgent against RongApplication.instance.
 */
package com.bravirel.creditassitant.util;

import android.app.AlertDialog;
import android.view.View;

import com.bravirel.creditassitant.RongApplication;
import com.umeng.analytics.MobclickAgent;

final class DeleteFirstListener implements View.OnClickListener {

    private final IntListener listener;
    private final int position;
    private final AlertDialog dialog;
    DeleteFirstListener(IntListener listener, AlertDialog dialog) {
        this.listener = listener;
        // The position is fixed at 0; the constructor takes no index.
        this.position = 0;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (this.listener != null) {
            this.listener.onIndex(this.position);
        }
        dialog.cancel();
        MobclickAgent.onEvent(RongApplication.instance, "add_first_delete");

    }

}
