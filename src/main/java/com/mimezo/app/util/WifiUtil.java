package com.mimezo.app.util;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.mimezo.app.NewMainActivity;
import com.mimezo.app.R;
import com.mimezo.app.bean.WiFiBean;
import com.mimezo.app.common.TimerUtil;
import com.mimezo.app.common.util.ToastUtils;
import com.mimezo.app.crash.MyApplication;
import com.mimezo.app.util.constant.HeiMiUrlConstants;
import com.mimezo.app.util.http.HeimiHttpUtil;
import com.mimezo.app.util.root.JudgeRoot;

/**
 * WiFi 相关的静态工具. 不带 Context 的方法使用 Application 的 Context.
 */
public class WifiUtil {

	/** 状态栏通知的ID, 关闭通知开关时按此ID取消 */
	private static final int NOTICE_ID = 1;
	private static final String NOTICE_CHANNEL = "wifi_state";

	/** 当前连接的WiFi */
	public static WiFiBean currentWifi;

	/** 防蹭网扫描到的设备数, -1 为尚未扫描 */
	public static int machineNum = -1;

	/** 扫描到的WiFi盒子 */
	private static List<ScanResult> myBox = new ArrayList<ScanResult>();

	/** 防蹭网扫描是否正在后台进行 */
	private static boolean wifiCheckState = false;

	/** 路由器设备列表是否正在后台加载 */
	private static boolean allWiFiUserState = false;

