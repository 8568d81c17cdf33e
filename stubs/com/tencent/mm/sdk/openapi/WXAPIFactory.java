package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * Part of the stand-in for the WeChat SDK (named in the README): makes the IWXAPI for an app id.
 */
public final class WXAPIFactory {
	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXApiImpl(context, appId);
	}
}
