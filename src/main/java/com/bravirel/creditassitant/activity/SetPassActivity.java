/*
 * Takes a new four digit passcode in two rounds on the keypad inherited from PassKeypadActivity.
 * When a full entry is typed, onPassTyped hands the check to a SetPassCheckRunnable. isBusy keeps
 * the first entry and resets the screen for the second round. onIdle compares the second entry
 * with it, and either saves it and closes or starts over. busyCount and firstPass carry the state
 * between the two rounds, so they have to be reset together.
 */
package com.bravirel.creditassitant.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.util.PrefsHelper;
import com.bravirel.creditassitant.util.ToastUtil;

/**
 * 设置密码: the four digit passcode is typed twice and kept in pre_key_pass.
 */
public class SetPassActivity extends PassKeypadActivity {

	/**
	 * entries taken: 0 while the first entry is typed, 1 for the confirmation
	 */
	int busyCount;

	private String firstPass;

	private TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setKeypadView(R.layout.activity_set_pass);
		titleText = (TextView) findViewById(R.id.tvTitle);
		// The back row is routed through this activity's onClick, which closes the screen; every
		// other click goes on to the keypad in super.
		findViewById(R.id.llBack).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.llBack) {
			finish();
		} else {
			super.onClick(v);
		}
	}

	@Override
	void onPassTyped() {
		// The check runs 200 ms after the last digit, on the handler inherited from
		// PassKeypadActivity, not inside the key click.
		handler.postDelayed(new SetPassCheckRunnable(this), 200);
	}

	/**
	 * true while the first entry is taken: keeps it and asks for it again
	 */
	boolean isBusy() {
		if (busyCount > 0) {
			return false;
		}
		// Read before clearInput, because clearInput empties input.
		firstPass = input.toString();
		clearInput();
		titleText.setText("请再次输入密码");
		errorText.setVisibility(View.INVISIBLE);
		return true;
	}

	/**
	 * both entries are in: saves the passcode when they match, else starts over
	 */
	void onIdle() {
		if (input.toString().equals(firstPass)) {
			PrefsHelper.getInstance(this).putString("pre_key_pass", firstPass);
			ToastUtil.show("密码设置成功");
			finish();
			return;
		}
		// Setting busyCount back to 0 makes the next full entry go through isBusy again as a fresh
		// first entry, and firstPass is dropped with it.
		busyCount = 0;
		firstPass = null;
		clearInput();
		titleText.setText("请输入四位数字密码");
		errorText.setText("两次输入的密码不一致，请重新输入");
		errorText.setVisibility(View.VISIBLE);
	}
}
