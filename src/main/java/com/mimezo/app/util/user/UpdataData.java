/*
 * Response wrapper that adds a list of UpData entries to BaseData.
 */
package com.mimezo.app.util.user;

import com.mimezo.app.bean.UpData;

import java.util.List;

public class UpdataData extends BaseData {
	private List<UpData> data;

	public List<UpData> getData() {
		return data;
	}

	public void setData(List<UpData> data) {
		this.data = data;
	}
}
