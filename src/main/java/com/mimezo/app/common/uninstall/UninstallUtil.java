/*
 * Holds a fixed list of package names with display names, finds which one is installed and opens
 * the system uninstall screen for a package. isAvilible stores the index of the first installed
 * entry in mNamePosition; both arrays hold eleven entries, so that index is in range for
 * mSoftNames too.
 */
package com.mimezo.app.common.uninstall;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/*******
 * 卸载工具类
 */
public class UninstallUtil {
	public static String[] mSoftPackageNames = {
		"com.snda.wifilocating",
		"com.qihoo.freewifi",
		"starfish.ocean",
		"com.autoconnectwifi.app",
		"zte.com.wilink",
		"com.autoconnectwifi.app",
		"com.yimian.freewifi",
		"com.zhaowifi.freewifi",
		"com.wifigx.wifishare",
		"com.lianlian",
		"com.zlianjie.coolwifi",
        
	};
	
	public static String[] mSoftNames = {
		"WiFi万能钥匙",
		"360免费WiFi",
		"WiFi++",
		"WiFi联网神器",
		"WiFi无线连",
		"WiFi联网神器", 
		"WiFi宝",
		"雷锋WiFi",
		"WiFi共享精灵",
		"联连免费WiFi",
		"酷WiFi",
	};
	
	/**
	 * Stays -1 until a match; a later call that finds nothing leaves the previous index in place.
	 */
	public static int mNamePosition = -1;
	/**
	 * 程序卸载
	 * @param context 上下文
	 * @param packagename 包名
	 */
	public static void uninstallAPK(Context context, String packagename) {
		Uri packageURI = Uri.parse("package:" + packagename);
		// ACTION_DELETE with a package: URI asks the user to confirm removal rather than removing
		// the package directly.
		Intent intent = new Intent(Intent.ACTION_DELETE);
		intent.setData(packageURI);
		context.startActivity(intent);
	}
	
	/**
	 * 判断数组中是否有某个包已安装，有则记录其位置。
	 * @param context 上下文
	 * @param packageNames 包名数组
	 * @return 是否已安装
	 */
	public static boolean isAvilible(Context context, String[] packageNames) {
		final PackageManager packageManager = context.getPackageManager();
		
		//获取所有已安装程序的包信息
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		List<String> pName = new ArrayList<String>();
		//用于存储所有已安装程序的包名
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				pName.add(pn);
			}
		}
		// 判断是否安装
		for (int i = 0; i < packageNames.length; i++) {
			if (pName.contains(packageNames[i])) {
				mNamePosition = i;
				return true;
			}
		}
		return false;
	}
}
