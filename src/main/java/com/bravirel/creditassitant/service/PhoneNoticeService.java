/*
 * Runs as a sticky started service that registers a CallStateTracker in onCreate and, in
 * onDestroy, removes it along with any pending call-log lookup. The tracker calls onCallStarted
 * and onCallEnded. These show and hide the PopupHelper card, then choose the after-call screen by
 * looking the number up in the customer dao. The static bPopup, read from prefs at creation, gates
 * every step except hiding the card.
 */
package com.bravirel.creditassitant.service;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import android.provider.CallLog;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.bravirel.creditassitant.activity.AfterPhoneActivity;
import com.bravirel.creditassitant.activity.AfterPhonePopupActivity;
import com.bravirel.creditassitant.model.Customer;
import com.bravirel.creditassitant.util.CustomerManager;
import com.bravirel.creditassitant.util.PrefsHelper;

/**
 * 通话弹窗: while a call lasts, PopupHelper shows the caller's card; when it ends, the customer's
 * card (AfterPhonePopupActivity) or, for an unknown number, the offer to save it
 * (AfterPhoneActivity) opens. Both only while the setting "客户通话后弹窗" is on.
 */
public class PhoneNoticeService extends Service {

	/** The setting "客户通话后弹窗" (pref pre_key_popup; unset counts as on). */
	public static boolean bPopup = true;

	/** Time the call log gets to hold a call that has just ended. */
	private static final long CALL_LOG_DELAY_MILLIS = 1500;

	private TelephonyManager telephonyManager;

	private CallStateTracker callStateTracker;

	private final Handler handler = new Handler();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		String popup = PrefsHelper.getInstance(this).getString("pre_key_popup");
		// Any stored value other than "true", in any letter case, turns popups off.
		bPopup = popup == null || popup.equalsIgnoreCase("true");
		callStateTracker = new CallStateTracker(this);
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		telephonyManager.listen(callStateTracker, PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed, so call
		// listening resumes.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		telephonyManager.listen(callStateTracker, PhoneStateListener.LISTEN_NONE);
		// Drops a pending call-log lookup so it cannot start an activity after the service is
		// gone.
		handler.removeCallbacksAndMessages(null);
	}

	/** A call rang in or was dialed; tel is empty when the phone does not tell the number. */
	void onCallStarted(String tel) {
		if (bPopup && tel != null && tel.length() > 0) {
			PopupHelper.showPopup(this, tel);
		}
	}

	/**
	 * The call is over: the card goes away and the after-call screen opens. Without a number (a
	 * call dialed out) the newest call-log entry gives it, read once the log has been written.
	 */
	void onCallEnded(final String tel) {
		// Hiding runs before the bPopup check, so a card shown earlier still goes away after the
		// setting is turned off.
		PopupHelper.hidePopup(this);
		if (!bPopup) {
			return;
		}
		if (tel != null && tel.length() > 0) {
			showAfterPhone(tel);
			return;
		}
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				String lastTel = null;
				Cursor cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI,
						new String[] { CallLog.Calls.NUMBER }, null, null, CallLog.Calls.DATE + " DESC");
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						lastTel = cursor.getString(0);
					}
					cursor.close();
				}
				if (lastTel != null && lastTel.length() > 0) {
					showAfterPhone(lastTel);
				}
			}
		}, CALL_LOG_DELAY_MILLIS);
	}

	private void showAfterPhone(String tel) {
		CustomerManager.getInstance();
		Customer customer = CustomerManager.getCustomerDao(this).getCustomerByTel(tel);
		Intent intent;
		if (customer != null) {
			intent = new Intent(this, AfterPhonePopupActivity.class);
			// A known number passes the customer id; an unknown one passes the raw number.
			intent.putExtra("extra_customer_id", customer.getCustomerId());
		} else {
			intent = new Intent(this, AfterPhoneActivity.class);
			intent.putExtra("extra_tel", tel);
		}
		// Starting an activity from a service context needs a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
