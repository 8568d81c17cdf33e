package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;

/**
 * Part of the stand-in for the WeChat SDK (named in the README): the shared message, a title and
 * description with a thumbnail around a media object such as WXWebpageObject.
 */
public final class WXMediaMessage {
	/** Content of a message; writes its own fields into the request's extras. */
	public interface IMediaObject {
		void serialize(Bundle bundle);
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	void toBundle(Bundle bundle) {
		bundle.putString(ConstantsAPI.EXTRA_MESSAGE_TITLE, title);
		bundle.putString(ConstantsAPI.EXTRA_MESSAGE_DESCRIPTION, description);
		bundle.putByteArray(ConstantsAPI.EXTRA_MESSAGE_THUMBDATA, thumbData);
		if (mediaObject != null) {
			mediaObject.serialize(bundle);
		}
	}
}
