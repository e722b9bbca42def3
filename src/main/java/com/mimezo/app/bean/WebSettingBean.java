package com.mimezo.app.bean;

/**
 * Remote web management state read from the router: "1" open, "0" closed.
 */
public class WebSettingBean {
	/**
	 * Raw string as read from the router. Values other than "1" and "0" are stored as they are.
	 */
	private String state;

	public void setState(String state) {
		this.state = state;
	}
}
