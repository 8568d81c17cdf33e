/*
 * Runs the code step of register or password reset. onCreate takes the phone, password, referrer
 * and expected code from the intent, titles the screen by mode and starts the base-class
 * countdown. On OK, a mismatched code shows an error. In reset mode the phone and code are passed
 * to ResetPwdActivity, while in register mode a signed POST to /appapi/register is sent.
 * onRegistered then stores the login, may send a bind request for a saved open id, keeps the vip
 * data and finishes with RESULT_OK.
 */
package com.bravirel.creditassitant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.exception.ApiException;
import com.bravirel.creditassitant.http.FormParams;
import com.bravirel.creditassitant.http.HttpRequester;
import com.bravirel.creditassitant.json.JsonHelper;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.model.UserAccount;
import com.bravirel.creditassitant.model.result.TResult;
import com.bravirel.creditassitant.net.HttpResponse;
import com.bravirel.creditassitant.net.PostDataTask;
import com.bravirel.creditassitant.net.RequestParams;
import com.bravirel.creditassitant.net.RequestSigner;
import com.bravirel.creditassitant.net.TaskCallback;
import com.bravirel.creditassitant.util.ConfigPrefs;
import com.bravirel.creditassitant.util.CustomToast;
import com.bravirel.creditassitant.util.JsonTools;
import com.bravirel.creditassitant.util.PhoneCallUtil;
import com.bravirel.creditassitant.util.PrefsHelper;
import com.bravirel.creditassitant.util.ToastUtil;

import java.util.Map;

/**
 * Second step of register / forgotten password: the code sent by SMS is compared with the one the
 * server returned (extra_auth_code).
 */
