package com.mimezo.app.util.user;

/**
 * 登录、注册返回的 data[0]，只带 session_id
 */
public class SessionBean {
	/**
	 * Stays null until set.
	 */
	private String session_id;

	public String getSession_id() {
		return session_id;
	}

	public void setSession_id(String session_id) {
		this.session_id = session_id;
	}
}
