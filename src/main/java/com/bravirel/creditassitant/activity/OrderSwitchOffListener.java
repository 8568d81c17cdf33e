/*
 * When its box is checked, it unchecks agreeCheckBox, sets mode 0 and shows snameLayout.
 * Unchecking only hides the layout and leaves mode as it was.
 */
package com.bravirel.creditassitant.activity;

import android.view.View;
import android.widget.CompoundButton;

final class OrderSwitchOffListener implements CompoundButton.OnCheckedChangeListener {
	
	final SuccessOrderActivity activity;
	
	/**
	 * 构造函数
	 * @param activity
	 */
	OrderSwitchOffListener(SuccessOrderActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.agreeCheckBox.setChecked(false);
			activity.mode = 0;
			activity.snameLayout.setVisibility(View.VISIBLE);
		} else {
			activity.snameLayout.setVisibility(View.GONE);
		}
	}
}
