/*
 * Response wrapper that adds a list of BlackUser entries to the fields of BaseData.
 */
package com.mimezo.app.util.user;

import java.util.List;

public class BlackUserReturnData extends BaseData {
	private List<BlackUser> data;

	public List<BlackUser> getData() {
		return data;
	}

	public void setData(List<BlackUser> data) {
		this.data = data;
	}
}
