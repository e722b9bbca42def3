package com.mimezo.app.util.user;

import java.util.List;

/**
 * 用户卡包的返回数据，data[0] 带卡总数与卡列表
 */
public class UserCardData extends BaseData {
	/**
	 * Stays null until set. The card total and card list are in data[0].
	 */
	private List<CardData> data;

	public List<CardData> getData() {
		return data;
	}

	public void setData(List<CardData> data) {
		this.data = data;
	}
}
