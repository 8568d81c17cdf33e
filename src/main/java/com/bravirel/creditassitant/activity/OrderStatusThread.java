/*
 * Background thread that reports an order's new status to /appapi/SetOrderStatus. It uses the
 * phone and password saved in preferences, and the loan amount, date, term and mode held on
 * SuccessOrderActivity. The request is signed and sent with OrderStatusCallback, which reports
 * success back to the activity's handler.
 */
package com.bravirel.creditassitant.activity;

import com.bravirel.creditassitant.callback.ApiRequest;
import com.bravirel.creditassitant.log.DebugLog;
import com.bravirel.creditassitant.net.RequestParams;
import com.bravirel.creditassitant.net.RequestSigner;
import com.bravirel.creditassitant.util.PrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

public final class OrderStatusThread extends Thread {
	
	final SuccessOrderActivity activity;
	
	public OrderStatusThread(SuccessOrderActivity activity) {
		this.activity = activity;						
	}
	
	@Override
	public final void run() {
		PrefsHelper prefHelper = PrefsHelper.getInstance(activity);
		
		String telephone = prefHelper.getString("pre_key_bd_tel");
		String password = prefHelper.getString("pre_key_bd_pwd");
		
		// If either saved credential is missing, nothing is sent and no callback fires, so the
		// activity never receives message 101.
		if (telephone != null && password != null) {
    		RequestParams params = new RequestParams();
    		params.putParam("mobile", telephone);
    		params.putParam("password", password);
    		params.putParam("apply_order_id", activity.orderId);
    		DebugLog.info("=====orderId======" + activity.orderId);
    		// "170" is also the status SuccessOrderHandler passes to the feedback screen after
    		// success.
    		params.putParam("new_status", "170");
    		
    		// Amount and date travel as a nested JSON object under "status". If building it
    		// throws, the request still goes out without "status".
    		JSONObject jsonObject = new JSONObject();
    		try {
				jsonObject.put("loan_money", activity.nameText);
				jsonObject.put("loan_date", activity.dateText);
				params.putParam("status", jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
    		
    		params.putParam("loan_term", activity.numberText);
    		params.putParam("fly_type", String.valueOf(activity.mode));
    		// Mode 0, set by OrderSwitchOffListener, adds the note and partner fields; mode 1
    		// sends only fly_type.
    		if (activity.mode == 0) {
    			params.putParam("fly_note", activity.extraValueOne);
    			params.putParam("fly_partner", activity.extraValueTwo);
    			params.putParam("fly_partner_mobile", activity.extraValueThree);
    		}    		
    		// Signed after every other parameter is added; a parameter put after this line would
    		// not be covered by the token.
    		params.putParam("token", RequestSigner.signParams(params));
    		
    		ApiRequest.requestSafely("/appapi/SetOrderStatus", params, new OrderStatusCallback(this));
		}
	}
}
