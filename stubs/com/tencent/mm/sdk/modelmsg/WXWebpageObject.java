package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;

/**
 * Part of the stand-in for the WeChat SDK (named in the README): a web page shared by its URL.
 */
public final class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;

	@Override
	public void serialize(Bundle bundle) {
		bundle.putString(ConstantsAPI.EXTRA_WEBPAGE_URL, webpageUrl);
	}
}
