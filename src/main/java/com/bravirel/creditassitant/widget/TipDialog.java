/*
 * Wraps a plain Dialog around the dialog_tip layout with a fixed title. The confirm button, icon
 * and container are public fields for callers to configure. No listener is attached here, so
 * closing the dialog is left to the caller through dismiss. Touches outside the dialog do not
 * cancel it.
 */
package com.bravirel.creditassitant.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.creditassitant.R;

public final class TipDialog {
	private Dialog dialog;
	private TextView titleView;
	public Button confirmButton;
	public ImageView iconView;
	public RelativeLayout container;

	public TipDialog(Context context, String title) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_tip,
				null);
		this.dialog = new Dialog(context, R.style.DialogStyleAlert);
		this.dialog.setContentView(view);
		this.dialog.setCanceledOnTouchOutside(false);
		this.titleView = ((TextView) view.findViewById(R.id.dialogtitle));
		this.confirmButton = ((Button) view.findViewById(R.id.confirmbutton));
		this.iconView = ((ImageView) view.findViewById(R.id.iconview));
		this.container = ((RelativeLayout) view.findViewById(R.id.container));
		this.titleView.setText(title);
	}

	public final void show() {
		this.dialog.show();
	}

	public final void dismiss() {
		this.dialog.dismiss();
	}
}
