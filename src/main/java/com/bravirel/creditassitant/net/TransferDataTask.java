/*
 * Fetches one URL through HttpClient in the background, with the progress dialog on, and keeps the
 * response string for getResponse.
 */
package com.bravirel.creditassitant.net;

import android.content.Context;

import com.bravirel.creditassitant.log.DebugLog;

/**
 * 传输请求类 Url 请求地址 Response 应答
 * 
 */
public final class TransferDataTask extends HttpResponse {

	private String response;
	private String url;

	public TransferDataTask(Context context, String url) {
		super(context);
		setShowProgress(true);
		this.url = url;
		DebugLog.info("TransferDataTask=====url: " + url);
	}

	@Override
	protected Object doInBackground() {
		// Returns -1 if sending throws and 0 otherwise, including a null url, which leaves
		// response null.
		if (url != null) {
			try {
				response = HttpClient.send(url);
			} catch (Exception e) {
				DebugLog.error("TransferDataTask=====" + e.toString());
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
