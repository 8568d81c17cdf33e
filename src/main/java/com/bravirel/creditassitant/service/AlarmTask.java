/*
 * Runs as a timer task: each time the timer fires it, it broadcasts an intent with action
 * "time_to_alarm" through the stored context and logs the send.
 */
package com.bravirel.creditassitant.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.TimerTask;

final class AlarmTask extends TimerTask {

	public AlarmTask(Context context) {
		this.context = context;
	}

	private Context context;

	@Override
	public void run() {
		Intent intent = new Intent("time_to_alarm");
		context.sendBroadcast(intent);

		Log.i("TimingService", "sended");
	}
}
