/*
 * Click handler that reports index 0 to an optional IntListener and then cancels its AlertDialog.
 * A null listener is skipped, so the dialog still closes.
 */
package com.bravirel.creditassitant.util;

import android.app.AlertDialog;
import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {

    private final AlertDialog dialog;
    private final IntListener listener;

    ConfirmClickListener(IntListener listener, AlertDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (listener != null) {
            listener.onIndex(0);
        }
        dialog.cancel();
    }
}
