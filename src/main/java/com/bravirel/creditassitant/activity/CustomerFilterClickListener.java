/*
 * Shows ChooseCustomerActivity's filter popup, passing it the clicked view, and logs a ccm_filter
 * analytics event.
 */
package com.bravirel.creditassitant.activity;

import android.view.View;

import com.bravirel.creditassitant.RongApplication;
import com.umeng.analytics.MobclickAgent;

final class CustomerFilterClickListener implements android.view.View.OnClickListener {
	final ChooseCustomerActivity activity;
	
    CustomerFilterClickListener(ChooseCustomerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
    	activity.filterPopup.show(view);
		MobclickAgent.onEvent(RongApplication.instance, "ccm_filter");
    }
}
