package com.mimezo.app.bean;

/**
 * A saved router admin account.
 */
public class RouterAccount {
	/**
	 * Both values are fixed at construction and have no setters.
	 */
	private String account;
	private String password;

	public RouterAccount(String account, String password) {
		this.account = account;
		this.password = password;
	}

	public String getAccount() {
		return account;
	}

	public String getPassword() {
		return password;
	}
}
