/*
 * Handles the reply to an auth-code request made for UploadCardActivity. The body is parsed into
 * AuthCode; on success the code is stored in the activity's authCode field. On a non-zero error or
 * a parse failure, the submit state is reset and a network toast is shown. notifyFinished only
 * logs.
 */
package com.bravirel.creditassitant.activity;

import android.util.Log;

import com.bravirel.creditassitant.exception.ApiException;
import com.bravirel.creditassitant.json.JsonHelper;
import com.bravirel.creditassitant.model.result.AuthCode;
import com.bravirel.creditassitant.net.HttpResponse;
import com.bravirel.creditassitant.net.TaskCallback;
import com.bravirel.creditassitant.util.CustomToast;

final class AuthCodeCallback implements TaskCallback {
	
	final UploadCardActivity activity;
	
	AuthCodeCallback(UploadCardActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void notifyFinished() {
		Log.e(UploadCardActivity.TAG, "auth code resend failed ");
	}
	
	@Override
	public final void notifyTaskFinished(HttpResponse response) {
		try {
			AuthCode authCode = (AuthCode) JsonHelper.fromJson(AuthCode.class, response.getBody());
			Log.i(UploadCardActivity.TAG, "res:" + response.getBody());
			int error = authCode.getResult().getError();
			// Only 0 counts as success; any other value, such as 1, leaves authCode unchanged and
			// takes the reset path.
			if (error == 0) {
				this.activity.authCode = authCode.getAuth_Code();
			} else {
				this.activity.resetSubmitState();
				
				CustomToast toast = CustomToast.makeText(this.activity, "网络较差，请过后再试试吧！");
				toast.show();
				Log.e(UploadCardActivity.TAG, "auth code resend error " + this.activity.authCode);
			} 
			
		} catch(ApiException e) {
			Log.e(UploadCardActivity.TAG, e.toString());
			this.activity.resetSubmitState();
			CustomToast.makeText(this.activity, "网络较差，请过后再试试吧！").show();
		}
	}
}
