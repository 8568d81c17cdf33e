/*
 * Base class for request outcomes: subclasses must supply onSuccess. The default error, empty,
 * failure and no-result handlers post to RongApplication.messageHandler with what codes 0, 2, 3
 * and 4.
 */
package com.bravirel.creditassitant.callback;

import android.os.Message;

import com.bravirel.creditassitant.RongApplication;

public abstract class ResultCallback {

	/**
	 * 成功的结果
	 */
	public abstract void onSuccess(String result);

	/**
	 * 服务器接口反回的错误结果
	 */
	public void onError(String error_code, String error_mess) {
		Message msg = RongApplication.messageHandler
				.obtainMessage();
		// Only the server's message text travels as obj; the error code is not sent.
		msg.obj = error_mess;
		msg.what = 0;
		RongApplication.messageHandler.sendMessage(msg);
	}

	/**
	 * 网络访问返回结果为空
	 */
	public void onEmpty() {
		// 访问网络返回结果为空
		RongApplication.messageHandler.sendEmptyMessage(2);
	}

	/**
	 * 网络访问出现异常
	 */
	public void onFailure(Exception e) {
		// 访问网络出现异常。
		RongApplication.messageHandler.sendEmptyMessage(3);
	}

	/**
	 * 通用字段解析没有结果
	 */
	public void onNoResult() {
		RongApplication.messageHandler.sendEmptyMessage(4);
	}
}
