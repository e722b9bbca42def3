/*
 * Reports a support state as one of the three int constants declared here.
 */
package com.mimezo.app.util.inter;

public interface UtilSupportListener {
	
	public static final int NOSUPPORT = 0;
	public static final int SUCCESS = 1;
	public static final int FAILURE = 2;

	/**
	 * 是否支持
	 */
	public void putData(int state); 

}
