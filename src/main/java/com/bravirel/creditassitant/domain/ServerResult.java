/*
 * Both fields are strings, so callers compare error as text rather than as a number.
 */
package com.bravirel.creditassitant.domain;

/**
 * The "result" object of a server reply: error code ("0" = success) and message.
 */
public class ServerResult {
	private String error;
	private String msg;

	public String getError() {
		return error;
	}

	public String getMsg() {
		return msg;
	}
}
