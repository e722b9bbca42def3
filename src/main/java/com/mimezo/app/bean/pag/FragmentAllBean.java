/*
 * Puts a list of FragmentBean items on top of BaseData, exposed through getData and setData
 * without copying it.
 */
package com.mimezo.app.bean.pag;

import com.mimezo.app.util.user.BaseData;

import java.util.List;

public class FragmentAllBean extends BaseData{

	private List<FragmentBean> data;

	public List<FragmentBean> getData() {
		return data;
	}

	public void setData(List<FragmentBean> data) {
		this.data = data;
	}
}
