/*
 * Checked exception that wraps the cause of a failed reply parse; callers must catch it, as
 * SmsCodeActivity's request callback does.
 */
package com.bravirel.creditassitant.exception;

/**
 * Thrown when a server reply cannot be turned into the expected bean.
 */
public class ApiException extends Exception {
	private static final long serialVersionUID = 1L;

	public ApiException(String message, Throwable cause) {
		super(message, cause);
	}

	public ApiException(Throwable cause) {
		super(cause);
	}
}
