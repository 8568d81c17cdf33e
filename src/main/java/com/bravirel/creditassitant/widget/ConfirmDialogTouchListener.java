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
		// Only a release on the button confirms; dragging off it before the release cancels.
		if (event.getAction() != MotionEvent.ACTION_UP || event.getX() < 0 || event.getY() < 0
				|| event.getX() > view.getWidth() || event.getY() > view.getHeight()) {
			return false;
		}
		if (this.dialog.callback != null) {
			this.dialog.callback.onConfirm();
		}
		this.dialog.dismiss();
		return false;
	}
}
