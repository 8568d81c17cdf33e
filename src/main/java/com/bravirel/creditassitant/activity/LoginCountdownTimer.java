/*
 * Sixty-second countdown for the guide's login button, ticking once per second.
 */
package com.bravirel.creditassitant.activity;

import android.os.CountDownTimer;

final class LoginCountdownTimer extends CountDownTimer {
	/**
	 * activity, countdownText and finishedText are not set by the constructor; they must be
	 * assigned before start, or the callbacks fail.
	 */
	GuideActivity activity;
	
	protected LoginCountdownTimer() {
		super(60000, 1000);
	}

	@Override
	 public final void onFinish() {

        this.activity.loginButton.setText(this.finishedText);
        this.activity.loginButton.setEnabled(true);

        // On expiry, any pending loadTask is cancelled and cleared.
        if (this.activity.loadTask != null) {
            this.activity.loadTask.cancel();
            this.activity.loadTask = null;
        }

    }

    @Override
    public final void onTick(long millisUntilFinished) {

        // Shows the whole seconds left; for example, 42500 ms displays countdownText(42)...
        this.activity.loginButton.setText(this.countdownText + "(" + millisUntilFinished / 1000L + ")...");

    }
	
	String countdownText;
	String finishedText;
}
