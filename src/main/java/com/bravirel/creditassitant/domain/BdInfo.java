/*
 * Plain bean holding balance, card status, current score, name and today's spending, all as
 * unvalidated strings, with paired accessors and no other logic.
 */
package com.bravirel.creditassitant.domain;

public class BdInfo {

	/**
	 * 余额
	 */
	private String balance;
	/**
	 * 信用卡状态
	 */
	private String card_status;
	/**
	 * 当前的信用积分
	 */
	private String current_score;
	/**
	 * 用户名称。
	 */
	private String name;
	/**
	 * 今日消费
	 */
	private String today_spend;

	/**
	 * Getters return the stored value as-is, so a field that was never set reads back as null.
	 */
	public String getBalance() {
		return balance;
	}

	public String getCard_status() {
		return card_status;
	}

	public String getCurrent_score() {
		return current_score;
	}

	public String getName() {
		return name;
	}

	public String getToday_spend() {
		return today_spend;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setCard_status(String card_status) {
		this.card_status = card_status;
	}

	public void setCurrent_score(String current_score) {
		this.current_score = current_score;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setToday_spend(String today_spend) {
		this.today_spend = today_spend;
	}

}
