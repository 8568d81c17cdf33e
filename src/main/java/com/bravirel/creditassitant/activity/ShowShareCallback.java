package com.bravirel.creditassitant.activity;

import android.util.Log;

import com.bravirel.creditassitant.exception.ApiException;
import com.bravirel.creditassitant.json.JsonHelper;
import com.bravirel.creditassitant.model.result.TResult;
import com.bravirel.creditassitant.net.HttpResponse;
import com.bravirel.creditassitant.net.TaskCallback;

/**
 * Logs the reply to the share request and parses it as TResult, logging any parse failure. It does
 * not touch ShowShareActivity.
 */
final class ShowShareCallback implements TaskCallback {
	
	final ShowShareActivity activity;
	
	ShowShareCallback(ShowShareActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void notifyFinished() {
		Log.e("ShowShareActivity", "failed");
	}
	
	@Override
	public final void notifyTaskFinished(HttpResponse response) {
		try {
			Log.i("ShowShareActivity", "res:" + response.getBody());
			JsonHelper.fromJson(TResult.class, response.getBody());
		} catch(ApiException e) {
			Log.e("ShowShareActivity", e.toString());
		}
	}
}
