package com.mimezo.app.util.user;

import java.util.List;

/**
 * 可兑换卡券列表的返回数据
 */
public class ExchangeCardData extends BaseData {
	/**
	 * Stays null until set.
	 */
	private List<ExchangeCardBean> data;

	public List<ExchangeCardBean> getData() {
		return data;
	}

	public void setData(List<ExchangeCardBean> data) {
		this.data = data;
	}
}
