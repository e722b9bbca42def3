package com.mimezo.app.util.user;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.mimezo.app.util.GetIMEI;

public class PhoneInfoUtil {

	/** 设备ID */
	public static String getPhoneId(Context context) {
		return GetIMEI.getUDID(context);
	}

	/** 本机WiFi网卡MAC地址 (aa:bb:cc:dd:ee:ff), 取不到时为空串 */
	public static String getLocalMacAddress(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wm.getConnectionInfo();
		// Returns "" instead of null, so callers can use the result without a null check.
		if (info == null || info.getMacAddress() == null) {
			return "";
		}
		return info.getMacAddress();
	}

	/** 本应用的 versionCode */
	public static int getVerCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns 0 when the package info cannot be read.
			return 0;
		}
	}

	/** dp 转 px */
	public static int Dp2Px(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus 0.5 is 5.
		return (int) (dp * scale + 0.5f);
	}
}
