/*
 * Shared base for screens that verify a phone number by SMS code. requestAuthCode sends the action
 * and phone to /appapi/getauthcode as a signed URL. On error 0 it stores the returned code in
 * authCode, and startCountDown disables regetButton for 60 seconds with a seconds-left label.
 * Subclasses set phone and regetButton before calling these methods, and onDestroy cancels the
 * running timer.
 */
package com.bravirel.creditassitant.activity;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.exception.ApiException;
import com.bravirel.creditassitant.json.JsonHelper;
import com.bravirel.creditassitant.model.result.AuthCode;
import com.bravirel.creditassitant.net.HttpResponse;
import com.bravirel.creditassitant.net.RequestParams;
import com.bravirel.creditassitant.net.RequestSigner;
import com.bravirel.creditassitant.net.TaskCallback;
import com.bravirel.creditassitant.net.TransferDataTask;
import com.bravirel.creditassitant.util.ToastUtil;

/**
 * The screens that take an SMS code for phone (AuthCodeActivity, ResetPwdActivity): regetButton
 * asks the server for a new code, kept in authCode, and then waits 60 seconds.
 */
public abstract class SmsCodeActivity extends BaseActionBar implements View.OnClickListener {
	String phone;
	String authCode;
	Button regetButton;
	/**
	 * Holds only the most recently started timer, so onDestroy can cancel only that one.
	 */
	private CountDownTimer countDownTimer;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	/**
	 * 60秒后才能重新获取验证码
	 */
	void startCountDown() {
		regetButton.setEnabled(false);
		countDownTimer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long mills) {
				// mills is the time left in milliseconds; at 45300 ms, 45300 / 1000 gives 45 and
				// the label reads the reget text followed by "(45)".
				regetButton.setText(getString(R.string.reget) + "(" + mills / 1000 + ")");
			}

			@Override
			public void onFinish() {
				regetButton.setText(R.string.reget);
				regetButton.setEnabled(true);
			}
		}.start();
	}

	/**
	 * 重新获取验证码 (action "register" or "find_password")
	 */
	void requestAuthCode(String action) {
		RequestParams params = new RequestParams();
		params.putParam("action", action);
		params.putParam("mobile", phone);
		TransferDataTask task = new TransferDataTask(this, RequestSigner.buildSignedUrl("/appapi/getauthcode?", params));
		task.setCallback(new TaskCallback() {
			@Override
			public void notifyTaskFinished(HttpResponse response) {
				try {
					// A reply that cannot be parsed throws ApiException, which is caught below and
					// only logged, so authCode and the button stay as they were.
					AuthCode code = (AuthCode) JsonHelper.fromJson(AuthCode.class, response.getContent());
					if (code.getResult().getError() == 0) {
						authCode = code.getAuth_Code();
						// The countdown starts only after the server has accepted the request, not
						// when the button is pressed.
						startCountDown();
					} else {
						ToastUtil.show(code.getResult().getMsg());
					}
				} catch (ApiException e) {
					Log.e(getLocalClassName(), e.toString());
				}
			}

			@Override
			public void notifyFinished() {
				// Only logs; the user sees no toast on this path.
				Log.e(getLocalClassName(), "failed");
			}
		});
		task.execute();
	}
}
