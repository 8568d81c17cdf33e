/*
 * Receives WeChat's reply intents, lets the SDK decode them, acts on the result and then closes.
 * onCreate and onNewIntent both pass the intent to IWXAPI.handleIntent, which calls back onReq or
 * onResp on this activity. If the SDK does not accept the intent, the activity finishes at once. A
 * successful sign-in stores the open id and, when ShareState.shareMode is 3, swaps the guide
 * screen for MainTabHost. A successful reply of any other type while ShareState.shareResult is 2
 * sets the one-time wxFirstShare flag.
 */
package com.bravirel.creditassitant.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bravirel.creditassitant.RongApplication;
import com.bravirel.creditassitant.activity.MainTabHost;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.util.ConfigPrefs;
import com.bravirel.creditassitant.util.PrefsHelper;
import com.bravirel.creditassitant.util.ShareState;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信回调: WeChat hands the reply to a sign-in (SendAuth) or a share here. A sign-in keeps the
 * WeChat open id (ryj_config "openId"), which the next log-in, certification or partner log-in
 * binds to the account.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Made in onCreate and reused by onNewIntent, so a reply that reaches a running instance is
	 * decoded by the same API object.
	 */
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the newest reply, not the one
		// the activity was created with.
		setIntent(intent);
		if (!api.handleIntent(intent, this)) {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
		// Requests coming from WeChat are not acted on; the screen just closes.
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only the sign-in command is told apart here; every other reply type goes to the share
		// branch below.
		if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				new ConfigPrefs(getApplicationContext(), "ryj_config").putString("openId", resp.openId);
				// 引导页微信登录
				if (ShareState.shareMode == 3) {
					RongApplication.finishActivity("guide");
					startActivity(new Intent(this, MainTabHost.class));
				}
			}
		} else if (resp.errCode == BaseResp.ErrCode.ERR_OK && ShareState.shareResult == 2 && TextUtils.isEmpty(PrefsHelper.getInstance(this).getString("wxFirstShare"))) {
			// 首次分享到朋友圈: MineActivity claims the reward (ShareIntegralThread) when it resumes
			PrefsHelper.getInstance(this).putString("wxFirstShare", "1");
			AppGlobals.debugMode = true;
		}
		// Runs for every reply, failed and cancelled ones included, so this screen never stays
		// open.
		finish();
	}
}
