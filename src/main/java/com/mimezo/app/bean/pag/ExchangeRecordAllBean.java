/*
 * Adds a list of ExchangeRecordBean entries to the BaseData fields; setData keeps the list it is
 * given, which is null until set.
 */
package com.mimezo.app.bean.pag;

import com.mimezo.app.util.user.BaseData;

import java.util.List;

public class ExchangeRecordAllBean extends BaseData{

	private List<ExchangeRecordBean> data;

	public List<ExchangeRecordBean> getData() {
		return data;
	}

	public void setData(List<ExchangeRecordBean> data) {
		this.data = data;
	}
}
