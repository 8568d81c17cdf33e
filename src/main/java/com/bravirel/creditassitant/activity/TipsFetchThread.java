/*
 * Worker thread that requests the tips endpoint and hands the reply to TipsCallback. TipsCallback
 * uses parseTips to extract the text before messaging the handler.
 */
package com.bravirel.creditassitant.activity;

import android.os.Handler;

import com.bravirel.creditassitant.callback.ApiRequest;
import com.bravirel.creditassitant.log.DebugLog;
import com.bravirel.creditassitant.net.RequestParams;

import org.json.JSONObject;

class TipsFetchThread extends Thread {

    Handler handler;
    RequestParams params;
    final DifficultCustomerListActivity activity;
    
    public TipsFetchThread(DifficultCustomerListActivity activity, Handler handler, RequestParams params) {
        this.activity = activity;
        this.handler = handler;
        this.params = params;
    }

	@Override
	public void run() {
    	TipsCallback callback = new TipsCallback(this);
    	ApiRequest.request("/appapi/tips?", params, callback);
	}
	
    /**
     * Returns the tips field, or an empty string when that field is absent, or null when the body
     * is not a JSON object. Parse errors are logged, not thrown.
     */
    static String parseTips(String json) {
        String tip = null;
        try {
            JSONObject object = new JSONObject(json);
            tip = object.optString("tips");
        } catch (Exception e) {
            DebugLog.info("----Exception e--------------------------" + e.toString());
        }
        return tip;
    }

}
