package com.mimezo.app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.mimezo.app.bean.RunningAppInfoBean;
import com.mimezo.app.crash.MyApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The running apps that can be cleaned (user apps other than this one), and cleaning them.
 */
public class AppInfoUtil {

	/**
	 * The running user apps, one per package, with their labels.
	 */
	public static List<RunningAppInfoBean> getAppNameList(Context context) {
		List<RunningAppInfoBean> list = new ArrayList<RunningAppInfoBean>();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		PackageManager pm = context.getPackageManager();
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return list;
		}
		HashSet<String> seen = new HashSet<String>();
		seen.add(context.getPackageName());
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.pkgList == null) {
				continue;
			}
			for (String pkg : process.pkgList) {
				if (!seen.add(pkg)) {
					continue;
				}
				try {
					ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
					if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
						continue;
					}
					RunningAppInfoBean bean = new RunningAppInfoBean();
					bean.setName(pm.getApplicationLabel(info).toString());
					bean.setPackageName(pkg);
					list.add(bean);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	/**
	 * Ends the background processes of the running user apps; returns how many apps.
	 */
	public static int killBackgrountProcess() {
		Context context = MyApplication.getInstance();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppInfoBean> list = getAppNameList(context);
		for (RunningAppInfoBean bean : list) {
			am.killBackgroundProcesses(bean.getPackageName());
		}
		return list.size();
	}
}
