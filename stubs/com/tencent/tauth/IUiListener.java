package com.tencent.tauth;

import org.json.JSONObject;

/**
 * Part of the stand-in for the QQ SDK (named in the README): the outcome of a QQ call such as
 * Tencent.shareToQQ.
 */
public interface IUiListener {
	void onComplete(JSONObject response);

	void onError(UiError error);

	void onCancel();
}
