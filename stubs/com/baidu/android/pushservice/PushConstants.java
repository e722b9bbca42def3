// Stand-in for Baidu push's PushConstants: only the login type the app passes to PushManager.startWork.
package com.baidu.android.pushservice;

public class PushConstants {

	/** Log in to the push service with the api key from the manifest meta-data. */
	public static final int LOGIN_TYPE_API_KEY = 0;
}
