/*
 * Base callback whose hooks all default to no-ops, so subclasses override only what they need.
 */
package com.mimezo.app.util.inter;

public abstract class GetDataCallBack {
	
	public GetDataCallBack(){
	}
	
	public void start(){}
	
	public void finish(){}
	
	public void success(String content){}
	
	public <T> void successBean(T bean){}
	
	public void failure(){}
	
}
