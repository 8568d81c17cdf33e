/*
 * Shared failure handling for GetDiffcultCustomerActivity requests. Each non-success outcome runs
 * the base behaviour, then posts message 2, which reports a failed fetch. Subclasses supply only
 * onSuccess.
 */
package com.bravirel.creditassitant.activity;

import com.bravirel.creditassitant.callback.ResultCallback;

abstract class BaseHttpCallback extends ResultCallback {
	final GetDiffcultCustomerActivity activity;
	
	BaseHttpCallback(GetDiffcultCustomerActivity diffcultCustomerActivity) {
		this.activity = diffcultCustomerActivity;
	}
	
	@Override
	public final void onEmpty() {
		super.onEmpty();
		activity.handler.sendEmptyMessage(2);
	}
	
	@Override
	public final void onFailure(Exception exception) {
		super.onFailure(exception);
		activity.handler.sendEmptyMessage(2);
	}
	
	@Override
	public final void onError(String errorno, String msg) {
		super.onError(errorno, msg);
		// For this code, message 4 is queued before message 2, so the handler re-fetches before
		// reporting failure. errorno must be non-null here.
		if(errorno.equals("1052679")){
			activity.handler.sendEmptyMessage(4);
		}
		activity.handler.sendEmptyMessage(2);
	}
	
	@Override
	public final void onNoResult() {
		super.onNoResult();
		activity.handler.sendEmptyMessage(2);
	}
}
