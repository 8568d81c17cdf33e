package com.bravirel.creditassitant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.util.AppExitHelper;
import com.bravirel.creditassitant.util.PrefsHelper;

/**
 * The app is locked (pre_key_start_lock holds the moment) after too many wrong passcodes. It opens
 * again LOCK_TIME later, or at once after logging in with the account (the passcode is then
 * dropped).
 */
public class LockActivity extends Activity {

	/**
	 * 锁定30分钟
	 */
	private static final long LOCK_TIME = 30 * 60 * 1000L;

	private TextView leftTimeText;

	private Button unlockButton;

	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock);
		((TextView) findViewById(R.id.tvTitle)).setText("密码错误次数过多，融易记已锁定");
		leftTimeText = (TextView) findViewById(R.id.tvLeftTime);
		unlockButton = (Button) findViewById(R.id.btnUnlock);
		unlockButton.setOnClickListener(new LockLoginClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		String start = PrefsHelper.getInstance(this).getString("pre_key_start_lock");
		if (start == null) {
			// already unlocked and finishing
			return;
		}
		long left = Long.parseLong(start) + LOCK_TIME - System.currentTimeMillis();
		if (left <= 0) {
			unlock();
		} else {
			leftTimeText.setText("请" + ((left + 59999) / 60000) + "分钟后再试，或登录账号解锁");
		}
	}

	void onLoginLaunched() {
		unlockButton.setEnabled(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 10001 && resultCode == RESULT_OK) {
			PrefsHelper.getInstance(this).remove("pre_key_pass");
			unlock();
		} else {
			unlockButton.setEnabled(true);
		}
	}

	/**
	 * 解锁: goes on to the app (LoadingActivity when started by it)
	 */
	private void unlock() {
		PrefsHelper.getInstance(this).remove("pre_key_start_lock");
		AppExitHelper.prepare();
		AppExitHelper.reset();
		if (getIntent().getBooleanExtra("enterLoad", false)) {
			startActivity(new Intent(this, LoadingActivity.class));
		}
		handler.post(new LockFinishRunnable(this));
	}

	/**
	 * the app stays locked: back only leaves it
	 */
	@Override
	public void onBackPressed() {
		moveTaskToBack(true);
	}
}
