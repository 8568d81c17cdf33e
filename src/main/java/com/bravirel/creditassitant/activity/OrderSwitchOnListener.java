package com.bravirel.creditassitant.activity;

import android.widget.CompoundButton;

/**
 * When its box is checked, it unchecks otherCheckBox and sets mode 1. Unchecking does nothing, so
 * mode keeps its last value.
 */
final class OrderSwitchOnListener implements CompoundButton.OnCheckedChangeListener {
	
	final SuccessOrderActivity activity;
	
	/**
	 * 构造函数
	 * @param activity
	 */
	OrderSwitchOnListener(SuccessOrderActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.otherCheckBox.setChecked(false);
			activity.mode = 1;
		} 
	}
}
