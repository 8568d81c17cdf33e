/*
 * Item handler for a selection dialog. It passes the list position the dialog was opened for,
 * together with the index of the chosen item, to onTypeSelected, then dismisses the dialog.
 */
package com.bravirel.creditassitant.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

class DialogItemClickListener implements AdapterView.OnItemClickListener {

	final DifficultCustomerListActivity activity;
	
	private final int position;
	private final Dialog dialog;
	
	DialogItemClickListener(DifficultCustomerListActivity activity, int position, Dialog dialog) {
		this.activity = activity;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position2,
			long id) {
		DifficultCustomerListActivity.onTypeSelected(activity, position, position2);
		dialog.dismiss();
	}

}
