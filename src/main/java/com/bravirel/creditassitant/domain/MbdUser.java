/*
 * Bean holding only the key string, with no setter.
 */
package com.bravirel.creditassitant.domain;

/**
 * 合作方登录用户, carrying the login key.
 */
public class MbdUser {
	private String key;

	public String getKey() {
		return key;
	}
}
