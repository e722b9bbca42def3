package com.mimezo.app.util.user;

import java.util.List;

/**
 * 银豆明细的返回数据
 */
public class ScoreLogData extends BaseData {
	/**
	 * Stays null until set.
	 */
	private List<ScoreLogbean> data;

	public List<ScoreLogbean> getData() {
		return data;
	}

	public void setData(List<ScoreLogbean> data) {
		this.data = data;
	}
}
