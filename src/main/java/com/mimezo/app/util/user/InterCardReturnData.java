/*
 * Response wrapper that adds a list of FreeCard entries to the fields of BaseData.
 */
package com.mimezo.app.util.user;

import com.mimezo.app.bean.FreeCard;

import java.util.List;

public class InterCardReturnData extends BaseData {
	private List<FreeCard> data;

	public List<FreeCard> getData() {
		return data;
	}

	public void setData(List<FreeCard> data) {
		this.data = data;
	}
}
