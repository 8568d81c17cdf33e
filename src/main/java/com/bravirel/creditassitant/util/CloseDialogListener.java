/*
 * Click handler that cancels the AlertDialog it was built with, whatever view was clicked.
 */
package com.bravirel.creditassitant.util;

import android.app.AlertDialog;
import android.view.View;

final class CloseDialogListener implements View.OnClickListener {

    private final AlertDialog dialog;

    CloseDialogListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.cancel();
    }

}
