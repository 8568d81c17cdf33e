/*
 * Sends one RequestParams request through HttpClient in the background, with no progress dialog,
 * and keeps the raw response string for getResponse.
 */
package com.bravirel.creditassitant.net;

import android.content.Context;

import com.bravirel.creditassitant.log.DebugLog;

/**
 * 传输Post请求类 Request 请求对象 Response 应答 Http协议实现
 * 
 */
public final class PostDataTask extends HttpResponse {

	private String response;
	private RequestParams request;

	public PostDataTask(Context context, RequestParams entity) {
		super(context);
		setShowProgress(false);
		request = entity;
		DebugLog.info("PostDataTask=====post url: " + entity.getUrl());
	}

	@Override
	protected Object doInBackground() {
		// Returns -1 if sending throws and 0 otherwise, also when no request was given. In those
		// cases response stays null.
		if (request != null) {
			try {
				response = HttpClient.send(request);

			} catch (Exception e) {
				DebugLog.error("PostDataTask=====" + e.toString());
				return -1;
			}
		}
		return 0;
	}

	@Override
	public String getResponse() {
		return response;
	}
}
