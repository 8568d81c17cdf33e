package com.bravirel.creditassitant.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.util.PrefsHelper;
import com.bravirel.creditassitant.util.ToastUtil;

/**
 * 设置密码: the four digit passcode is typed twice and kept in pre_key_pass.
 */
public class SetPassActivity extends Activity implements View.OnClickListener {

	private static final int[] DIGIT_IDS = { R.id.btnZero, R.id.btnOne,
			R.id.btnTwo, R.id.btnThree, R.id.btnFour, R.id.btnFive,
			R.id.btnSix, R.id.btnSeven, R.id.btnEight, R.id.btnNine };

	/**
	 * entries taken: 0 while the first entry is typed, 1 for the confirmation
	 */
	int busyCount;

	private String firstPass;

	private final StringBuilder input = new StringBuilder();

	private EditText[] passViews;

	private TextView titleText;

	private TextView errorText;

	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_pass);
		passViews = new EditText[] { (EditText) findViewById(R.id.etPassO),
				(EditText) findViewById(R.id.etPassS),
				(EditText) findViewById(R.id.etPassT),
				(EditText) findViewById(R.id.etPassF) };
		titleText = (TextView) findViewById(R.id.tvTitle);
		errorText = (TextView) findViewById(R.id.tvError);
		for (int id : DIGIT_IDS) {
			findViewById(id).setOnClickListener(this);
		}
		findViewById(R.id.btnClear).setOnClickListener(this);
		findViewById(R.id.llBack).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.llBack) {
			finish();
			return;
		}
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
			handler.postDelayed(new SetPassCheckRunnable(this), 200);
		}
	}

	/**
	 * true while the first entry is taken: keeps it and asks for it again
	 */
	boolean isBusy() {
		if (busyCount > 0) {
			return false;
		}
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
			setResult(RESULT_OK);
			finish();
			return;
		}
		busyCount = 0;
		firstPass = null;
		clearInput();
		titleText.setText("请输入四位数字密码");
		errorText.setText("两次输入的密码不一致，请重新输入");
		errorText.setVisibility(View.VISIBLE);
	}

	private void clearInput() {
		input.setLength(0);
		for (EditText view : passViews) {
			view.setText("");
		}
	}
}
