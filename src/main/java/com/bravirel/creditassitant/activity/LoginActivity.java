/*
 * Checks the typed number and password and sends them as a signed login URL through
 * TransferDataTask, whose reply goes to LoginCallback. The other two controls leave this screen:
 * forget opens ForgetPwdActivity, and the partner button replaces this screen with
 * GuideBdLoginActivity.
 */
package com.bravirel.creditassitant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.RongApplication;
import com.bravirel.creditassitant.net.RequestParams;
import com.bravirel.creditassitant.net.RequestSigner;
import com.bravirel.creditassitant.net.TransferDataTask;
import com.bravirel.creditassitant.util.CustomToast;
import com.bravirel.creditassitant.util.PhoneCallUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * Log in with the own (融易记) account; LoginCallback stores the account, sets RESULT_OK and
 * finishes.
 */
public class LoginActivity extends BaseActionBar implements View.OnClickListener {
	/**
	 * Trimmed values of the last login attempt, set just before the request is built.
	 */
	String mobile;
	String password;
	private EditText telEdit, passEdit;
	private Button loginButton, partnerButton;
	private View forgetLayout;

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_login;
	}

	@Override
	protected final void initViews() {
		telEdit = (EditText) findViewById(R.id.etTel);
		passEdit = (EditText) findViewById(R.id.etPass);
		loginButton = (Button) findViewById(R.id.btnLogin);
		partnerButton = (Button) findViewById(R.id.bt_bd_Login);
		forgetLayout = findViewById(R.id.llForget);
		loginButton.setOnClickListener(this);
		partnerButton.setOnClickListener(this);
		forgetLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == loginButton) {
			mobile = telEdit.getText().toString().trim();
			password = passEdit.getText().toString().trim();
			// Only lengths are checked: the number must have 11 characters and the password 6. The
			// first failing check shows a toast and focuses its field, and nothing is sent.
			if (mobile.length() != 11) {
				CustomToast.createToast(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				telEdit.requestFocus();
			} else if (password.length() != 6) {
				CustomToast.createToast(this, "请输入六位数字密码", Toast.LENGTH_SHORT).show();
				passEdit.requestFocus();
			} else {
				RequestParams params = new RequestParams();
				params.putParam("mobile", mobile);
				params.putParam("password", password);
				// buildSignedUrl gets the params after both are in, so both go into the URL it
				// builds.
				TransferDataTask task = new TransferDataTask(this, RequestSigner.buildSignedUrl("/appapi/login?", params));
				task.setCallback(new LoginCallback(this));
				task.execute();
			}
		} else if (v == forgetLayout) {
			startActivity(new Intent(this, ForgetPwdActivity.class));
		} else if (v == partnerButton) {
			MobclickAgent.onEvent(RongApplication.instance, "lr_360");
			// This screen finishes right after, so going back from the partner login does not
			// return here.
			PhoneCallUtil.startActivitySafely(this, new Intent(this, GuideBdLoginActivity.class));
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getCenterTitleBar().setTitle("登录");
	}
}
