package com.mimezo.app.util.user;

/**
 * The common part of every service answer: {"code":int, "detail":string, ...}; 200 means ok.
 */
public class BaseData {

	/**
	 * code is 0 until set. That is not 200, so an unfilled answer never reads as ok.
	 */
	private int code;
	private String detail;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
