/*
 * Click handler that reports index 0 to its IntListener and then cancels its AlertDialog. The
 * listener is called without a null check, so it must not be null.
 */
package com.bravirel.creditassitant.util;

import android.app.AlertDialog;
import android.view.View;

final class ConfirmDialogListener implements View.OnClickListener {

    private final AlertDialog dialog;
    private final IntListener listener;

    ConfirmDialogListener(IntListener listener, AlertDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        listener.onIndex(0);
        dialog.cancel();
    }
}
