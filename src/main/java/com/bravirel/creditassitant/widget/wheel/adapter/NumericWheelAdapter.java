/*
 * Counts rows as maxValue + 1 from a fixed minimum of 0. For maxValue 23 and "%02d", row 5 reads
 * "05" and the last row "23".
 */
package com.bravirel.creditassitant.widget.wheel.adapter;

import android.content.Context;

/**
 * The numbers 0 to maxValue, one per row, written with format (for example "%02d").
 */
public class NumericWheelAdapter extends WheelTextAdapter {
	private static final int MIN_VALUE = 0;
	private int maxValue;
	private String format;

	/**
	 * The row layout is chosen afterwards with initItemResource.
	 */
	public NumericWheelAdapter(Context context, int maxValue, String format) {
		super(context, 0);
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getItemCount() {
		return maxValue - MIN_VALUE + 1;
	}

	public int getItemValue(int index) {
		// Since MIN_VALUE is 0, the value equals the row index.
		return MIN_VALUE + index;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return String.format(format, getItemValue(index));
	}
}
