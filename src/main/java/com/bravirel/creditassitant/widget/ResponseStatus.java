/*
 * Immutable holder for a numeric status code and a message. The no-argument form gives code -1 and
 * a null message.
 */
package com.bravirel.creditassitant.widget;

public final class ResponseStatus {
	private String message;
	private int code;
	private boolean flag;

	public ResponseStatus() {
		this(-1, null);
	}

	public ResponseStatus(int code, String message) {
		this.code = -1;
		this.message = message;
		this.code = code;
	}

	public final String getMessage() {
		return this.message;
	}

	public final int getCode() {
		return this.code;
	}

	public final boolean isFlagged() {
		return this.flag;
	}
}
