/*
 * Response wrapper that adds a list of EarnBean entries to BaseData.
 */
package com.mimezo.app.util.user;

import java.util.List;

public class EarnBeanData extends BaseData {
	private List<EarnBean> data;

	public List<EarnBean> getData() {
		return data;
	}

	public void setData(List<EarnBean> data) {
		this.data = data;
	}

}
