// Stand-in for Umeng analytics' MobclickAgent: there is no analytics service here, so page and event
// reports are only written to the log, and no online config is ever fetched.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context.getClass().getSimpleName());
	}

	public static void onEvent(Context context, String eventId) {
		Log.d(TAG, "onEvent " + eventId);
	}

	public static void updateOnlineConfig(Context context) {
		Log.d(TAG, "updateOnlineConfig: no online config service");
	}

	/** No online config is served, so every parameter is unset: "" (never null). */
	public static String getConfigParams(Context context, String key) {
		return "";
	}
}
