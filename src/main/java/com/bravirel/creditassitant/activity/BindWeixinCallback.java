/*
 * Handles the server reply to the bind_weixin request that UploadCallback sends. It stores whether
 * binding worked as bindWxSuccess in the ConfigPrefs it was given.
 */
package com.bravirel.creditassitant.activity;

import com.bravirel.creditassitant.http.JsonResponseHandler;
import com.bravirel.creditassitant.util.ConfigPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信绑定回调
 */
final class BindWeixinCallback extends JsonResponseHandler {

    BindWeixinCallback(UploadCardActivity uploadCardActivity,
			 ConfigPrefs prefs ) {
		super();
		activity = uploadCardActivity;
		this.prefs = prefs;
	}

	@Override
    public void onSuccess(JSONObject response) {
        try {
            String result = response.getString("result");
            // The result field is itself a JSON string and needs a second parse. An error value of
            // exactly "0" marks success.
            JSONObject res = new JSONObject(result);
            String myres = res.getString("error");
            if (myres.equals("0")) {
                prefs.putBoolean("bindWxSuccess", true);
            } else {
                prefs.putBoolean("bindWxSuccess", false);
            }
        } catch (JSONException e) {
            // Any parse failure records false, so the flag never keeps a stale true after an
            // unreadable reply.
            e.printStackTrace();
            prefs.putBoolean("bindWxSuccess", false);
        }
    }

	final UploadCardActivity activity;
	private final ConfigPrefs prefs;
}
