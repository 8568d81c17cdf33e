/*
 * Sets up the partner login screen. Once BdLoginCallback reports success through onPartnerLogin,
 * it binds a stored WeChat open id to the account and returns RESULT_OK.
 */
package com.bravirel.creditassitant.activity;

import android.text.TextUtils;
import android.widget.Button;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.http.FormParams;
import com.bravirel.creditassitant.http.HttpRequester;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.util.ConfigPrefs;

/**
 * Partner account login: the request and its reply are GuideBdLoginActivity's (BdLoginCallback);
 * on success the caller gets RESULT_OK (AuthorisePartnerActivity then syncs).
 */
public class ImportPartnerActivity extends GuideBdLoginActivity {
	boolean loggedIn;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_import_partner);
		// The login state is read once, when the layout is set up; the button text in setListeners
		// depends on it.
		loggedIn = AppGlobals.loggedIn;
		// extra_mode 1: the partner account is used to log in
		title = getIntent().getIntExtra("extra_mode", 0) == 1 ? "合作伙伴账号登录" : "绑定合作伙伴账号";
	}

	@Override
	protected void setListeners() {
		Button ryLoginButton = (Button) findViewById(R.id.bt_ry_Login);
		ryLoginButton.setText(loggedIn ? "了解合作伙伴" : "使用融易记账号登录");
		ryLoginButton.setOnClickListener(new PartnerBindClickListener(this));
	}

	/**
	 * BdLoginCallback: the partner account is stored; binds the WeChat open id, returns RESULT_OK
	 */
	void onPartnerLogin() {
		ConfigPrefs prefs = new ConfigPrefs(getApplicationContext(), "ryj_config");
		// Only a stored, non-empty openId triggers the bind_weixin request. It is sent with the
		// current profile's mobile and password, and PartnerWxBindCallback gets the reply together
		// with prefs.
		if (!TextUtils.isEmpty(prefs.getString("openId", ""))) {
			FormParams params = new FormParams();
			params.add("action", "bind_weixin");
			params.add("open_id", prefs.getString("openId", ""));
			params.add("mobile", AppGlobals.userProfile.getMobile());
			params.add("password", AppGlobals.userProfile.getPassword());
			new HttpRequester(true).request("http://bd.creditapp.example/appapi/weixin", params,
					new PartnerWxBindCallback(this, prefs));
		}
		// The result is set and the activity finished at once, without waiting for the bind reply.
		setResult(RESULT_OK);
		finish();
	}
}
