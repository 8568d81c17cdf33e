/*
 * Reply of an order sync: the Result, a count in mRes_total and the orders as SyncOrder objects.
 */
package com.bravirel.creditassitant.model.result;

import com.bravirel.creditassitant.json.JSONBean;

/**
 * {"result":{"error":0},"res_total":N,"data":[order...]}
 */
public class SyncResult implements JSONBean {
	private static final long serialVersionUID = 1L;

	public Result mResult;
	public int mRes_total;
	public SyncOrder[] mData;
}
