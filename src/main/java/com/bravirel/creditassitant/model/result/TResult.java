/*
 * Account reply that pairs the common Result with a UserData carrying the vip value as an int.
 */
package com.bravirel.creditassitant.model.result;

import com.bravirel.creditassitant.json.JSONBean;

/**
 * {"result":{"error":0,"msg":".."},"data":{"vip":N}}
 */
public class TResult implements JSONBean {
	private static final long serialVersionUID = 1L;

	public Result mResult;
	public UserData mData;
}
