package com.mimezo.app.util;

import java.util.UUID;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 设备唯一标识: IMEI, 取不到时用 ANDROID_ID, 再取不到时生成一个 UUID 并保存, 以后一直使用它.
 */
public class GetIMEI {

	public static String getUDID(Context context) {
		String udid = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			udid = tm.getDeviceId();
		} catch (Exception e) {
			// 没有 READ_PHONE_STATE 权限或系统不再提供 IMEI
		}
		if (TextUtils.isEmpty(udid)) {
			udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		if (TextUtils.isEmpty(udid)) {
			SharedPreferences sp = context.getSharedPreferences("device_udid", Context.MODE_PRIVATE);
			udid = sp.getString("udid", null);
			if (udid == null) {
				udid = UUID.randomUUID().toString().replace("-", "");
				sp.edit().putString("udid", udid).commit();
			}
		}
		return udid;
	}
}
