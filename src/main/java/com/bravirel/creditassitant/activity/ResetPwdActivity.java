/*
 * Both modes post the number, the new password and an auth code as signed params through
 * PostDataTask. In reset mode the code comes from the extra, and its field and the resend button
 * are hidden. In bd_first mode the user types the code, can request another one with "register",
 * and ResetPwdVerifyCallback takes the reply instead of ChangePassCallback.
 */
package com.bravirel.creditassitant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.net.PostDataTask;
import com.bravirel.creditassitant.net.RequestParams;
import com.bravirel.creditassitant.net.RequestSigner;
import com.bravirel.creditassitant.util.CustomToast;

/**
 * Sets a password: a new one after a forgotten password (the code was checked by
 * AuthCodeActivity), or the first one of a partner account completing its own account (bd_first,
 * with an SMS code checked by the server).
 */
public class ResetPwdActivity extends SmsCodeActivity {
	/**
	 * The password sent by the last request.
	 */
	String password;
	/**
	 * Taken from the from_guide extra.
	 */
	boolean goToMain;
	private boolean bdFirst;
	private TextView telHint;
	private EditText codeEdit, passEdit;
	private Button okButton;

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_reset_pwd;
	}

	@Override
	protected final void initViews() {
		telHint = (TextView) findViewById(R.id.telHint);
		codeEdit = (EditText) findViewById(R.id.etAuthcode);
		regetButton = (Button) findViewById(R.id.btnReget);
		passEdit = (EditText) findViewById(R.id.etPass);
		okButton = (Button) findViewById(R.id.btnOk);
		regetButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// phone and authCode are inherited; in reset mode authCode keeps the extra's value all the
		// way to the request.
		phone = intent.getStringExtra("extra_tel");
		authCode = intent.getStringExtra("extra_auth_code");
		bdFirst = intent.getBooleanExtra("bd_first", false);
		goToMain = intent.getBooleanExtra("from_guide", false);
		if (bdFirst) {
			getCenterTitleBar().setTitle("完善账号");
			telHint.setText("请为手机" + phone + "设置融易记密码");
		} else {
			getCenterTitleBar().setTitle("重置密码");
			telHint.setText("请为手机" + phone + "设置新密码");
			codeEdit.setVisibility(View.GONE);
			regetButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == regetButton) {
			requestAuthCode("register");
		} else if (v == okButton) {
			if (bdFirst) {
				// The typed code is used only in bd_first mode; in reset mode the field is hidden
				// and ignored.
				authCode = codeEdit.getText().toString().trim();
			}
			password = passEdit.getText().toString().trim();
			// An empty code is rejected only in bd_first mode; in both modes the password must
			// have 6 characters.
			if (bdFirst && authCode.length() == 0) {
				CustomToast.makeText(this, "请输入验证码").show();
				codeEdit.requestFocus();
			} else if (password.length() != 6) {
				CustomToast.makeText(this, "请输入六位数字密码").show();
				passEdit.requestFocus();
			} else {
				// The path decides the server action: register completes the partner account, and
				// resetpwd replaces a forgotten password.
				RequestParams params = new RequestParams(RequestSigner.buildUrl(bdFirst ? "/appapi/register" : "/appapi/resetpwd"));
				params.putParam("mobile", phone);
				params.putParam("password", password);
				params.putParam("auth_code", authCode);
				if (bdFirst) {
					params.putParam("invite_mobile", "");
				}
				// The token is added after every other param, so it is computed over all of them.
				params.putParam("token", RequestSigner.signParams(params));
				PostDataTask task = new PostDataTask(this, params);
				task.setShowLoading(true);
				task.setCallback(bdFirst ? new ResetPwdVerifyCallback(this) : new ChangePassCallback(this));
				task.execute();
			}
		}
	}
}
