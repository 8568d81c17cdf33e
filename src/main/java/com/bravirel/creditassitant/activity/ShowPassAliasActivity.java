package com.bravirel.creditassitant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.util.PrefsHelper;

/**
 * 密码锁: the four digit passcode (pre_key_pass) must be typed to come back into the app. After
 * MAX_TRIES wrong passcodes the app is locked (pre_key_start_lock, LockActivity).
 */
public class ShowPassAliasActivity extends PassKeypadActivity {

	private static final int MAX_TRIES = 5;

	/**
	 * nothing of the app is under this screen: open LoadingActivity once passed
	 */
	boolean openLoading;

	private int wrongCount;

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
		openLoading = isTaskRoot();
		handler.postDelayed(new PassAliasCheckTask(this), 200);
	}

	/**
	 * 密码错误: clears the boxes for the next try, or locks the app after MAX_TRIES
	 */
	void showNext() {
		wrongCount++;
		if (wrongCount >= MAX_TRIES) {
			PrefsHelper.getInstance(this).putString("pre_key_start_lock",
					String.valueOf(System.currentTimeMillis()));
			Intent intent = new Intent(this, LockActivity.class);
			intent.putExtra("enterLoad", openLoading);
			startActivity(intent);
			finish();
			return;
		}
		clearInput();
		errorText.setText("密码错误，还可以输入" + (MAX_TRIES - wrongCount) + "次");
		errorText.setVisibility(View.VISIBLE);
	}

	/**
	 * the app stays locked: back only leaves it
	 */
	@Override
	public void onBackPressed() {
		moveTaskToBack(true);
	}
}
