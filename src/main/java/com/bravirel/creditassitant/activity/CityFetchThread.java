/*
 * Worker thread that asks the server which city a latitude and longitude lie in, and passes the
 * reply to a CityCallback bound to the same activity.
 */
package com.bravirel.creditassitant.activity;

import com.bravirel.creditassitant.callback.ApiRequest;
import com.bravirel.creditassitant.net.RequestParams;
import com.bravirel.creditassitant.net.RequestSigner;

class CityFetchThread extends Thread {

	String latitude = "";
	String longitude = "";
	
	final DifficultCustomerListActivity activity;
	
	public CityFetchThread(DifficultCustomerListActivity activity, String latitude, String longitude) {
		this.activity = activity;
		this.latitude = latitude;
		this.longitude = longitude;
	}
	
	@Override
	public void run() {
		RequestParams params = new RequestParams();
		params.putParam("action", "getcity");
		params.putParam("lng",longitude);
		params.putParam("lat",latitude);
		// signParams is called only once action, lng and lat are in place, so it is given all
		// three before the token joins them.
		params.putParam("token",RequestSigner.signParams(params));
		ApiRequest.requestSafely("/appapi/city", params, new CityCallback(this, activity));
	}

}
