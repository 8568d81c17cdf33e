/*
 * Plain holder for the logged-in account and the bound bd account. mobile, password and invite
 * mobile can be read and written, while safe, vip, bdMobile, bdPassword and loggedIn only have
 * setters here.
 */
package com.bravirel.creditassitant.model;

/**
 * 当前登录用户, plus the bound partner (bd) account.
 */
public class UserAccount {
	private String accountId;
	private String mobile;
	private String password;
	private String inviteMobile;
	private boolean safe;
	/**
	 * vip is kept as a String, while the account reply in UserData carries it as an int.
	 */
	private String vip;
	private String bdMobile;
	private String bdPassword;
	private boolean loggedIn;

	public String getAccountId() {
		return accountId;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getInviteMobile() {
		return inviteMobile;
	}

	public void setInviteMobile(String inviteMobile) {
		this.inviteMobile = inviteMobile;
	}

	public void setSafe(boolean safe) {
		this.safe = safe;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public void setBdMobile(String bdMobile) {
		this.bdMobile = bdMobile;
	}

	public void setBdPassword(String bdPassword) {
		this.bdPassword = bdPassword;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}
}