	private static WifiManager getWifiManager(Context context) {
		return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	private static Context appContext() {
		return MyApplication.getInstance();
	}

	/** WiFi 是否已连接 */
	public static boolean isWiFiActive(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}

	/** 热点是否已开启 */
	public static boolean isWiFiHotActive(Context context) {
		try {
			Method method = WifiManager.class.getMethod("isWifiApEnabled");
			return (Boolean) method.invoke(getWifiManager(context));
		} catch (Exception e) {
			return false;
		}
	}

	/** 移动数据是否已连通 */
	public static boolean gprsIsOpenMethod(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		return info != null && info.isConnected();
	}

	/** 打开或关闭移动数据 (系统隐藏接口, 反射调用) */
	public static void setMobileDataEnabled(boolean enabled) {
		Context context = appContext();
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			Method method = ConnectivityManager.class.getMethod("setMobileDataEnabled", boolean.class);
			method.invoke(cm, enabled);
		} catch (Exception e) {
			try {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				Method method = TelephonyManager.class.getMethod("setDataEnabled", boolean.class);
				method.invoke(tm, enabled);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	public static void openWiFi() {
		getWifiManager(appContext()).setWifiEnabled(true);
	}

	public static void closeWiFi() {
		getWifiManager(appContext()).setWifiEnabled(false);
	}

	/** 当前WiFi名称 (去掉引号), 未连接时为空串 */
	public static String getCurrentWifiName(Context context) {
		WifiInfo info = getWifiManager(context).getConnectionInfo();
		if (info == null || info.getSSID() == null) {
			return "";
		}
		return info.getSSID().replace("\"", "");
	}

	/** 当前WiFi信号强度 0-100 */
	public static int getCurrentWifiRssi(Context context) {
		WifiInfo info = getWifiManager(context).getConnectionInfo();
		if (info == null) {
			return 0;
		}
		// -100 dBm 及以下为 0, -50 dBm 及以上为 100
		int value = 2 * (info.getRssi() + 100);
		if (value < 0) {
			value = 0;
		} else if (value > 100) {
			value = 100;
		}
		return value;
	}

	private static String intToIp(int ip) {
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
	}

	/** 本机在WiFi中的IP */
	public static String getWifiIP(Context context) {
		WifiInfo info = getWifiManager(context).getConnectionInfo();
		return intToIp(info == null ? 0 : info.getIpAddress());
	}

	/** 本机WiFi网卡MAC, 形如 aa-bb-cc-dd-ee-ff */
	public static String getWifiMAC(Context context) {
		WifiInfo info = getWifiManager(context).getConnectionInfo();
		if (info == null || info.getMacAddress() == null) {
			return "";
		}
		return info.getMacAddress().replace(":", "-").toLowerCase();
	}

	/** 路由器(网关)IP */
	public static String getWifiLYIP(Context context) {
		return intToIp(getWifiManager(context).getDhcpInfo().gateway);
	}

	/** 路由器MAC (BSSID), 形如 aa-bb-cc-dd-ee-ff */
	public static String getWifiLYMAC(Context context) {
		WifiInfo info = getWifiManager(context).getConnectionInfo();
		if (info == null || info.getBSSID() == null) {
			return "";
		}
		return info.getBSSID().replace(":", "-").toLowerCase();
	}

	/**
	 * 生成WiFi配置
	 * 
	 * @param type
	 *            1 无密码, 2 WEP, 3 WPA/WPA2
	 */
	public static WifiConfiguration createWifiInfo(Context context, String ssid, String password, int type) {
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + ssid + "\"";
		if (type == 1) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else if (type == 2) {
			config.wepKeys[0] = "\"" + password + "\"";
			config.wepTxKeyIndex = 0;
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else if (type == 3) {
			config.preSharedKey = "\"" + password + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
			config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
			config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
			config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
		}
		return config;
	}

	/** 重新连接当前WiFi */
	public static void connectWifi(Context context) {
		getWifiManager(context).reconnect();
	}

	/** 用新密码(WPA)连接指定WiFi, 先删除旧的配置 */
	public static void connectOneWifi(String ssid, String password) {
		Context context = appContext();
		WifiManager wm = getWifiManager(context);
		List<WifiConfiguration> configs = wm.getConfiguredNetworks();
		if (configs != null) {
			for (WifiConfiguration c : configs) {
				if (c.SSID != null && c.SSID.replace("\"", "").equals(ssid)) {
					wm.removeNetwork(c.networkId);
				}
			}
		}
		int netId = wm.addNetwork(createWifiInfo(context, ssid, password, 3));
		wm.saveConfiguration();
		wm.enableNetwork(netId, true);
	}

	/**
	 * 开关热点 (WifiManager 隐藏接口, 反射调用). 开启前关闭WiFi.
	 * 
	 * @param type
	 *            0 无密码, 1 WPA, 2 WPA2
	 */
	public static boolean setWifiApEnabled(Context context, boolean enabled, String ssid, String password, int type) {
		WifiManager wm = getWifiManager(context);
		if (enabled) {
			wm.setWifiEnabled(false);
		}
		WifiConfiguration config = null;
		if (ssid != null) {
			config = new WifiConfiguration();
			config.SSID = ssid;
			if (type == 0) {
				config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			} else {
				config.preSharedKey = password;
				config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
				config.allowedProtocols.set(type == 1 ? WifiConfiguration.Protocol.WPA : WifiConfiguration.Protocol.RSN);
				// 4 为隐藏的 KeyMgmt.WPA2_PSK
				config.allowedKeyManagement.set(type == 1 ? WifiConfiguration.KeyMgmt.WPA_PSK : 4);
				config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
				config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			}
		}
		try {
			Method method = WifiManager.class.getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
			return (Boolean) method.invoke(wm, config, enabled);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 检测是否能上网: 阻塞地 GET HeiMiUrlConstants.CHECK_INTERNET_HTTP (不跟随跳转).
	 * 200 返回 "OK"; 被跳转(认证页)返回 "需要登录"; 其它返回 "上不了网". 超过 seconds 秒时调用 listener.timerOver().
	 */
	public static String httpPostRequestUtil(int seconds, TimerUtil.TimerListener listener) {
		TimerUtil timer = new TimerUtil();
		timer.timerDo(true, seconds, 1000, 1000, listener);
		String result = "上不了网";
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(HeimiHttpUtil.url(HeiMiUrlConstants.CHECK_INTERNET_HTTP)).openConnection();
			conn.setInstanceFollowRedirects(false);
			conn.setUseCaches(false);
			conn.setConnectTimeout(seconds * 1000);
			conn.setReadTimeout(seconds * 1000);
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				result = "OK";
			} else if (code >= 300 && code < 400) {
				result = "需要登录";
			}
		} catch (Exception e) {
			// 连不上或超时
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			timer.timerOver();
		}
		return result;
	}

	/**
	 * 状态栏通知: 标题为 WiFi 名称或状态, 内容为网络状态, 点击打开首页.
	 * 
	 * @param num
	 *            通知上显示的数字, 0 不显示
	 */
	@SuppressWarnings("deprecation")
	public static void send(String state, String title, Context context, int num) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel(NOTICE_CHANNEL, "WiFi状态",
					NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(context, NOTICE_CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
		Intent intent = new Intent(context, NewMainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pi = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		builder.setSmallIcon(R.drawable.ic_launcher).setContentTitle(title).setContentText(state)
				.setContentIntent(pi).setOngoing(true).setNumber(num);
		nm.notify(NOTICE_ID, builder.getNotification());
	}

	/** 隐藏软键盘 */
	public static void hideKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/** 按信号强度(dBm, 或 100 表示满格)显示WiFi图标 */
	public static void wifiIcon(Context context, int level, ImageView imageView) {
		imageView.setImageResource(R.drawable.wifi_signal);
		imageView.setImageLevel(WifiManager.calculateSignalLevel(level, 4));
	}

	/** 按信号强度显示加密WiFi图标 */
	public static void loclWifiIcon(Context context, int level, ImageView imageView) {
		imageView.setImageResource(R.drawable.wifi_signal_lock);
		imageView.setImageLevel(WifiManager.calculateSignalLevel(level, 4));
	}

	/** 正在连接: 信号图标动画 */
	public static void runWifiIcon(Context context, ImageView imageView) {
		imageView.setImageResource(R.drawable.wifi_signal_run);
		Drawable drawable = imageView.getDrawable();
		if (drawable instanceof AnimationDrawable) {
			((AnimationDrawable) drawable).start();
		}
	}

	/** 加密方式描述 */
	public static String getWifiMiMaType(String capabilities) {
		String cap = capabilities == null ? "" : capabilities.toUpperCase();
		if (cap.contains("WPA2") && cap.contains("WPA-")) {
			return "WPA/WPA2 PSK";
		} else if (cap.contains("WPA2")) {
			return "WPA2 PSK";
		} else if (cap.contains("WPA")) {
			return "WPA PSK";
		} else if (cap.contains("WEP")) {
			return "WEP";
		} else if (cap.contains("EAP")) {
			return "802.1x EAP";
		}
		return "未受保护的网络";
	}

	/** 按信号由强到弱排序 */
	public static void bubbleSort(List<ScanResult> list) {
		for (int i = 0; i < list.size() - 1; i++) {
			for (int j = 0; j < list.size() - 1 - i; j++) {
				if (list.get(j).level < list.get(j + 1).level) {
					ScanResult temp = list.get(j);
					list.set(j, list.get(j + 1));
					list.set(j + 1, temp);
				}
			}
		}
	}

	public static List<ScanResult> getMyBox() {
		return myBox;
	}

	public static void setMyBox(List<ScanResult> box) {
		myBox = box;
	}

	public static void setCurrentWifi(WiFiBean wifi) {
		currentWifi = wifi;
	}

	public static void setMachineNum(int num) {
		machineNum = num;
	}

	public static void setWiFiCheckState(boolean state) {
		wifiCheckState = state;
	}

	public static boolean getWiFiCheckState() {
		return wifiCheckState;
	}

	public static boolean getAllWiFiUserState() {
		return allWiFiUserState;
	}

	/** 是否有 su (已ROOT) */
	public static boolean isRoot() {
		return JudgeRoot.findSu() != null;
	}

	/**
	 * 通过 root 读取 wpa_supplicant.conf 中保存的密码. 无密码的网络返回空串, 读不到时返回 null.
	 * 
	 * @param showTip
	 *            读不到时是否提示
	 */
	public static String getWifiPassWord(Context context, String ssid, boolean showTip) {
		String password = null;
		String conf = JudgeRoot.rootCommand("cat /data/misc/wifi/wpa_supplicant.conf");
		if (conf != null && ssid != null) {
			String name = "ssid=\"" + ssid.replace("\"", "") + "\"";
			String[] blocks = conf.split("network=\\{");
			for (int i = 1; i < blocks.length; i++) {
				String block = blocks[i];
				if (!block.contains(name)) {
					continue;
				}
				password = "";
				String[] lines = block.split("\n");
				for (String line : lines) {
					line = line.trim();
					if (line.startsWith("psk=") || line.startsWith("wep_key0=")) {
						password = line.substring(line.indexOf('=') + 1).replace("\"", "");
					}
				}
			}
		}
		if (password == null && showTip) {
			ToastUtils.showToast(context, "获取密码失败, 请确认手机已ROOT");
		}
		return password;
	}
}
