/*
 * Callback for the QQ share SDK that only logs cancel, completion with its JSON response, and the
 * error message, all under the tag "QQshare". It changes no state, so share outcomes are not
 * reported anywhere else.
 */
package com.bravirel.creditassitant.util;

import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

final class QQShareListener implements IUiListener {
	final QQShare qqShare;

	QQShareListener(QQShare qqShare) {
		this.qqShare = qqShare;
	}

	@Override
	public void onCancel() {
		Log.i("QQshare", "onCancel: ");
	}

	@Override
	public void onComplete(JSONObject response) {
		Log.i("QQshare", "onComplete: " + response.toString());
	}

	@Override
	public void onError(UiError e) {
		Log.i("QQshare", "onComplete: " + e.errorMessage);
	}
}
