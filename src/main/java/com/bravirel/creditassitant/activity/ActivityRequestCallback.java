/*
 * Shares failure handling for the list screen's network callbacks. Every outcome other than
 * success first runs the base class handling, then sends message 2 to the activity's handler,
 * which stops the loading and refresh indicators. Subclasses supply only onSuccess.
 */
package com.bravirel.creditassitant.activity;

import com.bravirel.creditassitant.callback.ResultCallback;

abstract class ActivityRequestCallback extends ResultCallback {

	final DifficultCustomerListActivity activity;
	
	ActivityRequestCallback(DifficultCustomerListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onEmpty() {
		super.onEmpty();
		activity.handler.sendEmptyMessage(2);
	}

	@Override
	public void onFailure(Exception exception) {
		super.onFailure(exception);
		activity.handler.sendEmptyMessage(2);
	}

	@Override
	public void onError(String status, String description) {
		super.onError(status, description);
		activity.handler.sendEmptyMessage(2);
	}

	@Override
	public void onNoResult() {
		super.onNoResult();
		activity.handler.sendEmptyMessage(2);
	}
	
	
	
}
