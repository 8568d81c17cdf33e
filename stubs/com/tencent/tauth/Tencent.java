package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ SDK (named in the README). shareToQQ hands the share to the QQ app
 * (package com.tencent.mobileqq) as an ACTION_SEND intent carrying the caller's bundle and the
 * app id (extra "appid"); without QQ installed the listener gets onError.
 */
public class Tencent {
	public static final String QQ_PACKAGE_NAME = "com.tencent.mobileqq";
	public static final String EXTRA_APP_ID = "appid";

	private final String appId;
	private final Context context;

	private Tencent(String appId, Context context) {
		this.appId = appId;
		this.context = context;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId, context.getApplicationContext());
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		try {
			context.getPackageManager().getPackageInfo(QQ_PACKAGE_NAME, 0);
		} catch (PackageManager.NameNotFoundException e) {
			listener.onError(new UiError(-6, "QQ is not installed", null));
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setPackage(QQ_PACKAGE_NAME);
		intent.putExtras(params);
		intent.putExtra(EXTRA_APP_ID, appId);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			listener.onError(new UiError(-6, "QQ cannot share", e.getMessage()));
			return;
		}
		JSONObject response = new JSONObject();
		try {
			response.put("ret", 0);
		} catch (JSONException e) {
			// a fixed key and an int value cannot fail
		}
		listener.onComplete(response);
	}
}
