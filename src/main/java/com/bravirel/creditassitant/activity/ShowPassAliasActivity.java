package com.bravirel.creditassitant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.util.PrefsHelper;

/**
 * 密码锁: the four digit passcode (pre_key_pass) must be typed to come back into the app. After
 * MAX_TRIES wrong passcodes the app is locked (pre_key_start_lock, LockActivity).
 */
public class ShowPassAliasActivity extends Activity implements View.OnClickListener {

	private static final int MAX_TRIES = 5;

	private static final int[] DIGIT_IDS = { R.id.btnZero, R.id.btnOne,
			R.id.btnTwo, R.id.btnThree, R.id.btnFour, R.id.btnFive,
			R.id.btnSix, R.id.btnSeven, R.id.btnEight, R.id.btnNine };

	/**
	 * nothing of the app is under this screen: open LoadingActivity once passed
	 */
	boolean openLoading;

	private final StringBuilder input = new StringBuilder();

	private EditText[] passViews;

	private TextView errorText;

	private int wrongCount;

	private final Handler handler = new Handler();

	static boolean isPassChecked(ShowPassAliasActivity activity) {
		return activity.input.toString().equals(
				PrefsHelper.getInstance(activity).getString("pre_key_pass"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_pass);
		passViews = new EditText[] { (EditText) findViewById(R.id.etPassO),
				(EditText) findViewById(R.id.etPassS),
				(EditText) findViewById(R.id.etPassT),
				(EditText) findViewById(R.id.etPassF) };
		errorText = (TextView) findViewById(R.id.tvError);
		for (int id : DIGIT_IDS) {
			findViewById(id).setOnClickListener(this);
		}
		findViewById(R.id.btnClear).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnClear) {
			if (input.length() > 0) {
				input.deleteCharAt(input.length() - 1);
				passViews[input.length()].setText("");
			}
			return;
		}
		if (input.length() >= passViews.length) {
			return;
		}
		for (int i = 0; i < DIGIT_IDS.length; i++) {
			if (v.getId() == DIGIT_IDS[i]) {
				passViews[input.length()].setText(String.valueOf(i));
				input.append(i);
			}
		}
		if (input.length() == passViews.length) {
			openLoading = isTaskRoot();
			handler.postDelayed(new PassAliasCheckTask(this), 200);
		}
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
		input.setLength(0);
		for (EditText view : passViews) {
			view.setText("");
		}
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
