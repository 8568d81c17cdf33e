/*
 * Opens the detail screen for a tapped difficult customer with startActivity, so no result comes
 * back. The list view position is used directly as the index into the activity's customers list.
 */
package com.bravirel.creditassitant.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bravirel.creditassitant.model.DifficultCustomer;

class DifficultCustomerListItemClickListener implements AdapterView.OnItemClickListener {
	final DifficultCustomerListActivity activity;

	DifficultCustomerListItemClickListener(DifficultCustomerListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(activity, GetDiffcultCustomerActivity.class);
		intent.putExtra("customer", (DifficultCustomer) activity.customers.get(position));
		activity.startActivity(intent);
	}

}
