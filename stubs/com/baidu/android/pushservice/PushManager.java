// Stand-in for Baidu push's PushManager: no push service exists here, so startWork registers nothing
// remotely; it remembers the login type and api key, and the notification builders are kept by id.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PushManager {

	private static final String TAG = "PushManager";

	private static int sLoginType;
	private static String sApiKey;
	private static Map<Integer, CustomPushNotificationBuilder> sBuilders = new HashMap<Integer, CustomPushNotificationBuilder>();

	public static void startWork(Context context, int loginType, String apiKey) {
		sLoginType = loginType;
		sApiKey = apiKey;
		Log.d(TAG, "startWork type=" + loginType + " apiKey=" + apiKey + " (no push service)");
	}

	public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
		sBuilders.put(id, builder);
	}

	public static int getLoginType() {
		return sLoginType;
	}

	public static String getApiKey() {
		return sApiKey;
	}

	public static CustomPushNotificationBuilder getNotificationBuilder(int id) {
		return sBuilders.get(id);
	}
}
