/*
 * Stores a notification on/off flag in the private notice_switch preferences, and the flag reads
 * as on until it is first written. Opening saves the flag and then calls WifiUtil.send with the
 * current network name, or with a not-connected text when WifiUtil.isWiFiActive is false. Closing
 * only saves the flag.
 */
package com.mimezo.app.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.mimezo.app.util.WifiUtil;

public class NoticeSwitch {
	// 是否开启通知
	private final String OPENFLAG = "isOpen";
	private SharedPreferences sp;
	private Context mContext;

	public NoticeSwitch(Context c) {
		mContext = c;
		sp = mContext.getSharedPreferences("notice_switch", Context.MODE_PRIVATE);
	}

	// 返回通知开关是否开启
	public boolean isOpen() {
		return sp.getBoolean(OPENFLAG, true);
	}

	// 开启通知
	public void openNotice() {
		sp.edit().putBoolean(OPENFLAG, true).commit();
		// 当前取hotName
		WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		if (WifiUtil.isWiFiActive(mContext)) {
			WifiInfo w_info = wm.getConnectionInfo();
			String curr_ssid = w_info.getSSID();
			// getSSID returns the name wrapped in double quotes, so they are stripped before
			// sending.
			curr_ssid = curr_ssid.replace("\"", "");
			WifiUtil.send("", curr_ssid, mContext, 0);
		} else {
			WifiUtil.send("", "WiFi未连接", mContext, 0);
		}

	}

	// 关闭通知
	public void closeNotice() {
		sp.edit().putBoolean(OPENFLAG, false).commit();
	}
}
