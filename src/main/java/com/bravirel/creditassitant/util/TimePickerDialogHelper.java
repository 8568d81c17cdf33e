/*
 * Builds and shows a bottom-anchored date and time picker dialog made of day, hour and minute
 * wheels. The wheels start at today, the current hour and the current minute rounded to a quarter
 * hour. OK is handled by TimeConfirmListener, which reports to the caller's TimeSelectListener,
 * and Cancel by CancelClickListener. The returned dialog is already showing.
 */
package com.bravirel.creditassitant.util;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.widget.wheel.WheelVerticalView;
import com.bravirel.creditassitant.widget.wheel.adapter.NumericWheelAdapter;

import java.util.Calendar;
import java.util.Locale;

public final class TimePickerDialogHelper {
	/**
	 * Slot 0 is a placeholder, so Calendar.DAY_OF_WEEK values 1 to 7 index the full names
	 * directly.
	 */
	public static final String[] WEEKDAY_NAMES = { "日", "星期日", "星期一", "星期二",
			"星期三", "星期四", "星期五", "星期六" };

	public static Dialog createTimePickerDialog(final Context context,
			TimeSelectListener listener) {
		final Dialog dialog = new Dialog(context, R.style.dialogNoFrame);
		Window window = dialog.getWindow();

		// 创建view
		View v = LayoutInflater.from(context).inflate(
				R.layout.date_time_picker_dialog, null);

		final WheelVerticalView dayWheel = (WheelVerticalView) v
				.findViewById(R.id.id_day_picker);
		final WheelVerticalView hourWheel = (WheelVerticalView) v
				.findViewById(R.id.id_hour_picker);
		final WheelVerticalView minuteWheel = (WheelVerticalView) v
				.findViewById(R.id.id_min_picker);

		NumericWheelAdapter hourAdapter = new NumericWheelAdapter(
				context, 23, "%02d");
		hourAdapter.initItemResource();
		hourAdapter.setItemTextResource(R.id.text);
		hourWheel.setViewAdapter(hourAdapter);

		NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(
				context, 59, "%02d");
		minuteAdapter.initItemResource();
		minuteAdapter.setItemTextResource(R.id.text);
		minuteWheel.setViewAdapter(minuteAdapter);

		// set current time
		Calendar calendar = Calendar.getInstance(Locale.US);
		hourWheel.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
		// Rounds to the nearest quarter hour: minute 22 gives (22+7)/15 = 1, which selects 15.
		// Minutes 53 to 59 would give 4 and are clamped to 3, which selects 45.
		int min = (calendar.get(Calendar.MINUTE) + 7) / 15;
		Log.i("dialog", "min : " + min);
		if (min > 3)
			min = 3;
		minuteWheel.setCurrentItem(min * 15);
		dayWheel.setCurrentItem(calendar.get(Calendar.AM_PM));

		// The same calendar that set the hour and minute becomes the day base date;
		// DayWheelAdapter clones it before adding offsets.
		final DayWheelAdapter dayWheelAdapter = new DayWheelAdapter(context,
				calendar);
		dayWheel.setViewAdapter(dayWheelAdapter);
		// Row 0 is today, which TimeConfirmListener reads as a zero-day offset.
		dayWheel.setCurrentItem(0);

		Button btnOK = (Button) v.findViewById(R.id.id_btn_dtpd_ok);
		Button btnCancel = (Button) v.findViewById(R.id.id_btn_dtpd_cancel);
		// The confirm handler receives every wheel and adapter because it reads their current
		// positions only when clicked.
		btnOK.setOnClickListener(new TimeConfirmListener(dayWheelAdapter,
				dayWheel, hourAdapter, hourWheel, minuteAdapter, minuteWheel,
				context, listener, dialog));
		btnCancel.setOnClickListener(new CancelClickListener(dialog));

		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;
		lp.y = -1000;
		// The window spans the full width and sits at the bottom of the screen through the gravity
		// set below.
		lp.width = WindowManager.LayoutParams.FILL_PARENT;

		lp.gravity = Gravity.BOTTOM;
		dialog.onWindowAttributesChanged(lp);
		// Touching outside closes the dialog without going through CancelClickListener, so no
		// "time_cancel" event is recorded.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(v);

		// 显示
		dialog.show();

		return dialog;
	}
}
