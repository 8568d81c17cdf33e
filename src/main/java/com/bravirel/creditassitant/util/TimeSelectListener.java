/*
 * Callback that receives the confirmed reminder, both as display text and as a calendar set to
 * that minute with zero seconds.
 */
package com.bravirel.creditassitant.util;

import java.util.Calendar;

public interface TimeSelectListener {
	public void onTimeSelected(String dateStr, Calendar calendar);
}
