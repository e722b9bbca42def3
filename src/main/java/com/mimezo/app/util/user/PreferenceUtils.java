/*
 * Reads and writes small values in app-private SharedPreferences files. The network IP is kept in
 * constants_info, the session id in wifi_manager_user_config, and a guide flag in local_config.
 * Each call opens its file by name again.
 */
package com.mimezo.app.util.user;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
	/**
	 * 保存netIP数据
	 */
	public static boolean savaNetIP(Context context,
			String content) {
		SharedPreferences sharedPre = context.getSharedPreferences(
				"constants_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPre.edit();
		editor.putString("net_ip", content);
		// commit writes synchronously and returns whether the write succeeded.
		return editor.commit();
	}

	/**
	 * 获取NetIP数据
	 */
	public static String getNetIP(Context context) {
		SharedPreferences sharedPre = context.getSharedPreferences(
				"constants_info", Context.MODE_PRIVATE);
		// Returns "" until savaNetIP has run, and editUrl substitutes that for -ip-.
		return sharedPre.getString("net_ip", "");
	}

	/**
	 * 获取sessionID
	 */
	public static String getSession(Context context) {
		SharedPreferences sharedPre = context.getSharedPreferences(
				"wifi_manager_user_config", Context.MODE_PRIVATE);
		// Read from the file the login writes it to; returns an empty string if nothing is saved.
		return sharedPre.getString("session_id", "");
	}

	/** 是否显示引导页面、气泡 */
	public static boolean isShowGuide(Context context) {
		SharedPreferences sharedPre = context.getSharedPreferences(
				"local_config", Context.MODE_PRIVATE);
		int showCode = sharedPre.getInt("is_show", 0);
		// The guide shows until is_show holds exactly 38. A fresh install reads the default 0, so
		// the result is true.
		return showCode != 38;
	}

	/** 不再显示引导页面 */
	public static void setNoshowGuide(Context context) {
		SharedPreferences sharedPre = context.getSharedPreferences(
				"local_config", Context.MODE_PRIVATE);
		// Writes the 38 that isShowGuide checks, so the two values must stay the same.
		sharedPre.edit().putInt("is_show", 38).commit();
	}
}
