/*
 * Opens ChooseCustomerActivity's advanced filter, closes the filter popup the click came from, and
 * logs a ccm_advance analytics event.
 */
package com.bravirel.creditassitant.activity;

import android.view.View;

import com.bravirel.creditassitant.RongApplication;
import com.umeng.analytics.MobclickAgent;

final class CustomerAdvanceClickListener implements android.view.View.OnClickListener {
	final ChooseCustomerActivity activity;
	
    CustomerAdvanceClickListener(ChooseCustomerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ChooseCustomerActivity.showAdvancedFilter(activity);
        activity.filterPopup.dismiss();
		MobclickAgent.onEvent(RongApplication.instance, "ccm_advance");
    }
}
