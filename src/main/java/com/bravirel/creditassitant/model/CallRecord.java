/*
 * Serializable holder of one call log entry. Its accessors store and return values as given, with
 * no conversion.
 */
package com.bravirel.creditassitant.model;

import java.io.Serializable;

/**
 * One entry of the phone's call log. url is the number, createTime the call date.
 * type is the CallLog.Calls type (1 incoming, 2 outgoing, 3 missed).
 */
public final class CallRecord implements Serializable {
	private static final long serialVersionUID = 1L;

	private String url;
	/**
	 * Kept as the raw int; nothing here limits it to the listed values.
	 */
	private int type;
	private long createTime;
	private long duration;

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final int getType() {
		return type;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final long getCreateTime() {
		return createTime;
	}

	public final void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public final long getDuration() {
		return duration;
	}

	public final void setDuration(long duration) {
		this.duration = duration;
	}
}
