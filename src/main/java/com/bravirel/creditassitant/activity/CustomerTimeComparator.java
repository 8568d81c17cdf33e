/*
 * Orders customers newest first by getTime: a larger time sorts earlier, so 200 against 100 gives
 * -1. Comparing rather than subtracting keeps large long values from overflowing.
 */
package com.bravirel.creditassitant.activity;

import com.bravirel.creditassitant.model.Customer;

import java.util.Comparator;

final class CustomerTimeComparator implements Comparator {
	final ChooseCustomerActivity activity;
	
    CustomerTimeComparator(ChooseCustomerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int compare(Object obj, Object obj1) {
        Customer customer = (Customer)obj;
        Customer customer2 = (Customer)obj1;
        long l = customer.getTime();
        long l2 = customer2.getTime();
        return l <= l2 ? l!= l2 ? 1 : 0
                   : -1;
    }
}
