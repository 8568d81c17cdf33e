package com.bravirel.creditassitant.activity;

import android.os.Message;

import com.bravirel.creditassitant.callback.ResultCallback;

final class ApplyExchangeCallback extends ResultCallback {
	final ApplyExchangeThread thread;

	ApplyExchangeCallback(ApplyExchangeThread thread1) {
		this.thread = thread1;
	}

	/**
	 * Only success posts message 57 to exchangeHandler. No other result is handled here.
	 */
	@Override
	public final void onSuccess(String obj) {
		Message msg = thread.activity.exchangeHandler.obtainMessage();
		msg.what = 57;
		thread.activity.exchangeHandler.sendMessage(msg);
	}
}
