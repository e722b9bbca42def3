package com.mimezo.app.util.user;

import java.util.List;

/**
 * The ad list answer: code and detail from BaseData, and the ads in data.
 */
public class BannerBeanData extends BaseData {
	/**
	 * Stays null until set. Check it before reading the ads.
	 */
	private List<BannerBean> data;

	public List<BannerBean> getData() {
		return data;
	}

	public void setData(List<BannerBean> data) {
		this.data = data;
	}
}
