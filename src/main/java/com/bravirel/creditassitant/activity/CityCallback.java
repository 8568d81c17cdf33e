/*
 * Handles the city lookup reply. It parses the body into a City and stores it as the shared
 * current city, then sends message 4 so the handler can label the city button and start the
 * customer fetch.
 */
package com.bravirel.creditassitant.activity;

import com.bravirel.creditassitant.domain.City;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.util.JsonTools;

class CityCallback extends ActivityRequestCallback {

	final CityFetchThread thread;
	
	CityCallback(CityFetchThread thread, DifficultCustomerListActivity activity) {
		super(activity);
		this.thread = thread;
	}

	@Override
	public void onSuccess(String response) {
		AppGlobals.currentCity = (City) JsonTools.toSingleBean(response,City.class);
		thread.activity.handler.sendEmptyMessage(4);
	}
}
