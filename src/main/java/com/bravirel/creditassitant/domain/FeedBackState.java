/*
 * Serializable bean carrying a feedback status and its description as strings, with a fixed
 * serialVersionUID of 1.
 */
package com.bravirel.creditassitant.domain;

import java.io.Serializable;

public class FeedBackState implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 反馈状态
	 */
	private String status;
	/**
	 * 反馈状态描述
	 */
	private String status_comment;

	public String getStatus() {
		return status;
	}

	public String getStatus_comment() {
		return status_comment;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStatus_comment(String status_comment) {
		this.status_comment = status_comment;
	}
}
