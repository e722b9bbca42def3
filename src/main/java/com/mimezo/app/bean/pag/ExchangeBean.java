/*
 * Extends BaseData with a list of ExchangeStateBean items; getData returns null until setData has
 * been called.
 */
package com.mimezo.app.bean.pag;

import com.mimezo.app.util.user.BaseData;

import java.util.List;

public class ExchangeBean extends BaseData{

	private List<ExchangeStateBean> data;

	public List<ExchangeStateBean> getData() {
		return data;
	}

	public void setData(List<ExchangeStateBean> data) {
		this.data = data;
	}
}
