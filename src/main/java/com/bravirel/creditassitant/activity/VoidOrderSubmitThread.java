/*
 * Worker thread that sends one void request for the activity's order. It reads the stored mobile
 * and password, adds the order id, the new status and a status JSON built from the activity's
 * fields, and signs the parameters. It then passes them to ApiRequest.requestSafely with a
 * VoidOrderSubmitCallback.
 */
package com.bravirel.creditassitant.activity;

import com.bravirel.creditassitant.callback.ApiRequest;
import com.bravirel.creditassitant.log.DebugLog;
import com.bravirel.creditassitant.net.RequestParams;
import com.bravirel.creditassitant.net.RequestSigner;
import com.bravirel.creditassitant.util.PrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

public final class VoidOrderSubmitThread extends Thread {

	final VoidOrderActivity activity;

	public VoidOrderSubmitThread(VoidOrderActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		PrefsHelper prefs = PrefsHelper.getInstance(activity);
		String mobile = prefs.getString("pre_key_bd_tel");
		String password = prefs.getString("pre_key_bd_pwd");
		// Without both stored values nothing is sent and no callback runs, so the activity gets no
		// message.
		if( mobile == null || password == null )
			return;
		RequestParams params = new RequestParams();
		params.putParam("mobile",mobile);
		params.putParam("password",password);
		params.putParam("apply_order_id", activity.orderId);
		DebugLog.info("=====orderId======"+activity.orderId);
		params.putParam("new_status", "34");
		JSONObject json = new JSONObject();
		try {
			json.put("reason", activity.checkItemId);
			// Only reason "5" adds competitor_org and competitor_name, taken from orgName and
			// userName.
			if( "5".equals(activity.checkItemId)){
				json.put("competitor_org", activity.orgName);
				json.put("competitor_name", activity.userName);
			}
			params.putParam("status", json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The token is computed over every parameter put so far, so it has to come after the last
		// other putParam.
		String token = RequestSigner.signParams(params);
		params.putParam("token", token);
		ApiRequest.requestSafely("/appapi/SetOrderStatus", params, new VoidOrderSubmitCallback(this));
	}
}
