package com.mimezo.app.util.user;

import java.util.List;

/**
 * 登录、注册的返回数据
 */
public class LoginData extends BaseData {
	/**
	 * Stays null until set. The session id is in data[0].
	 */
	private List<SessionBean> data;

	public List<SessionBean> getData() {
		return data;
	}

	public void setData(List<SessionBean> data) {
		this.data = data;
	}
}
