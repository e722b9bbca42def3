package com.mimezo.app.util.inter;

/**
 * Single boolean result; the meaning of true is set by the caller.
 */
public interface CheckDNSSafeCallBack {
	
	/**
	 * 设置成功后是否安全的回调
	 * 
	 * @param b
	 */
	public void putSafeInfo(boolean b);

}
