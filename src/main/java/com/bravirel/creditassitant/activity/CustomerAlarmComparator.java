/*
 * Orders customers by alarm time, earliest first, returning only -1, 0 or 1 from the sign of the
 * difference.
 */
package com.bravirel.creditassitant.activity;

import com.bravirel.creditassitant.model.Customer;

import java.util.Comparator;

final class CustomerAlarmComparator implements Comparator {
	
	final AlarmListActivity activity;
	
	/**
	 * 构造函数
	 * @param activity
	 */
	CustomerAlarmComparator(AlarmListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final int compare(Object object1, Object object2) {		
		Customer customer1 = (Customer) object1;			
		Customer customer2 = (Customer) object2;		
		long diff = customer2.getAlarmTime() - customer1.getAlarmTime();
		if (diff == 0) {
			return 0;
		}
		// Times 100 and 200 give diff 100, which returns -1, so 100 sorts first.
		return (diff < 0) ? 1 : -1;
	}
}
