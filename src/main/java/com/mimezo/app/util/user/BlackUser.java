package com.mimezo.app.util.user;

/**
 * 黑名单中的一项
 */
public class BlackUser {
	private String telephone;

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
}
