/*
 * Shows two-button confirm dialogs built from one inflated layout. buildDialog fills the title,
 * message and confirm label, then creates an AlertDialog around the view without showing it. It
 * hands the confirm and cancel buttons back through the caller's array, because a method returns
 * only one value. Each show method then attaches listeners that hold the dialog, so they can close
 * it, and only then calls show.
 */
package com.bravirel.creditassitant.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bravirel.creditassitant.R;

/**
 * Builds the app's small confirm dialogs (layout dialog_confirm) from the dialog listener pieces.
 */
public final class DialogUtil {

    private static AlertDialog buildDialog(Context context, String title, String info, String confirmText,
            View[] buttons) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) view.findViewById(R.id.dialog_info)).setText(info);
        Button confirmButton = (Button) view.findViewById(R.id.dialog_confirm_btn);
        confirmButton.setText(confirmText);
        // Slot 0 is always confirm and slot 1 cancel; the array must have room for two.
        buttons[0] = confirmButton;
        buttons[1] = view.findViewById(R.id.dialog_cancel_btn);
        // The dialog is created but not shown, so callers can wire the buttons first.
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setView(view);
        return dialog;
    }

    /**
     * Asks whether the changed progress may be synced to the partner order; confirm reports
     * index 0 to the listener.
     */
    public static void showConfirmDialog(Context context, IntListener listener) {
        View[] buttons = new View[2];
        AlertDialog dialog = buildDialog(context, "同步订单状态", "客户进度将同步到合作伙伴的订单，确定修改吗？", "确定", buttons);
        buttons[0].setOnClickListener(new ConfirmClickListener(listener, dialog));
        buttons[1].setOnClickListener(new CancelDialogListener(dialog));
        dialog.show();
    }

    /**
     * Asks before deleting the entry text; confirm reports position to the listener.
     */
    public static void showDeleteDialog(Context context, String text, int position, IntListener listener) {
        View[] buttons = new View[2];
        AlertDialog dialog = buildDialog(context, "删除", "确定删除“" + text + "”吗？", "删除", buttons);
        buttons[0].setOnClickListener(new SelectClickListener(listener, position, dialog));
        buttons[1].setOnClickListener(new CancelDialogListener(dialog));
        dialog.show();
    }
}
