package com.mimezo.app.common.shortcut;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;

/**
 * 桌面快捷方式
 */
public class ShortCutUtils {

	private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

	/**
	 * 在桌面添加打开cls的快捷方式，只添加一次
	 */
	public static void addShortCut(Context context, String name, Class<?> cls, int iconRes) {
		SharedPreferences sp = context.getSharedPreferences("shortcut", Context.MODE_PRIVATE);
		if (sp.getBoolean(name, false)) {
			return;
		}
		Intent launchIntent = new Intent(Intent.ACTION_MAIN);
		launchIntent.setClass(context, cls);
		launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		Intent shortcut = new Intent(ACTION_INSTALL_SHORTCUT);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		// 不允许重复创建
		shortcut.putExtra("duplicate", false);
		Parcelable icon = Intent.ShortcutIconResource.fromContext(context, iconRes);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
		context.sendBroadcast(shortcut);
		sp.edit().putBoolean(name, true).commit();
	}
}
