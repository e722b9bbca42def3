/*
 * Request callback with a start hook, a String content hook and a failure hook.
 */
package com.mimezo.app.util.inter;

public interface SuccessCallBack {
	
	public void doStart();
	
	public void callBack(String content);
	
	public void doFailure();
}
