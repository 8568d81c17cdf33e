/*
 * Common status object, embedded in every reply class here as mResult and read through its two
 * getters.
 */
package com.bravirel.creditassitant.model.result;

import com.bravirel.creditassitant.json.JSONBean;

/**
 * The "result" object of a server reply: {"error":0,"msg":".."}; error 0 means success.
 */
public class Result implements JSONBean {
	private static final long serialVersionUID = 1L;

	public int mError;
	public String mMsg;

	public int getError() {
		return mError;
	}

	public String getMsg() {
		return mMsg;
	}
}
