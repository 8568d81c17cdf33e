/*
 * On a click the fragment's filter is toggled first and the ctm_exist_filter analytics event is
 * logged after, against RongApplication.instance rather than the view's context.
 */
package com.bravirel.creditassitant.activity;

import android.view.View;

import com.bravirel.creditassitant.RongApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Toggles the fragment's exist filter, then records the click for analytics.
 */
class ExistFilterToggleListener implements View.OnClickListener {
	
	final CustomerListFragment fragment;
	
	ExistFilterToggleListener(CustomerListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.toggleExistFilter();
		MobclickAgent.onEvent(RongApplication.instance, "ctm_exist_filter");
	}

}
