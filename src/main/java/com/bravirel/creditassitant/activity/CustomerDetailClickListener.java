/*
 * Click handler for a customer row. It records the detail-view analytics event, then opens
 * CustomerDetailActivity for that customer, passing its id as extra_customer_id. The intent is
 * built from the adapter's context but is started through the hosting fragment.
 */
package com.bravirel.creditassitant.activity;

import android.content.Intent;
import android.view.View;

import com.bravirel.creditassitant.RongApplication;
import com.bravirel.creditassitant.model.Customer;
import com.umeng.analytics.MobclickAgent;

class CustomerDetailClickListener implements View.OnClickListener {

	private final Customer customer;
	
	final CustomerListAdapter adapter;

	CustomerDetailClickListener(CustomerListAdapter adapter, Customer customer) {
		this.adapter = adapter;
		this.customer = customer;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(RongApplication.instance, "ctm_detail");
		Intent intent = new Intent(adapter.context,
				CustomerDetailActivity.class);
		intent.putExtra("extra_customer_id", customer.getCustomerId());
		adapter.fragment.startActivity(intent);
	}
	
}
