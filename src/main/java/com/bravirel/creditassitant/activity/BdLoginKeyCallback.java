/*
 * Decodes the temp-key reply requested by BdLoginKeyThread into an MbdUser and posts it as message
 * 5 to GetDiffcultCustomerActivity's handler, which stores the key and opens the recharge page.
 */
package com.bravirel.creditassitant.activity;

import android.os.Message;

import com.bravirel.creditassitant.callback.ResultCallback;
import com.bravirel.creditassitant.domain.MbdUser;
import com.bravirel.creditassitant.util.JsonTools;

final class BdLoginKeyCallback extends ResultCallback {
	final BdLoginKeyThread thread;

	BdLoginKeyCallback(BdLoginKeyThread reloginKeyThread) {
		this.thread = reloginKeyThread;
	}

	@Override
	 public final void onSuccess(final String data) {
		MbdUser mMbdUser = (MbdUser) JsonTools.toSingleBean(data, MbdUser.class);
        // The object may be null if decoding fails; the handler skips a null user.
        Message msg = thread.activity.handler.obtainMessage();
        msg.obj = mMbdUser;
        msg.what=5;
        thread.activity.handler.sendMessage(msg);
	}

}
