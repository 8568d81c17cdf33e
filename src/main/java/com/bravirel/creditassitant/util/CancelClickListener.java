/*
 * Handles the cancel button of the time-picker dialog: it records a "time_cancel" analytics event,
 * then dismisses the dialog passed in.
 */
package com.bravirel.creditassitant.util;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.bravirel.creditassitant.RongApplication;
import com.umeng.analytics.MobclickAgent;

final class CancelClickListener implements OnClickListener {
	private final Dialog dialog;

	CancelClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		MobclickAgent.onEvent(RongApplication.instance, "time_cancel");
		dialog.dismiss();
	}
}
