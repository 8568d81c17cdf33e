/*
 * Click handler that reports index 0 to an optional IntListener, cancels the AlertDialog, then
 * logs the "add_first_delete" analytics event.
 */
package com.bravirel.creditassitant.util;

import android.app.AlertDialog;
import android.view.View;

import com.bravirel.creditassitant.RongApplication;
import com.umeng.analytics.MobclickAgent;

final class DeleteFirstTrackListener implements View.OnClickListener {

	private final AlertDialog dialog;
	private final IntListener listener;
	DeleteFirstTrackListener(IntListener listener, AlertDialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if (this.listener != null) {
			this.listener.onIndex(0);
		}
            this.dialog.cancel();
		// The event is sent even when the listener is null.
		MobclickAgent.onEvent(RongApplication.instance, "add_first_delete");
	}
}
