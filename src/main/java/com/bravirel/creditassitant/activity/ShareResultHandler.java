/*
 * Shows a success toast when it receives message code 57 and ignores every other code.
 */
package com.bravirel.creditassitant.activity;

import android.os.Handler;
import android.os.Message;

import com.bravirel.creditassitant.util.ToastUtil;

final class ShareResultHandler extends Handler {

	ShareResultHandler(WeixinSharePreviewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 57:
			ToastUtil.show("success");
			break;
		default:
			break;
		}
	}

	final WeixinSharePreviewActivity activity;
}
