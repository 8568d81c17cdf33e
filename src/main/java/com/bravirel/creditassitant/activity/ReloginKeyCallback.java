/*
 * Decodes the temp-key reply requested by ReloginKeyThread into an MbdUser and posts it as message
 * 104 to CustomerFragment's mainHandler. The user may be null when decoding fails.
 */
package com.bravirel.creditassitant.activity;

import android.os.Message;

import com.bravirel.creditassitant.callback.ResultCallback;
import com.bravirel.creditassitant.domain.MbdUser;
import com.bravirel.creditassitant.util.JsonTools;

final class ReloginKeyCallback extends ResultCallback {
	final ReloginKeyThread thread;

	ReloginKeyCallback(ReloginKeyThread reloginKeyThread) {
		this.thread = reloginKeyThread;
	}

	@Override
	 public final void onSuccess(final String data) {
		MbdUser mMbdUser = (MbdUser) JsonTools.toSingleBean(data, MbdUser.class);
        Message msg = thread.activity.mainHandler.obtainMessage();
        msg.obj = mMbdUser;
        msg.what=104;
        thread.activity.mainHandler.sendMessage(msg);
	}

}
