/*
 * Runnable that silences the AlarmActivity's alarm and then calls AlarmUtil.reschedule with it,
 * logging before either step.
 */
package com.bravirel.creditassitant.activity;

import android.util.Log;

import com.bravirel.creditassitant.util.AlarmUtil;

final class AlarmSilenceTask implements Runnable {
	
	final AlarmActivity activity;
	
	AlarmSilenceTask(AlarmActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		Log.i("AlarmHelper", "silented");
		activity.silenceAlarm();
		AlarmUtil.reschedule(activity);
	}
}
