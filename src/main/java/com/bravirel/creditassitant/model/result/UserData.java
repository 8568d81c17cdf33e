/*
 * Holds only mVip, the integer vip value nested as data in TResult.
 */
package com.bravirel.creditassitant.model.result;

import com.bravirel.creditassitant.json.JSONBean;

/**
 * The "data" object of an account reply: {"vip":N}.
 */
public class UserData implements JSONBean {
	private static final long serialVersionUID = 1L;

	public int mVip;
}
