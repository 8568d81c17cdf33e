/*
 * Dismisses loading on any message. On code 101 it opens the feedback detail screen for
 * AppGlobals.userId with the argument "34" and then closes the order activity. Other codes only
 * remove the loading indicator.
 */
package com.bravirel.creditassitant.activity;

import android.os.Handler;
import android.os.Message;

import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.util.ActivityHelper;

final class VoidOrderHandler extends Handler {
	final VoidOrderActivity activity;

	VoidOrderHandler(VoidOrderActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		VoidOrderActivity.dismissLoading();
		switch (msg.what) {
		case 101:
			ActivityHelper.openFeedbackDetail(activity, AppGlobals.userId, "34");
			activity.finish();
			break;
		default:
			break;
		}
	}
}
