/*
 * Shows a dialog with a title, a message and a confirm button in the customDialogTheme style. The
 * button gets a ConfirmDialogTouchListener. When the finger is released inside the button, that
 * listener runs the callback if one is set and then dismisses the dialog, whatever onConfirm
 * returns.
 */
package com.bravirel.creditassitant.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.bravirel.creditassitant.R;

/**
 * 有确定按钮的 dialog
 */
public final class ConfirmDialog extends Dialog {
	private Context appContext;
	/**
	 * 确定按钮触发
	 */
	ConfirmCallback callback;
	private String title;
	private String message;

	public ConfirmDialog(Context context, String title, String message,
			ConfirmCallback callback) {
		super(context, R.style.customDialogTheme);
		this.appContext = context.getApplicationContext();
		this.callback = callback;
		this.title = title;
		this.message = message;
		setContentView(R.layout.confirmdialog_layout);
		((TextView) findViewById(R.id.confirmDialogTitle))
				.setText(this.title);
		((TextView) findViewById(R.id.confirmDialogMessage)).setText(this.message);
		((Button) findViewById(R.id.confirmDialogConfirmButton))
		.setOnTouchListener(new ConfirmDialogTouchListener(this));
	}
}
