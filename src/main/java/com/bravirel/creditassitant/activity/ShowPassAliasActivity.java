/*
 * Locks the app behind the stored passcode. When four digits are typed, onPassTyped notes whether
 * this screen is the task root and posts a PassAliasCheckTask 200 ms later. That task can compare
 * the entry through isPassChecked and ask again through showNext.
 */
package com.bravirel.creditassitant.activity;

import android.os.Bundle;
import android.view.View;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.util.PrefsHelper;

/**
 * 密码锁: the four digit passcode (pre_key_pass) must be typed to come back into the app.
 */
public class ShowPassAliasActivity extends PassKeypadActivity {

	/**
	 * nothing of the app is under this screen: open LoadingActivity once passed
	 */
	boolean openLoading;

	/**
	 * A plain string compare of the typed digits with the stored value; String.equals returns
	 * false for a null argument, so when getString yields null no entry matches.
	 */
	static boolean isPassChecked(ShowPassAliasActivity activity) {
		return activity.input.toString().equals(
				PrefsHelper.getInstance(activity).getString("pre_key_pass"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setKeypadView(R.layout.activity_show_pass);
	}

	@Override
	void onPassTyped() {
		// Taken when the digits are typed, before the delayed check runs.
		openLoading = isTaskRoot();
		handler.postDelayed(new PassAliasCheckTask(this), 200);
	}

	/**
	 * 密码错误: clears the boxes for the next try
	 */
	void showNext() {
		clearInput();
		errorText.setText("密码错误，请重新输入");
		errorText.setVisibility(View.VISIBLE);
	}
}
