/*
 * Opens CustomerDetailActivity for the customer bound to a row, passing its id as
 * "extra_customer_id". The intent uses the adapter's context but is started through the adapter's
 * activity.
 */
package com.bravirel.creditassitant.activity;

import android.content.Intent;
import android.view.View;

import com.bravirel.creditassitant.model.Customer;

final class CustomerClickListener implements View.OnClickListener {
	
	final CustomerAlarmAdapter adapter;
	
	private final Customer customer;
		
	/**
	 * 构造函数
	 * @param customer
	 */
	CustomerClickListener(CustomerAlarmAdapter adapter, Customer customer) {
		this.adapter = adapter;
		this.customer = customer;
	}
	
	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(this.adapter.context, CustomerDetailActivity.class);
		intent.putExtra("extra_customer_id", this.customer.getCustomerId());
		this.adapter.activity.startActivity(intent);
	}
}
