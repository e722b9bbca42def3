package com.mimezo.app.util.user;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.mimezo.app.activity.user.LoginActivity;
import com.mimezo.app.activity.tool.DiscoveryWebActivity;
import com.mimezo.app.common.util.ToastUtils;
import com.mimezo.app.util.http.HeimiHttpUtil;

public class JumpUtils {
	/**
	 * 改变URL
	 * 
	 * @param url
	 * @param userBean
	 * @return
	 */
	private static String editUrl(Context context, String url, UserBean userBean) {
		int mIndex;
		// 用户名
		mIndex = url.indexOf("-username-");
		if (mIndex >= 0 && userBean != null) {
			// replaceAll swaps every occurrence of the placeholder; indexOf only decides whether
			// to try.
			url = url.replaceAll("-username-", userBean.getTelephone());
		}

		// 用户ID
		mIndex = url.indexOf("-userid-");
		if (mIndex >= 0) {
			if (userBean != null) {
				url = url.replaceAll("-userid-", userBean.getId());
			} else {
				// With no user, the login screen is started, but the method goes on and returns a
				// URL that still contains -userid-.
				gotoLogin(context);
			}
		}

		// 网络环境MAC地址
		mIndex = url.indexOf("-mac-");
		if (mIndex >= 0) {
			String mac_address = PhoneInfoUtil.getLocalMacAddress(context);
			url = url.replaceAll("-mac-", mac_address);
		}

		// 网络环境MAC地址 - 以中划线分隔
		mIndex = url.indexOf("-macs-");
		if (mIndex >= 0) {
			String mac_address = PhoneInfoUtil.getLocalMacAddress(context);
			// Example: 00:11:22:33:44:55 becomes 00-11-22-33-44-55 for -macs-, and 001122334455
			// for -macn- below.
			mac_address = mac_address.replaceAll(":", "-");
			url = url.replaceAll("-macs-", mac_address);
		}

		// 网络环境MAC地址 - 去除冒号
		mIndex = url.indexOf("-macn-");
		if (mIndex >= 0) {
			String mac_address = PhoneInfoUtil.getLocalMacAddress(context);
			mac_address = mac_address.replaceAll(":", "");
			url = url.replaceAll("-macn-", mac_address);
		}

		// 手机信息 - 设备ID
		mIndex = url.indexOf("-udid-");
		if (mIndex >= 0) {
			String udid = PhoneInfoUtil.getPhoneId(context);
			url = url.replaceAll("-udid-", udid);
		}

		// 手机信息 - IMEI
		mIndex = url.indexOf("-imei-");
		if (mIndex >= 0) {
			// -imei- gets the same getPhoneId value as -udid-.
			String imei = PhoneInfoUtil.getPhoneId(context);
			url = url.replaceAll("-imei-", imei);
		}

		// 网络环境IP地址
		mIndex = url.indexOf("-ip-");
		if (mIndex >= 0) {
			// If no IP has been saved, this is an empty string, so the placeholder is simply
			// removed.
			String netIP = PreferenceUtils.getNetIP(context);
			url = url.replaceAll("-ip-", netIP);
		}
		// session
		mIndex = url.indexOf("-session-");
		if (mIndex >= 0) {
			String session = PreferenceUtils.getSession(context);
			url = url.replaceAll("-session-", session);
		}
		// Each result passes through HeimiHttpUtil.url, whether or not anything was substituted.
		return HeimiHttpUtil.url(url);
	}

	/**
	 * 跳转登录窗口
	 */
	public static void gotoLogin(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 打开对应ACTIVITY
	 * 
	 * @param mContext
	 * @param cls
	 */
	private static void openActivity(Context mContext, Class<?> cls) {
		Intent intent = new Intent(mContext, cls);
		// 跳转activity
		mContext.startActivity(intent);
	}

	/**
	 * 使用内部浏览器打开网页
	 * 
	 * @param context
	 * @param bundle
	 */
	private static void openInnerWeb(Context context, Bundle bundle) {
		Intent intent = new Intent(context, DiscoveryWebActivity.class);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		context.startActivity(intent);
	}

	/**
	 * 使用系统浏览器打开网页
	 * 
	 * @param context
	 * @param url
	 */
	private static void openSysWeb(Context context, String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(intent);
	}

	/**
	 * 转换URL
	 * 
	 * @param context
	 * @param url
	 * @param user
	 * @param bundle
	 */
	private static void rewriteAndOpenUrl(Context context, String url,
			UserBean user, Bundle bundle) {
		if (url.startsWith("rewrite://inapp/")) {
			String newUrl = url.substring(16, url.length());
			String goUrl = editUrl(context, newUrl, user);
			// bundle must be non-null here, although openInnerWeb itself accepts null.
			bundle.putString("url", goUrl);
			openInnerWeb(context, bundle);
		} else if (url.startsWith("rewrite://sys/")) {
			String newUrl = url.substring(14, url.length());
			String goUrl = editUrl(context, newUrl, user);
			openSysWeb(context, goUrl);
		}
	}

	/**
	 * 跳转路径分析 与处理
	 * 
	 * @param context
	 * @param url
	 * @param user
	 * @param bundle
	 */
	public static void jumpUrlAnalysis(Context context, String url,
			UserBean user, Bundle bundle) {
		// 签到 跳转URL举例: checkin://
		if (url.startsWith("checkin://")) {
			ToastUtils.showToast(context, "签到");
		}
		// 转换URL
		else if (url.startsWith("rewrite://")) {
			rewriteAndOpenUrl(context, url, user, bundle);
		}
		// 页面内分享 跳转URL举例: share://
		else if (url.startsWith("share://")) {
		}
		// 打开WEB路径 跳转URL举例: http://www.baidu.com , https://www.baidu.com
		// inhttps://www.baidu.com , inhttp://www.baidu.com
		else if (url.startsWith("inhttps://") || url.startsWith("inhttp://")
				|| url.startsWith("https://") || url.startsWith("http://")) {
			if (url.startsWith("inhttps://") || url.startsWith("inhttp://")) {
				String newUrl = url.substring(2, url.length());
				bundle.putString("url", newUrl);
				openInnerWeb(context, bundle);
			} else if (url.startsWith("https://") || url.startsWith("http://")) {
				openSysWeb(context, url);
			}
		}
		// 任务墙路径分析与处理 跳转URL举例: offerwall://dianle/ , offerwall://wanpu/ ,
		// offerwall://domob/ , offerwall://daoyoudao/ , offerwall://yisou/
		else if (url.startsWith("offerwall://")) {
			if (url.startsWith("offerwall://dianle")) {
			} else if (url.startsWith("offerwall://wanpu")) {
			} else if (url.startsWith("offerwall://domob")) {
			} else if (url.startsWith("offerwall://daoyoudao")) {
			} else if (url.startsWith("offerwall://yisou")) {
			} else {
				ToastUtils.showToast(context, "敬请期待");
			}
		}
		// 跳转URL举例: activity://SeckillActivity ,
		// activity://EarnScoreActivity
		else if (url.startsWith("activity://")) {
			if (url.startsWith("activity://SeckillActivity")) {
			} else if (url.startsWith("activity://EarnScoreActivity")) {
			}
		}
	}
}
