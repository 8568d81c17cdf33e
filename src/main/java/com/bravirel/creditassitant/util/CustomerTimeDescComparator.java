/*
 * Orders Customer objects by getTime descending, so the most recent customer comes first.
 */
package com.bravirel.creditassitant.util;

import com.bravirel.creditassitant.model.Customer;

import java.util.Comparator;

final class CustomerTimeDescComparator implements Comparator {
	final CustomerManager customerManager;

	CustomerTimeDescComparator(final CustomerManager customerManager) {
		this.customerManager = customerManager;
	}

	public int compare(Object object1, Object object2) {
		Customer customer1 = (Customer) object1;
		Customer customer2 = (Customer) object2;
		// A larger time on customer2 returns 1, which puts customer1 after it; for example, times
		// 5 and 9 sort as 9, 5.
		if (customer2.getTime() > customer1.getTime()) {
			return 1;
		} else if (customer2.getTime() < customer1.getTime()) {
			return -1;
		} else {
			return 0;
		}
	}
}
