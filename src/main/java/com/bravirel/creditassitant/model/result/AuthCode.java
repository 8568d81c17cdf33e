/*
 * Reply holding the common Result and an auth code string, both read through getters; the code is
 * meaningful only when the error is 0.
 */
package com.bravirel.creditassitant.model.result;

import com.bravirel.creditassitant.json.JSONBean;

/**
 * {"result":{"error":0,"msg":".."},"auth_code":".."}
 */
public class AuthCode implements JSONBean {
	private static final long serialVersionUID = 1L;

	public Result mResult;
	public String mAuth_Code;

	public Result getResult() {
		return mResult;
	}

	public String getAuth_Code() {
		return mAuth_Code;
	}
}
