package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Part of the stand-in for the WeChat SDK (named in the README): the app's handle on WeChat, made
 * by WXAPIFactory.
 */
public interface IWXAPI {
	boolean registerApp(String appId);

	/** True when the package com.tencent.mm is installed. */
	boolean isWXAppInstalled();

	/** The SDK level WeChat supports (its meta-data ConstantsAPI.WXAPP_SDK_INT_META), 0 without WeChat. */
	int getWXAppSupportAPI();

	/** Opens WeChat with the request in the intent's extras; false when WeChat is not installed. */
	boolean sendReq(BaseReq req);

	/** Decodes WeChat's reply from the intent's extras and hands it to handler.onResp. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
