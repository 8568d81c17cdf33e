/*
 * A row value for a customer chooser that is either a day header (type 0) or a customer (type 1),
 * so code reading it can branch on type.
 */
package com.bravirel.creditassitant.activity;

import com.bravirel.creditassitant.model.Customer;

/**
 * One row of the customer chooser. Headers have type 0 and only header set; customers have type 1
 * and only customer set.
 */
class CustomerListItem {

	public int type;

	public String header;

	public Customer customer;

	CustomerListItem(String header) {
		type = 0;
		this.header = header;
	}

	CustomerListItem(Customer customer) {
		type = 1;
		this.customer = customer;
	}
}
