/*
 * Handles the share-report reply. Error 0 saves the "pre_key_vip_backed" flag, sets RESULT_OK and
 * finishes ShareAppActivity. Any other error, or a body that fails to parse, is only logged and
 * leaves the activity open.
 */
package com.bravirel.creditassitant.activity;

import android.app.Activity;
import android.util.Log;

import com.bravirel.creditassitant.exception.ApiException;
import com.bravirel.creditassitant.json.JsonHelper;
import com.bravirel.creditassitant.model.result.TResult;
import com.bravirel.creditassitant.net.HttpResponse;
import com.bravirel.creditassitant.net.TaskCallback;
import com.bravirel.creditassitant.util.PrefsHelper;

final class ShareAppCallback implements TaskCallback {
	
	final ShareAppActivity activity;
	
	ShareAppCallback(ShareAppActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void notifyFinished() {
		Log.e("FlyShareActivity", "failed");
	}
	
	@Override
	public final void notifyTaskFinished(HttpResponse response) {
		try {
			Log.i("FlyShareActivity", "res:" + response.getBody());
			TResult result = (TResult) JsonHelper.fromJson(TResult.class, response.getBody());
			int errCode = result.mResult.getError();
			
			// Only 0 is success; any other code, such as 1, closes nothing and stores nothing.
			if (errCode == 0) {
				PrefsHelper.getInstance(activity).putString("pre_key_vip_backed", "vipbacked");
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}			
		} catch(ApiException e) {
			Log.e("FlyShareActivity", e.toString());
		}
	}
}
