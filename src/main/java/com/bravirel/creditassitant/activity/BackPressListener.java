/*
 * Confirmation callback that reloads the list screen's data through initData when it was built
 * with refresh set. In either case onConfirm returns false.
 */
package com.bravirel.creditassitant.activity;

import com.bravirel.creditassitant.widget.ConfirmCallback;

class BackPressListener implements ConfirmCallback {

	private final boolean refresh;
	
	final DifficultCustomerListActivity activity;
	
	BackPressListener(DifficultCustomerListActivity activity, boolean refresh) {
		this.activity = activity;
		this.refresh = refresh;
	}

	@Override
	public boolean onConfirm() {
		if (refresh) {
			activity.initData();
		}
		return false;
	}

}
