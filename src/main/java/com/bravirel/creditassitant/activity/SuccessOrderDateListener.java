package com.bravirel.creditassitant.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Copies the picked date into the activity and refreshes its display. Month is zero-based as
 * DatePickerDialog supplies it, so 0 is January.
 */
final class SuccessOrderDateListener implements DatePickerDialog.OnDateSetListener {
	
	final SuccessOrderActivity activity;
	
	/**
	 * 构造函数
	 * @param activity
	 */
	SuccessOrderDateListener(SuccessOrderActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onDateSet(DatePicker     view, int year, int month, int day) {
	    activity.year  = year;
	    activity.month = month;
	    activity.day   = day;
	    activity.updateDateDisplay();
	}
}
