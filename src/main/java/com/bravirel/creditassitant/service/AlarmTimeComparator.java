/*
 * Orders Customer objects by ascending alarm time; any other object type fails the cast with a
 * ClassCastException.
 */
package com.bravirel.creditassitant.service;

import com.bravirel.creditassitant.model.Customer;

import java.util.Comparator;

final class AlarmTimeComparator implements Comparator<Object> {
	@Override
	public int compare(Object c1, Object c2) {
		Customer cc1 = (Customer) c1;
		Customer cc2 = (Customer) c2;
		long diff = cc1.getAlarmTime() - cc2.getAlarmTime();
		// Only the sign of the difference is returned, so the long is never narrowed to int.
		return diff > 0 ? 1 : (diff < 0 ? -1 : 0);
	}
}
