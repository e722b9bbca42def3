/*
 * Asks ConnectivityManager about the active network. checkNetwork reports whether one exists and
 * is available. getNetName returns its type name, such as WIFI or MOBILE, or null when there is no
 * network or it is unavailable.
 */
package com.mimezo.app.util.user;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {
	public static boolean checkNetwork(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return connManager.getActiveNetworkInfo() != null ? connManager
				.getActiveNetworkInfo().isAvailable() : false;
	}

	public static String getNetName(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connManager.getActiveNetworkInfo();
		return (netInfo != null && netInfo.isAvailable()) ? netInfo
				.getTypeName() : null;
	}
}
