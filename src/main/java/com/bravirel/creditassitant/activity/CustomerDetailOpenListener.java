/*
 * The adapter uses this for rows that show a loan amount or a source. Like the other detail
 * listener, it logs the detail-view event and opens CustomerDetailActivity through the fragment,
 * passing the customer id as extra_customer_id.
 */
package com.bravirel.creditassitant.activity;

import android.content.Intent;
import android.view.View;

import com.bravirel.creditassitant.RongApplication;
import com.bravirel.creditassitant.model.Customer;
import com.umeng.analytics.MobclickAgent;

class CustomerDetailOpenListener implements View.OnClickListener {

	final CustomerListAdapter adapter;
	
	CustomerDetailOpenListener(CustomerListAdapter adapter, Customer customer) {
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

	private final Customer customer;
	
}
