/*
 * One row of the customer list: either a header with a title (viewType 0) or a customer (viewType
 * 1). The adapter may draw a customer row with its type 2 layout instead.
 */
package com.bravirel.creditassitant.activity;

import com.bravirel.creditassitant.model.Customer;

class ListEntry {

	public int viewType;

	public String header;

	public Customer customer;

	public ListEntry(CustomerListFragment fragment, String header) {
		this.fragment = fragment;
		viewType = 0;
		this.header = header;
	}

	public ListEntry(CustomerListFragment fragment, Customer customer) {
		this.fragment = fragment;
		viewType = 1;
		this.customer = customer;
	}

	final CustomerListFragment fragment;
	
}
