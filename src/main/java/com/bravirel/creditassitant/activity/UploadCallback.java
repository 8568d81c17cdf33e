/*
 * Handles the server reply to the upload that UploadCardActivity sends. On error 0 it resets the
 * city code, and if no one is logged in yet it stores the credentials in prefs and builds a fresh
 * UserAccount in AppGlobals. In that case it also starts a WeChat binding when an openId is saved
 * and records VIP data, and then the activity closes. Any other parsed result only shows its
 * message as a toast.
 */
package com.bravirel.creditassitant.activity;

import android.text.TextUtils;
import android.util.Log;

import com.bravirel.creditassitant.exception.ApiException;
import com.bravirel.creditassitant.net.HttpResponse;
import com.bravirel.creditassitant.net.TaskCallback;
import com.bravirel.creditassitant.json.JsonHelper;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.model.UserAccount;
import com.bravirel.creditassitant.model.result.TResult;
import com.bravirel.creditassitant.http.FormParams;
import com.bravirel.creditassitant.http.HttpRequester;
import com.bravirel.creditassitant.util.ConfigPrefs;
import com.bravirel.creditassitant.util.PrefsHelper;
import com.bravirel.creditassitant.util.ToastUtil;

final class UploadCallback implements TaskCallback {

    @Override
    public void notifyFinished() {
    }

    @Override
    public void notifyTaskFinished(HttpResponse resp) {
        try {
            Log.i(UploadCardActivity.TAG, "res:" + resp.getContent());
            // A null parse result or a missing mResult matches neither branch below, so the screen
            // stays open with no message.
            TResult res = (TResult) JsonHelper.fromJson(TResult.class, resp.getContent());
            if (res != null && res.mResult != null && res.mResult.getError() == 0) {
            	AppGlobals.cityCode = "0";
            	if (!AppGlobals.loggedIn) {
            		// Concatenating with an empty string stores the flag as the text "true" rather
            		// than as a boolean.
            		prefs.putString("pre_key_is_safed","" + true);
            		prefs.putString("pre_key_is_logined","" + true);
                	prefs.putString("extra_tel",activity.mobile);
                	prefs.putString("extra_pass",activity.password);
                	prefs.putString("extra_recommand",activity.inviteMobile);
            		AppGlobals.loggedIn = true;
            		// The profile is filled from the activity's fields before the binding request
            		// below reads mobile and password back from it, so this order must hold.
            		AppGlobals.userProfile = new UserAccount();
              		AppGlobals.userProfile.setMobile(activity.mobile);
              		AppGlobals.userProfile.setPassword(activity.password);
              		AppGlobals.userProfile.setInviteMobile(activity.inviteMobile);
              		AppGlobals.userProfile.setLoggedIn(true);
              		
              		// 绑定微信用户
              		ConfigPrefs configPrefs = new ConfigPrefs(activity.getApplicationContext(), 
              				"ryj_config");
              		// The openId comes from the ryj_config preferences. When it is empty, no
              		// binding request is sent and bindWxSuccess keeps its previous value.
              		String openId = configPrefs.getString("openId", "");
              		
              		if (!TextUtils.isEmpty(openId)) {
              			FormParams params = new FormParams();
              			params.put("action", "bind_weixin");
              			params.put("open_id", configPrefs.getString("openId", ""));
              			params.put("mobile", AppGlobals.userProfile.getMobile());
                  		params.put("password", AppGlobals.userProfile.getPassword());
              			// The request is posted with BindWeixinCallback, which writes its outcome
              			// into the same configPrefs. The activity finishes below without waiting
              			// for it.
              			new HttpRequester(true).post("https://bd.service.example/appapi/weixin", 
              					params, 
              					new BindWeixinCallback(activity, configPrefs));
              		}
              		
              		// VIP data is applied only on first login and only for a positive level. A
              		// level of 0 or a missing mData leaves pre_key_vip and pre_key_share
              		// untouched.
              		if (res.mData != null && res.mData.mVip > 0) {
              			AppGlobals.userProfile.setVip(String.valueOf(res.mData.mVip));
              			prefs.putString("pre_key_vip",String.valueOf(res.mData.mVip));
              			prefs.putString("pre_key_share","5");
              		}
              		
            	}
            	// The activity closes on every success, including when a user was already logged
            	// in and nothing above ran.
            	activity.finish();
            } else if (res != null && res.mResult != null) {
            	ToastUtil.show(res.mResult.mMsg);
            }
        } catch (ApiException e) {
            // Only ApiException is caught here. It is logged and the screen stays open.
            Log.e(UploadCardActivity.TAG, e.toString());
        }
    }

    final UploadCardActivity activity;

    private final PrefsHelper prefs;

	UploadCallback(UploadCardActivity activity, PrefsHelper prefs) {
		super();
		this.activity = activity;
		this.prefs = prefs;
	}
}