public class AuthCodeActivity extends SmsCodeActivity {
	private String password;
	private String recommend;
	private boolean isForget;
	private TextView hintText;
	private EditText codeEdit;
	private Button okButton;

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_auth_code;
	}

	@Override
	protected final void initViews() {
		hintText = (TextView) findViewById(R.id.tvHint);
		codeEdit = (EditText) findViewById(R.id.etAuthcode);
		regetButton = (Button) findViewById(R.id.btnReget);
		okButton = (Button) findViewById(R.id.btnOk);
		regetButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// authCode and phone are inherited fields, filled here before the countdown starts.
		authCode = intent.getStringExtra("extra_auth_code");
		phone = intent.getStringExtra("extra_tel");
		password = intent.getStringExtra("extra_pass");
		recommend = intent.getStringExtra("extra_recommand");
		isForget = intent.getBooleanExtra("extra_is_forget", false);
		getCenterTitleBar().setTitle(isForget ? "找回密码" : "注册");
		hintText.setText(String.format(getString(R.string.text_certification_phone), phone));
		startCountDown();
	}

	@Override
	public void onClick(View v) {
		if (v == regetButton) {
			// The resend request names the flow by mode.
			requestAuthCode(isForget ? "find_password" : "register");
		} else if (v == okButton) {
			String code = codeEdit.getText().toString().trim();
			// The typed code, trimmed, is compared with the one from the intent before any request
			// is made.
			if (!code.equals(authCode)) {
				CustomToast.makeText(this, "验证码错误").show();
				codeEdit.requestFocus();
			} else if (isForget) {
				Intent intent = new Intent(this, ResetPwdActivity.class);
				intent.putExtra("extra_tel", phone);
				intent.putExtra("extra_auth_code", code);
				PhoneCallUtil.startActivitySafely(this, intent);
				finish();
			} else {
				RequestParams params = new RequestParams(RequestSigner.buildUrl("/appapi/register"));
				params.putParam("mobile", phone);
				params.putParam("password", password);
				params.putParam("auth_code", code);
				// A missing referrer is sent as an empty string.
				params.putParam("invite_mobile", recommend == null ? "" : recommend);
				// The token is computed from the four params already put, so it must be added
				// after them.
				params.putParam("token", RequestSigner.signParams(params));
				PostDataTask task = new PostDataTask(this, params);
				task.setShowLoading(true);
				task.setCallback(new TaskCallback() {
					@Override
					public void notifyTaskFinished(HttpResponse response) {
						onRegistered(response);
					}

					@Override
					public void notifyFinished() {
						// A failed request is only logged, and the screen stays open for another
						// try.
						Log.e("AuthCodeActivity", "failed");
					}
				});
				task.execute();
			}
		}
	}

	/**
	 * 注册成功后保存登录状态并绑定微信
	 */
	private void onRegistered(HttpResponse response) {
		try {
			TResult result = (TResult) JsonHelper.fromJson(TResult.class, response.getContent());
			// Error 0 means success. Errors 2 and 4 have their own toasts, and any other code
			// shows the server's message.
			if (result.mResult.getError() == 0) {
				Map map = JsonTools.toMap(response.getContent());
				if (map != null && map.containsKey("data")) {
					// The data field carries its own JSON text, which is parsed a second time into
					// a map.
					Map data = JsonTools.toMap((String) map.get("data"));
					if (data != null) {
						AppGlobals.cityCode = (String) data.get("card_status");
						// The card status always goes into AppGlobals, but into preferences only
						// when it is "1".
						if ("1".equals(AppGlobals.cityCode)) {
							PrefsHelper.getInstance(this).putString("card_status", AppGlobals.cityCode);
						}
					}
				}
				// Login state is kept both in preferences, under the same keys the intents use,
				// and in a fresh UserAccount in AppGlobals.
				PrefsHelper prefs = PrefsHelper.getInstance(this);
				prefs.putString("pre_key_is_safed", Boolean.TRUE.toString());
				prefs.putString("pre_key_is_logined", Boolean.TRUE.toString());
				prefs.putString("extra_tel", phone);
				prefs.putString("extra_pass", password);
				prefs.putString("extra_recommand", recommend == null ? "" : recommend);
				AppGlobals.loggedIn = true;
				AppGlobals.userProfile = new UserAccount();
				AppGlobals.userProfile.setMobile(phone);
				AppGlobals.userProfile.setPassword(password);
				AppGlobals.userProfile.setInviteMobile(recommend);
				AppGlobals.userProfile.setLoggedIn(true);

				// 绑定微信用户
				ConfigPrefs configPrefs = new ConfigPrefs(getApplicationContext(), "ryj_config");
				// The bind request is sent only when an open id was saved earlier; its answer goes
				// to AuthCodeBindCallback.
				if (!TextUtils.isEmpty(configPrefs.getString("openId", ""))) {
					FormParams params = new FormParams();
					params.put("action", "bind_weixin");
					params.put("open_id", configPrefs.getString("openId", ""));
					params.put("mobile", phone);
					params.put("password", password);
					new HttpRequester(true).post("http://bd.creditapp.example/appapi/weixin", params,
							new AuthCodeBindCallback(this, configPrefs));
				}

				// Vip data is written only for a positive vip level; otherwise the earlier vip
				// preferences stay as they are.
				if (result.mData != null && result.mData.mVip > 0) {
					AppGlobals.userProfile.setVip(String.valueOf(result.mData.mVip));
					prefs.putString("pre_key_vip", String.valueOf(result.mData.mVip));
					prefs.putString("pre_key_share", "5");
				}
				CustomToast.makeText(this, "注册成功").show();
				setResult(RESULT_OK);
				finish();
			} else if (result.mResult.getError() == 2) {
				CustomToast.makeText(this, "验证码错误").show();
			} else if (result.mResult.getError() == 4) {
				CustomToast.makeText(this, "用户已存在").show();
				// An existing user is sent to login, and this screen closes.
				PhoneCallUtil.startActivitySafely(this, new Intent(this, LoginActivity.class));
				finish();
			} else {
				ToastUtil.show(result.mResult.getMsg());
			}
		} catch (ApiException e) {
			// A reply that cannot be parsed is only logged, so the user sees no message.
			Log.e("AuthCodeActivity", e.toString());
		}
	}
}
