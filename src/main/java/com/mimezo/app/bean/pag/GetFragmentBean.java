/*
 * Extends BaseData with a list of GetFragmentStateBean items; getData returns whatever setData
 * last received, or null.
 */
package com.mimezo.app.bean.pag;

import com.mimezo.app.util.user.BaseData;

import java.util.List;

public class GetFragmentBean extends BaseData{

	private List<GetFragmentStateBean> data;

	public List<GetFragmentStateBean> getData() {
		return data;
	}

	public void setData(List<GetFragmentStateBean> data) {
		this.data = data;
	}
}
