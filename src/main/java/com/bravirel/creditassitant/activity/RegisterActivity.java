/*
 * One screen serves both registration and login, chosen by the "regist" intent extra. In register
 * mode the login and import buttons are hidden; otherwise the tip, tip layout and next button are
 * hidden. Next validates the phone, code and optional invite number and then requests an auth code
 * with a signed URL, passing the result to RegisterResultListener. The other two buttons open the
 * login or partner-import screen and close this one, each click first logging an analytics event.
 */
package com.bravirel.creditassitant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.RongApplication;
import com.bravirel.creditassitant.net.RequestParams;
import com.bravirel.creditassitant.net.TransferDataTask;
import com.bravirel.creditassitant.net.RequestSigner;
import com.bravirel.creditassitant.util.CustomToast;
import com.bravirel.creditassitant.util.PhoneCallUtil;
import com.umeng.analytics.MobclickAgent;

public class RegisterActivity extends BaseActionBar implements View.OnClickListener {
	/**
	 * False unless the intent sets "regist" to true.
	 */
	private boolean isRegister;
	String phone, code, inviteCode;
	private TextView tipView;
	private EditText phoneEdit, codeEdit, inviteEdit;
	private Button nextButton, loginButton, importButton;
	private LinearLayout layout;

	@Override
	protected final int getLayoutId() {
		return R.layout.register_layout;
	}

	@Override
	protected final void initViews() {
		layout = (LinearLayout) findViewById(R.id.tip);
		tipView = (TextView) findViewById(R.id.tip_text);
		phoneEdit = (EditText) findViewById(R.id.phone);
		codeEdit = (EditText) findViewById(R.id.code);
		inviteEdit = (EditText) findViewById(R.id.invite_phone);
		nextButton = (Button) findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);
		importButton = (Button) findViewById(R.id.import_partener);
		loginButton = (Button) findViewById(R.id.login);
		importButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		if (isRegister) {
			loginButton.setVisibility(View.GONE);
			importButton.setVisibility(View.GONE);
		} else {
			tipView.setVisibility(View.GONE);
			layout.setVisibility(View.GONE);
			nextButton.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v == nextButton) {
			MobclickAgent.onEvent(RongApplication.instance, "lr_next");
			phone = phoneEdit.getText().toString().trim();
			code = codeEdit.getText().toString().trim();
			inviteCode = inviteEdit.getText().toString().trim();
			// Checks run in order and only the first failing field shows a toast and gets focus; 1
			// means every check passed.
			int validText = 1;
			if (phone.length() != 11) {
				CustomToast.createToast(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				phoneEdit.requestFocus();
				validText = 0;
			} else if (code.length() != 6) {
				CustomToast.createToast(this, "请输入六位数字密码", Toast.LENGTH_SHORT).show();
				codeEdit.requestFocus();
				validText = 0;
			} else if (inviteCode.length() != 0 && inviteCode.length() != 11) {
				CustomToast.createToast(this, "请输入正确的推荐人号码", Toast.LENGTH_SHORT).show();
				inviteEdit.requestFocus();
				validText = 0;
			}

			if (validText == 1) {
				RequestParams params = new RequestParams();
				params.putParam("action", "register");
				params.putParam("mobile", phone);
				// Only the action and mobile go into the request; the code and invite number stay
				// in fields, where RegisterResultListener can read them.
				final TransferDataTask task = new TransferDataTask(this, RequestSigner.buildSignedUrl("/appapi/getauthcode?", params));
				task.setCallback(new RegisterResultListener(this));
				task.execute();
			}
		} else if (v == loginButton) {
			MobclickAgent.onEvent(RongApplication.instance, "lr_rong");
			Intent registerIntent = new Intent(RegisterActivity.this, LoginActivity.class);
			PhoneCallUtil.startActivitySafely(RegisterActivity.this, registerIntent);
			finish();
		} else if (v == importButton) {
			MobclickAgent.onEvent(RongApplication.instance, "lr_360");
			Intent importIntent = new Intent(this, ImportPartnerActivity.class);
			// Mode 1 is passed to the import screen as "extra_mode".
			importIntent.putExtra("extra_mode", 1);
			PhoneCallUtil.startActivitySafely(RegisterActivity.this, importIntent);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The flag is read before super.onCreate so that it is already set if the base class calls
		// initViews during its own setup, since initViews branches on it.
		Intent intent = getIntent();
		if (intent != null) {
			isRegister = intent.getBooleanExtra("regist", false);
		}
		super.onCreate(savedInstanceState);
		if (isRegister) {
			getCenterTitleBar().setTitle("注册");
		} else {
			getCenterTitleBar().setTitle("登录");
		}
	}
}
