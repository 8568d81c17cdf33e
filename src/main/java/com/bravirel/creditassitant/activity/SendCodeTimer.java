/*
 * Counts down 60 seconds in one-second ticks on the activity's send-code button, showing the reget
 * text with the seconds left. When time runs out it restores the send text and re-enables the
 * button.
 */
package com.bravirel.creditassitant.activity;

import android.os.CountDownTimer;

import com.bravirel.creditassitant.R;

final class SendCodeTimer extends CountDownTimer {
	final UploadCardActivity activity;

	public SendCodeTimer(UploadCardActivity activity) {
		super(60000, 1000);
		this.activity = activity;
		
		finishText = activity.getResources().getString(R.string.sendverificationcode);
		tickText = activity.getResources().getString(R.string.reget);
	}

	@Override
	public void onFinish() {
		activity.sendCodeButton.setText(finishText);
		activity.sendCodeButton.setEnabled(true);
		// Cancelling the timer and clearing the activity's countDownTimer drops the activity's
		// reference to this finished timer.
		if (activity.countDownTimer != null) {
			activity.countDownTimer.cancel();
			UploadCardActivity.clearCountDownTimer(activity);
		}
	}
	
	String finishText;
	String tickText;

	@Override
	public void onTick(long mills) {
		// mills is the milliseconds left, and integer division drops the remainder, so 59999 shows
		// as 59.
		activity.sendCodeButton.setText(tickText + "(" + mills / 1000 + ")" + "...");
	}
}
