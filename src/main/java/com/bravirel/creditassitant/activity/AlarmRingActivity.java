/*
 * Holds the ringing shared by the reminder screens. A subclass sets its layout and then calls
 * startRinging, which wires the sound and close buttons, plays the sound and posts the given
 * runnable for a minute later. silenceAlarm stops the sound, cancels that runnable and hides the
 * sound button; it also runs in onDestroy. checkAlarm marks a customer's reminder checked in both
 * the cache and the database.
 */
package com.bravirel.creditassitant.activity;

import android.app.Activity;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.model.Customer;
import com.bravirel.creditassitant.util.CustomerManager;

/**
 * The due-reminder screens (AlarmActivity, AlarmMoreActivity): they ring until btnSound silences
 * the sound, the screen is left, or a minute has passed.
 */
public abstract class AlarmRingActivity extends Activity implements View.OnClickListener {

	private static final long RING_MILLIS = 60 * 1000;

	private Ringtone ringtone;

	private Button soundButton;

	private final Handler handler = new Handler();

	/**
	 * Wires btnSound and btnClose and plays the default alarm sound (the notification sound when
	 * there is none); silence runs a minute later.
	 */
	void startRinging(Runnable silence) {
		soundButton = (Button) findViewById(R.id.btnSound);
		soundButton.setOnClickListener(this);
		findViewById(R.id.btnClose).setOnClickListener(this);
		Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
		if (uri == null) {
			uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		}
		ringtone = RingtoneManager.getRingtone(this, uri);
		// With no ringtone available, only the one-minute timer is set.
		if (ringtone != null) {
			ringtone.play();
		}
		handler.postDelayed(silence, RING_MILLIS);
	}

	/** Stops the sound and the pending silence. */
	void silenceAlarm() {
		// Removing every callback drops the pending silence runnable, so it cannot run after a
		// manual stop or after destroy.
		handler.removeCallbacksAndMessages(null);
		if (ringtone != null && ringtone.isPlaying()) {
			ringtone.stop();
		}
		// soundButton is null when the screen finished before startRinging ran.
		if (soundButton != null) {
			soundButton.setVisibility(View.GONE);
		}
	}

	/** The customer's reminder has been seen: it is stored as checked. */
	void checkAlarm(Customer customer) {
		customer.setHasChecked(true);
		CustomerManager.getInstance().updateCache(customer);
		CustomerManager.getInstance();
		CustomerManager.getCustomerDao(this).updateCustomer(customer);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		silenceAlarm();
	}
}
