/*
 * Click handler that reports the index fixed at construction to an optional IntListener, then
 * cancels the AlertDialog. Because the position is final, each index needs its own instance.
 */
package com.bravirel.creditassitant.util;

import android.app.AlertDialog;
import android.view.View;

final class SelectClickListener implements View.OnClickListener {

    private final IntListener listener;
    private final int position;
    private final AlertDialog dialog;

    SelectClickListener(IntListener listener, int position, AlertDialog dialog) {
        this.listener = listener;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (listener != null) {
            listener.onIndex(position);
        }
        dialog.cancel();
    }
}
