/*
 * Orders Customer objects by entry time, newest first, for the sort in refreshList. Because this
 * is a raw Comparator that casts both arguments, the list being sorted must hold only Customer
 * objects.
 */
package com.bravirel.creditassitant.activity;

import com.bravirel.creditassitant.model.Customer;

import java.util.Comparator;

class CustomerListTimeComparator implements Comparator {

	public CustomerListTimeComparator(CustomerListFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Sorts newest first: the larger time comes first, so 200 sorts before 100. Comparing instead
	 * of subtracting keeps long differences from overflowing an int.
	 */
	@Override
	public int compare(Object obj1, Object obj2) {
		Customer customer1 = (Customer) obj1;
		Customer customer2 = (Customer) obj2;
		long time1 = customer1.getTime();
		long time2 = customer2.getTime();
		if (time1 > time2)
			return -1;
		else if (time1 == time2)
			return 0;
		else
			return 1;
	}

	final CustomerListFragment fragment;
	
}
