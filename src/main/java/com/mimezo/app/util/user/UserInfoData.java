package com.mimezo.app.util.user;

import java.util.List;

/**
 * 用户详情的返回数据
 */
public class UserInfoData extends BaseData {
	/**
	 * Stays null until set.
	 */
	private List<UserBean> data;

	public List<UserBean> getData() {
		return data;
	}

	public void setData(List<UserBean> data) {
		this.data = data;
	}
}
