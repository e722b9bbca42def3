package com.mimezo.app.util.discovery;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.mimezo.app.util.WifiUtil;

/**
 * The Wi-Fi network the phone is on: its IP, the gateway and the prefix length (cidr). Also
 * converts IPv4 strings to and from unsigned numbers.
 */
public class NetInfo {

	public String ip;
	public String gatewayIp;
	public int cidr = 24;

	public NetInfo(Context context) {
		ip = WifiUtil.getWifiIP(context);
		gatewayIp = WifiUtil.getWifiLYIP(context);
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(
				Context.WIFI_SERVICE);
		DhcpInfo dhcp = wm.getDhcpInfo();
		if (dhcp.netmask != 0) {
			cidr = Integer.bitCount(dhcp.netmask);
		}
	}

	/** "192.168.1.10" → 3232235786 */
	public static long getUnsignedLongFromIp(String ip) {
		long value = 0;
		if (ip == null) {
			return value;
		}
		String[] parts = ip.split("\\.");
		if (parts.length != 4) {
			return value;
		}
		try {
			for (int i = 0; i < 4; i++) {
				value = (value << 8) | (Long.parseLong(parts[i].trim()) & 0xff);
			}
		} catch (NumberFormatException e) {
			// Null input, a wrong part count or a non-numeric part all give 0.
			return 0;
		}
		return value;
	}

	/** 3232235786 → "192.168.1.10" */
	public static String getIpFromLongUnsigned(long ip) {
		// Only the low 32 bits are read; any higher bits are dropped.
		return ((ip >> 24) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 8) & 0xff) + "."
				+ (ip & 0xff);
	}
}
