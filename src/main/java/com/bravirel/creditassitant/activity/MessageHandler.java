/*
 * Dismisses BaseActivity's loading indicator whenever any message arrives, whatever its what code.
 */
package com.bravirel.creditassitant.activity;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
	MessageHandler(BaseActivity activity) {
	}
	@Override
	public final void handleMessage(Message msg) {
		BaseActivity.dismissLoading();
		switch (msg.what) {

		}
	}
}
