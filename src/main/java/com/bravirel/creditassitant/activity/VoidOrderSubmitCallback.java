package com.bravirel.creditassitant.activity;

import android.os.Message;

import com.bravirel.creditassitant.callback.ResultCallback;

/**
 * Success callback of the void-order request started by VoidOrderSubmitThread; it only sends
 * message 101 to the activity's statusHandler.
 */
final class VoidOrderSubmitCallback extends ResultCallback {
	final VoidOrderSubmitThread thread;

	VoidOrderSubmitCallback(VoidOrderSubmitThread thread) {
		super();
		this.thread = thread;
	}

	@Override
	public void onSuccess(String body) {
		Message msg = thread.activity.statusHandler.obtainMessage();
		msg.what = 101;
		thread.activity.statusHandler.sendMessage(msg);
	}
}
