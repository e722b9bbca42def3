/*
 * Response wrapper that adds a list of CardDetailbean items to BaseData.
 */
package com.mimezo.app.util.user;

import java.util.List;

public class CardDetailData extends BaseData {
	private List<CardDetailbean> data;

	public List<CardDetailbean> getData() {
		return data;
	}

	public void setData(List<CardDetailbean> data) {
		this.data = data;
	}

}
