package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * Part of the stand-in for the WeChat SDK (named in the README): a plain intent codec. A request
 * opens WeChat's entry activity with the request's fields as extras (names in ConstantsAPI); a
 * reply intent's extras are decoded into a SendAuth.Resp or SendMessageToWX.Resp.
 */
final class WXApiImpl implements IWXAPI {
	private final Context context;
	private String appId;

	WXApiImpl(Context context, String appId) {
		this.context = context;
		this.appId = appId;
	}

	@Override
	public boolean registerApp(String appId) {
		this.appId = appId;
		return isWXAppInstalled();
	}

	@Override
	public boolean isWXAppInstalled() {
		try {
			context.getPackageManager().getPackageInfo(ConstantsAPI.WXAPP_PACKAGE_NAME, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public int getWXAppSupportAPI() {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					ConstantsAPI.WXAPP_PACKAGE_NAME, PackageManager.GET_META_DATA);
			return info.metaData == null ? 0 : info.metaData.getInt(ConstantsAPI.WXAPP_SDK_INT_META, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	@Override
	public boolean sendReq(BaseReq req) {
		if (!isWXAppInstalled()) {
			return false;
		}
		Bundle extras = new Bundle();
		req.toBundle(extras);
		Intent intent = new Intent();
		intent.setClassName(ConstantsAPI.WXAPP_PACKAGE_NAME, ConstantsAPI.WXAPP_ENTRY_CLASS);
		intent.putExtras(extras);
		intent.putExtra(ConstantsAPI.EXTRA_APP_ID, appId);
		intent.putExtra(ConstantsAPI.EXTRA_APP_PACKAGE, context.getPackageName());
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || !intent.hasExtra(ConstantsAPI.EXTRA_COMMAND_TYPE)) {
			return false;
		}
		Bundle extras = intent.getExtras();
		BaseResp resp;
		switch (extras.getInt(ConstantsAPI.EXTRA_COMMAND_TYPE)) {
		case ConstantsAPI.COMMAND_SENDAUTH:
			resp = new SendAuth.Resp();
			break;
		case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
			resp = new SendMessageToWX.Resp();
			break;
		default:
			return false;
		}
		resp.fromBundle(extras);
		handler.onResp(resp);
		return true;
	}
}
