package com.bravirel.creditassitant.activity;

import android.os.Message;

import com.bravirel.creditassitant.callback.ResultCallback;

final class ApplyExchangeCallback extends ResultCallback {
	final ApplyExchangeThread thread;

	ApplyExchangeCallback(ApplyExchangeThread thread1) {
		this.thread = thread1;
	}

	/**
	 * Only success posts message 57 to handler2. No other result is handled here.
	 */
	@Override
	public final void onSuccess(String obj) {
		Message msg = thread.activity.handler2.obtainMessage();
		msg.what = 57;
		thread.activity.handler2.sendMessage(msg);
	}
}
