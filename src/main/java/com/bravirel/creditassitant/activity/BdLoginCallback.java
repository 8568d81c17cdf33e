/*
 * Interprets the reply to the guide login request and decides where the user goes next. The error
 * field picks the branch. 0 stores card status, saved credentials and a fresh UserAccount in
 * AppGlobals, then either hands off to ImportPartnerActivity or opens MainTabHost. 120 saves the
 * credentials and opens ResetPwdActivity. 1, 2 and 110 show fixed toasts, and any other code shows
 * the server message. A parse failure is posted to the application's message handler instead.
 */
package com.bravirel.creditassitant.activity;

import android.content.Intent;
import android.util.Log;

import com.bravirel.creditassitant.RongApplication;
import com.bravirel.creditassitant.domain.BdInfo;
import com.bravirel.creditassitant.exception.ApiException;
import com.bravirel.creditassitant.json.JsonHelper;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.model.UserAccount;
import com.bravirel.creditassitant.model.result.TResult;
import com.bravirel.creditassitant.net.HttpResponse;
import com.bravirel.creditassitant.net.TaskCallback;
import com.bravirel.creditassitant.util.CustomToast;
import com.bravirel.creditassitant.util.JsonTools;
import com.bravirel.creditassitant.util.PhoneCallUtil;
import com.bravirel.creditassitant.util.PrefsHelper;
import com.bravirel.creditassitant.util.ToastUtil;

import java.util.Map;

final class BdLoginCallback implements TaskCallback {
	final GuideBdLoginActivity activity;

	BdLoginCallback(GuideBdLoginActivity guideBdLoginActivity) {
		this.activity = guideBdLoginActivity;
	}

	@Override
	public final void notifyFinished() {
		Log.e("GuideBdLoginActivity", "failed");
	}

	@Override
	public final void notifyTaskFinished(HttpResponse response) {
		try {

			// The body is parsed twice: once as TResult for the error code, and again as a plain
			// map to reach the nested data string.
			TResult mTResult = (TResult) JsonHelper.fromJson(TResult.class,
					response.getContent());
			Log.i("GuideBdLoginActivity", "res:" + response.getContent());
			if (mTResult.mResult.getError() == 0) {
				Map map = JsonTools.toMap(response.getContent());

				if (map != null) {

					if (map.containsKey("data")) {
						// The data value is itself a JSON string, decoded into BdInfo; its card
						// status is kept in AppGlobals.cityCode.
						AppGlobals.bdInfo = (BdInfo) JsonTools.toSingleBean(
								(String) map.get("data"), BdInfo.class);
						if (AppGlobals.bdInfo != null) {
							AppGlobals.cityCode = AppGlobals.bdInfo
									.getCard_status();
							// Only a card status of "1" is written to preferences, so a previously
							// stored "1" is never cleared by this code.
							if ("1".equals(AppGlobals.cityCode)) {
								 PrefsHelper.getInstance(activity)
										.putString("card_status",
												AppGlobals.cityCode);
							}
						}
					}
				}
				 // Phone and password are saved under two pairs of keys, and the same values also
				 // fill the in-memory profile below.
				 PrefsHelper.getInstance(activity).putString(
				 "pre_key_bd_tel",
				 activity.phone);
				 PrefsHelper.getInstance(activity).putString(
				 "pre_key_bd_pwd",
				 activity.password);
				 PrefsHelper.getInstance(activity).putString(
				 "pre_key_is_safed",
				 Boolean.TRUE.toString());
				 PrefsHelper.getInstance(activity).putString(
				 "pre_key_is_logined",
				 Boolean.TRUE.toString());
				 PrefsHelper.getInstance(activity).putString("extra_tel",
				 activity.phone);
				 PrefsHelper.getInstance(activity).putString("extra_pass",
				 activity.password);
				 PrefsHelper.getInstance(activity)
				 .putString("extra_recommand", "");
				 // A new UserAccount replaces any existing profile, so fields set on an earlier
				 // profile are dropped.
				 AppGlobals.loggedIn = true;
				 AppGlobals.userProfile = new UserAccount();
				 AppGlobals.userProfile.setMobile(activity.phone);
				 AppGlobals.userProfile.setPassword(activity.password);
				 AppGlobals.userProfile.setLoggedIn(true);

				  AppGlobals.bdBound = true;

				AppGlobals.userProfile.setBdMobile(activity.phone);
				AppGlobals.userProfile.setBdPassword(activity.password);
				
				// ImportPartnerActivity continues in place through onPartnerLogin and is not
				// finished; any other activity is replaced by MainTabHost.
				if (activity instanceof ImportPartnerActivity) {
					((ImportPartnerActivity) activity).onPartnerLogin();
					return;
				}
				Intent intent = new Intent(activity, MainTabHost.class);
				activity.startActivity(intent);
				activity.finish();
				
			} else if (mTResult.mResult.getError() == 1) {
				CustomToast.makeText(activity, "用户不存在").show();
			} else if (mTResult.mResult.getError() == 2) {
				CustomToast.makeText(activity, "用户名或密码错误").show();
			} else if (mTResult.mResult.getError() == 110) {
				CustomToast.makeText(activity, "用户被封禁").show();
			} else if (mTResult.mResult.getError() == 120) {
				// Unlike the success branch, data is read here as a map and card_status is taken
				// from it directly, without building BdInfo.
				Map map = JsonTools.toMap(response.getContent());
				if (map != null) {
					if (map.containsKey("data")) {
						Map datamap = JsonTools.toMap((String) map
								.get("data"));
						if (datamap != null) {
							AppGlobals.cityCode = (String) datamap.get("card_status");
							if ("1".equals(AppGlobals.cityCode)) {
								PrefsHelper.getInstance(activity)
										.putString("card_status",
												AppGlobals.cityCode);
							}
						}
					}
				}
				 PrefsHelper.getInstance(activity).putString(
						 "pre_key_bd_tel",
						 activity.phone);
						 PrefsHelper.getInstance(activity).putString(
						 "pre_key_bd_pwd",
						 activity.password);
				// This branch keeps an existing profile and creates one only if absent, and it
				// does not set loggedIn.
				if (AppGlobals.userProfile == null) {
					AppGlobals.userProfile = new UserAccount();
				}

				 AppGlobals.bdBound = true;
				 AppGlobals.userProfile.setBdMobile(activity.phone);
					AppGlobals.userProfile.setBdPassword(activity.password);
					
					
				//去完善页面
				Intent intent = new Intent(activity,
						ResetPwdActivity.class);
				// ResetPwdActivity receives the phone plus two true flags, bd_first and
				// from_guide.
				intent.putExtra("extra_tel",
						activity.phone);
				intent.putExtra("bd_first", true);
				intent.putExtra("from_guide", true);
				PhoneCallUtil.startActivitySafely(activity,
						intent);
				activity.finish();
			} else{
				// Nothing is shown when the server sends no message.
				if(mTResult.mResult != null
						&& mTResult.mResult.getMsg() != null){
					ToastUtil.showText(mTResult.mResult
							.getMsg());				
					}
			}
		} catch (ApiException e) {
			// The failure is logged and posted as message 4 to the application-wide handler; the
			// current screen stays open.
			Log.e("GuideBdLoginActivity", e.toString());
			RongApplication.messageHandler.sendEmptyMessage(4);

		}

	}
}
