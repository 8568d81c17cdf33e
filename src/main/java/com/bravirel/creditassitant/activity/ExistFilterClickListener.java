/*
 * Opens ChooseCustomerActivity's advanced filter and logs ccm_exist_filter. Unlike
 * CustomerAdvanceClickListener, it dismisses no popup.
 */
package com.bravirel.creditassitant.activity;

import android.view.View;

import com.bravirel.creditassitant.RongApplication;
import com.umeng.analytics.MobclickAgent;

final class ExistFilterClickListener implements android.view.View.OnClickListener {
	final ChooseCustomerActivity activity;
	
    ExistFilterClickListener(ChooseCustomerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ChooseCustomerActivity.showAdvancedFilter(activity);
		MobclickAgent.onEvent(RongApplication.instance, "ccm_exist_filter");
    }

}
