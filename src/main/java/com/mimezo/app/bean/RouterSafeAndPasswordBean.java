package com.mimezo.app.bean;

/**
 * The router's Wi-Fi security: type 0 is an open network, other values an encrypted one; password
 * is the Wi-Fi key.
 */
public class RouterSafeAndPasswordBean {
	/**
	 * Defaults to 0, the open-network value, until setType is called.
	 */
	private int type;
	private String password;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
