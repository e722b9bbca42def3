package com.mimezo.app.util.user;

import java.util.List;

/**
 * 查询签到天数的返回数据
 */
public class CheckSignReturnData extends BaseData {
	/**
	 * Stays null until set. The sign state is in the ReturnData entries.
	 */
	private List<ReturnData> data;

	public List<ReturnData> getData() {
		return data;
	}

	public void setData(List<ReturnData> data) {
		this.data = data;
	}
}
