/*
 * Handles the OK button of the time-picker dialog. It builds a calendar from the day, hour and
 * minute wheels, rejects any time that is not in the future, and formats display text such as "今天
 * <weekday> 14:05". It then hands the text and calendar to the TimeSelectListener. A "time_ok"
 * analytics event is recorded on every click, including rejected ones.
 */
package com.bravirel.creditassitant.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.bravirel.creditassitant.RongApplication;
import com.bravirel.creditassitant.widget.wheel.WheelVerticalView;
import com.bravirel.creditassitant.widget.wheel.adapter.NumericWheelAdapter;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;

final class TimeConfirmListener implements OnClickListener {
	private final DayWheelAdapter dayAdapter;
	private final Context context;
	private final WheelVerticalView dayWheel;
	private final NumericWheelAdapter hourAdapter;
	private final NumericWheelAdapter minuteAdapter;
	private final WheelVerticalView hourWheel;
	private final WheelVerticalView minuteWheel;
	private final Dialog dialog;
	private final TimeSelectListener listener;

	TimeConfirmListener(DayWheelAdapter dayAdapter,
			WheelVerticalView dayWheel,
			NumericWheelAdapter hourAdapter,
			WheelVerticalView hourWheel,
			NumericWheelAdapter minuteAdapter,
			WheelVerticalView minuteWheel, Context context,
			TimeSelectListener listener, Dialog dialog) {
		this.dayAdapter = dayAdapter;
		this.dayWheel = dayWheel;
		this.hourAdapter = hourAdapter;
		this.hourWheel = hourWheel;
		this.minuteAdapter = minuteAdapter;
		this.minuteWheel = minuteWheel;
		this.context = context;
		this.listener = listener;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		MobclickAgent.onEvent(RongApplication.instance, "time_ok");
		String dateStr = "";

		// Cloning keeps the adapter's base date unchanged; the selected wheel row is the number of
		// days to add.
		Calendar retCalendar = (Calendar) dayAdapter.baseDate.clone();
		retCalendar.add(Calendar.DAY_OF_YEAR, dayWheel
				.getCurrentItem());

		Calendar today = Calendar.getInstance();
		// Both year and day-of-year must match, so the same day-of-year in another year does not
		// count as today.
		if (retCalendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
				&& retCalendar.get(Calendar.DAY_OF_YEAR) == today
						.get(Calendar.DAY_OF_YEAR)) {
			dateStr = "今天 ";
		} else {
			dateStr = new SimpleDateFormat("MMM dd")
					.format(retCalendar.getTime());
		}

		// Appends the weekday abbreviation in the default locale after either "今天 " or the "MMM
		// dd" date.
		dateStr += new SimpleDateFormat("EEE").format(retCalendar.getTime());

		// Row positions are mapped through the adapters, so the value used is the shown number,
		// not the row index.
		int iHour = hourAdapter.getItemValue(hourWheel
				.getCurrentItem());
		// The reminder is at the start of the chosen minute: the base date's seconds are dropped.
		retCalendar.set(Calendar.SECOND, 0);
		retCalendar.set(Calendar.MILLISECOND, 0);
		retCalendar.set(Calendar.HOUR_OF_DAY, iHour);
		int iMinute = minuteAdapter.getItemValue(minuteWheel
				.getCurrentItem());
		retCalendar.set(Calendar.MINUTE, iMinute);

		// A time at or before now shows a toast and returns early, leaving the dialog open for
		// another choice.
		if (retCalendar.getTimeInMillis() <= System.currentTimeMillis()) {
			CustomToast.makeText(context, "提醒时间必须大于当前时间").show();
			return;
		}

		// The hour is not padded, so 9 and 5 give "9:05".
		dateStr += " " + iHour + ":";
		// Minutes are padded to two digits, so 14 and 5 give "14:05".
		dateStr += String.format("%02d", iMinute);

		// The dialog is dismissed only after a listener has received the result.
		if (listener != null) {
			listener.onTimeSelected(dateStr, retCalendar);
			dialog.dismiss();
		}
	}
}
