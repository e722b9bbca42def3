package com.mimezo.app.adapter;

/**
 * ListView中对数据操作的接口
 */
public interface AdapterActionListener {
	/**
	 *  操作开始（一般是路由操作，比如，将某台设备加入黑名单）
	 */
	void begin();
	/**
	 *  操作成功
	 */
	void success();
	/**
	 *  操作失败
	 */
	void failure();
}
