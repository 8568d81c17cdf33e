/*
 * Records whether binding the WeChat account after login worked. The result field holds JSON as a
 * string, and bindWxSuccess becomes true only when its error equals "0". Any other code, or a
 * reply that cannot be parsed, stores false, so every response overwrites the flag.
 */
package com.bravirel.creditassitant.activity;

import com.bravirel.creditassitant.http.JsonResponseHandler;
import com.bravirel.creditassitant.util.ConfigPrefs;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginWxBindCallback extends JsonResponseHandler {
	private final ConfigPrefs prefs;
	final LoginActivity activity;

	LoginWxBindCallback(LoginActivity paramLoginActivity, ConfigPrefs paramConfigPrefs) {
		this.activity = paramLoginActivity;
		this.prefs = paramConfigPrefs;
	}

	@Override
	public final void onResponse(JSONObject paramJSONObject) {
		try {
			String str = paramJSONObject.getString("result");
			if (new JSONObject(str).getString("error").equals("0"))
				this.prefs.putBoolean("bindWxSuccess", true);
			else
				this.prefs.putBoolean("bindWxSuccess", false);
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
			this.prefs.putBoolean("bindWxSuccess", false);
		}
	}
}
