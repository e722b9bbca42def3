package com.mimezo.app.bean.pag;

import java.util.List;

/**
 * Result handed to WaBaoCallBackInterface.success: the server's detail text and, for list
 * requests, the list itself (FragmentBean or ExchangeRecordBean).
 */
public class WaBaoBaseBean {
	private String message;
	/**
	 * Wildcard list: callers cast each element to the bean type of their request.
	 */
	private List<?> data;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<?> getData() {
		return data;
	}

	public void setData(List<?> data) {
		this.data = data;
	}
}
