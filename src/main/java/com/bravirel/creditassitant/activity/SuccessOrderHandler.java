package com.bravirel.creditassitant.activity;

import android.os.Handler;
import android.os.Message;

import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.util.ActivityHelper;

/**
 * Dismisses the loading indicator for every message. Only 101 then opens feedback details for the
 * current user with status "170" and finishes the activity; other codes just dismiss.
 */
final class SuccessOrderHandler extends Handler {
	
	final SuccessOrderActivity activity;
	
	/**
	 * 构造函数
	 * @param activity
	 */
	SuccessOrderHandler(SuccessOrderActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		SuccessOrderActivity.dismissLoading();
		switch (msg.what) {
		case 101:
	  	    ActivityHelper.openFeedbackDetail(activity, AppGlobals.userId, "170");
	  	    activity.finish();
			break;					
		default:
			break;
		}
	}
}
