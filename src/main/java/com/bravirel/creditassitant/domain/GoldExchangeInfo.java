/*
 * Bean for one gold exchange option, holding a title, the text des and an int type; unlike the
 * other domain beans it has setters, so code can fill it.
 */
package com.bravirel.creditassitant.domain;

/**
 * 金币兑换项. type 1-6; even types are phone recharges.
 */
public class GoldExchangeInfo {
	private String title;
	private String des;
	private int type;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
