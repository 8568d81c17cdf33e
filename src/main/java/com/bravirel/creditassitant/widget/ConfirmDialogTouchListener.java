package com.bravirel.creditassitant.widget;

import android.view.MotionEvent;
import android.view.View;

final class ConfirmDialogTouchListener implements View.OnTouchListener {
	final ConfirmDialog dialog;

	ConfirmDialogTouchListener(ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (this.dialog.callback != null) {
			this.dialog.callback.onConfirm();
		}
		this.dialog.dismiss();
		return false;
	}
}
