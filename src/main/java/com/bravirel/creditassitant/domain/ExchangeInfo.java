/*
 * Getter-only bean for one exchange record: content text, date and mobile, all kept as strings.
 */
package com.bravirel.creditassitant.domain;

/**
 * 兑换记录
 */
public class ExchangeInfo {
	private String content;
	private String date;
	private String mobile;

	public String getContent() {
		return content;
	}

	public String getDate() {
		return date;
	}

	public String getMobile() {
		return mobile;
	}
}
