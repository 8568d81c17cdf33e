/*
 * Click listener that closes the dialog it was given, used for a share dialog's dismiss button.
 */
package com.bravirel.creditassitant.util;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	private final Dialog dialog;

	DismissClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View view) {
		dialog.dismiss();
	}
}
