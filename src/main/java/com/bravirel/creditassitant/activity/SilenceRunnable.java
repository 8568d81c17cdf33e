/*
 * Silences the current alarm: the activity silences it first, then AlarmUtil.silence is called
 * with that activity, logged under the AlarmHelper tag.
 */
package com.bravirel.creditassitant.activity;

import android.util.Log;

import com.bravirel.creditassitant.util.AlarmUtil;

/**
 * 延期处理代码块
 */
final class SilenceRunnable implements Runnable {
	final AlarmMoreActivity activity;

	SilenceRunnable(AlarmMoreActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		Log.i("AlarmHelper", "silented");
		activity.silenceAlarm();
		AlarmUtil.silence(activity);
	}
}
