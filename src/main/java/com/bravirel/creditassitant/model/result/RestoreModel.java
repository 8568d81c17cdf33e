/*
 * Pairs the common Result with the restored customers, parsed straight into Customer objects;
 * check mResult's error before using mData.
 */
package com.bravirel.creditassitant.model.result;

import com.bravirel.creditassitant.json.JSONBean;
import com.bravirel.creditassitant.model.Customer;

/**
 * The "data" of the /appapi/recover reply, {"data":[customer...]}: the customers backed up to the server.
 */
public class RestoreModel implements JSONBean {
	private static final long serialVersionUID = 1L;

	public Result mResult;
	public Customer[] mData;
}
