package com.mimezo.app.baidupush;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 推送辅助方法：读取manifest中的meta-data，以及缓存推送日志
 */
public class Utils {

	/** 推送消息的log信息 */
	public static String logStringCache = "";

	/**
	 * 获取application节点下的meta-data值，没有时返回null
	 */
	public static String getMetaValue(Context context, String metaKey) {
		try {
			// GET_META_DATA is required, or ai.metaData comes back null.
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			if (metaData != null) {
				Object value = metaData.get(metaKey);
				// The system stores numeric meta-data values as numbers, not Strings, so toString
				// is used to return their text as well.
				return value == null ? null : value.toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 读取保存的推送日志
	 */
	public static String getLogText(Context context) {
		SharedPreferences sp = context.getSharedPreferences("push", Context.MODE_PRIVATE);
		// Returns "" when no log has been saved.
		return sp.getString("log_text", "");
	}
}
