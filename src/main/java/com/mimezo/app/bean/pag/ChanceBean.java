/*
 * Adds a list of ChanceStateBean entries to the fields inherited from BaseData; the list stays
 * null until setData is called.
 */
package com.mimezo.app.bean.pag;

import com.mimezo.app.util.user.BaseData;

import java.util.List;

public class ChanceBean extends BaseData{

	private List<ChanceStateBean> data;

	public List<ChanceStateBean> getData() {
		return data;
	}

	public void setData(List<ChanceStateBean> data) {
		this.data = data;
	}
	
}
