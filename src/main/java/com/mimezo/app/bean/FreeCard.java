package com.mimezo.app.bean;

/**
 * 领取到的免费上网卡：账号与密码
 */
public class FreeCard {
	private String card_number;
	private String card_password;

	public String getCard_number() {
		return card_number;
	}

	public void setCard_number(String card_number) {
		this.card_number = card_number;
	}

	public String getCard_password() {
		return card_password;
	}

	public void setCard_password(String card_password) {
		this.card_password = card_password;
	}
}
