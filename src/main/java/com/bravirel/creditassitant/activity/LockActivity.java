/*
 * onLoginLaunched disables the button while a login is out. onActivityResult either unlocks or
 * enables the button again, and unlock clears the lock flag before leaving.
 */
package com.bravirel.creditassitant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.util.PrefsHelper;

/**
 * The app is locked (pre_key_start_lock is set): logging in with the account unlocks it.
 */
public class LockActivity extends Activity {

	private Button unlockButton;

	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock);
		unlockButton = (Button) findViewById(R.id.btnUnlock);
		unlockButton.setOnClickListener(new LockLoginClickListener(this));
	}

	void onLoginLaunched() {
		unlockButton.setEnabled(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 10001 with RESULT_OK unlocks. A cancelled login or any other result
		// re-enables the button for another try.
		if (requestCode == 10001 && resultCode == RESULT_OK) {
			unlock();
		} else {
			unlockButton.setEnabled(true);
		}
	}

	/**
	 * 解锁: goes on to the app (LoadingActivity when started by it)
	 */
	private void unlock() {
		// The flag is removed first, so the lock is cleared even before the next screen starts.
		PrefsHelper.getInstance(this).remove("pre_key_start_lock");
		if (getIntent().getBooleanExtra("enterLoad", false)) {
			startActivity(new Intent(this, LoadingActivity.class));
		}
		// LockFinishRunnable is posted rather than run at once, so it runs after onActivityResult
		// has returned.
		handler.post(new LockFinishRunnable(this));
	}
}
