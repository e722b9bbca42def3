package com.mimezo.app.util.inter;

public interface ConnInfoCallBack {
	/**
	 * @param b 请求联网是否成功的回调
	 */
	public void putData(boolean b);

}
