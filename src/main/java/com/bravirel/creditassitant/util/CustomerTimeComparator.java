/*
 * Orders Customer objects by getTime ascending; CallLogUtil.sortCustomers uses it on a raw list,
 * so every element must be a Customer.
 */
package com.bravirel.creditassitant.util;

import com.bravirel.creditassitant.model.Customer;

import java.util.Comparator;

final class CustomerTimeComparator implements Comparator {
	public int compare(Object object1, Object object2) {
		Customer customer1 = (Customer) object1;
		Customer customer2 = (Customer) object2;
		// Ascending by getTime. Equal times give 0.
		return customer1.getTime() < customer2.getTime() ? -1 : (customer1.getTime() == customer2.getTime() ? 0 : 1);
	}
}
