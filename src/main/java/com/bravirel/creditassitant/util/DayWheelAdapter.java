/*
 * Supplies the day column of the time-picker wheel: 31 rows starting at the base date, each
 * showing a weekday and a date. Row 0 is labelled "今天" in the primary color. Each row's view is
 * tagged with its "MMM dd" date.
 */
package com.bravirel.creditassitant.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.widget.wheel.adapter.WheelTextAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;

final class DayWheelAdapter extends
WheelTextAdapter {

/**
 * Days after the base date that can be chosen; getItemCount adds one for the base day itself.
 */
private final int daysAhead = 30;
/**
 * TimeConfirmListener reads this field and adds the selected row index to it, so rows and offsets
 * must stay in step.
 */
protected Calendar baseDate;
private int todayTextColor;

protected DayWheelAdapter(Context context, Calendar baseDate) {
	super(context, R.layout.date_time_picker_item);
	this.baseDate = baseDate;
	todayTextColor = context.getResources().getColor(
			R.color.colorPrimary);
	this.setItemTextResource(R.id.id_time_long);
}

@Override
public int getItemCount() {
	return daysAhead + 1;
}

@Override
public View getItemView(int index, View convertView, ViewGroup parent) {
	// The base date is cloned, so adding the row offset never shifts the shared calendar; for
	// example, row 3 is three days after it.
	Calendar retCalendar = (Calendar) baseDate.clone();
	retCalendar.add(Calendar.DAY_OF_YEAR, index);
	View view = super.getItemView(index, convertView, parent);
	TextView weekdayTv = (TextView) view.findViewById(R.id.id_time_short);
	// Row 0 leaves the weekday blank and shows "今天" instead of a date.
	if (index == 0) {
		weekdayTv.setText("");
	} else {
		// Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7, which indexes WEEKDAY_NAMES directly;
		// slot 0 of that array is never reached here.
		weekdayTv.setText(TimePickerDialogHelper.WEEKDAY_NAMES[retCalendar.get(Calendar.DAY_OF_WEEK)]);
	}

	TextView dateTv = (TextView) view.findViewById(R.id.id_time_long);
	if (index == 0) {
		dateTv.setText("今天");
		dateTv.setTextColor(todayTextColor);
	} else {
		dateTv.setText(new SimpleDateFormat("MMM dd").format(retCalendar
				.getTime()));
		dateTv.setTextColor(0xFF111111);
	}
	// The tag holds the formatted date even for row 0, whose visible text is "今天".
	view.setTag(new SimpleDateFormat("MMM dd").format(retCalendar
			.getTime()));

	return view;
}

@Override
protected CharSequence getItemText(int index) {
	// Empty because getItemView writes all of the row's text itself.
	return "";
}

}
