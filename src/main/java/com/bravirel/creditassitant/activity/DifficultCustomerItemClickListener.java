/*
 * Opens the detail screen for a tapped difficult customer. It passes the customer and the free
 * count from the last list reply and starts the screen for a result under request code 10000, then
 * logs the analytics event.
 */
package com.bravirel.creditassitant.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bravirel.creditassitant.RongApplication;
import com.bravirel.creditassitant.model.DifficultCustomer;
import com.umeng.analytics.MobclickAgent;

class DifficultCustomerItemClickListener implements AdapterView.OnItemClickListener {
	final DifficultCustomerHandler handler;

	DifficultCustomerItemClickListener(DifficultCustomerHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(handler.activity, GetDiffcultCustomerActivity.class);
		// The list view position is taken to be one ahead of the customers index, so position 1
		// opens customers.get(0).
		intent.putExtra(
				"customer",
				(DifficultCustomer) handler.activity.customers
						.get(position - 1));
		intent.putExtra("free_counts", DifficultCustomerListActivity.freeCustomerCount);
		handler.activity.startActivityForResult(intent, 10000);
		MobclickAgent.onEvent(RongApplication.instance,"Rece_receive_detail");
	}
}
