/*
 * Turns raw call-state changes into start and end events on PhoneNoticeService. lastState tells an
 * answered incoming call from a dialed one, and number carries the starting number on to the end
 * event.
 */
package com.bravirel.creditassitant.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Follows the phone's call state for PhoneNoticeService: a call starts on ringing (incoming) or
 * on going off-hook from idle (outgoing), and ends when the state is idle again.
 */
public final class CallStateTracker extends PhoneStateListener {

	/** true while the current (or last) call is one that rang in; dialing out clears it. */
	public static boolean isIncomingCall;

	private final PhoneNoticeService service;

	private int lastState = TelephonyManager.CALL_STATE_IDLE;

	private String number;

	CallStateTracker(PhoneNoticeService service) {
		this.service = service;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
		case TelephonyManager.CALL_STATE_RINGING:
			isIncomingCall = true;
			number = incomingNumber;
			service.onCallStarted(number);
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			// OFFHOOK after RINGING is an answered incoming call and is ignored; from IDLE it is a
			// dial-out, whose number may be empty.
			if (lastState == TelephonyManager.CALL_STATE_IDLE) {
				isIncomingCall = false;
				number = incomingNumber;
				service.onCallStarted(number);
			}
			break;
		case TelephonyManager.CALL_STATE_IDLE:
			// A repeated IDLE fires nothing; a missed call goes RINGING then IDLE and still ends.
			if (lastState != TelephonyManager.CALL_STATE_IDLE) {
				service.onCallEnded(number);
			}
			number = null;
			break;
		}
		lastState = state;
	}
}
