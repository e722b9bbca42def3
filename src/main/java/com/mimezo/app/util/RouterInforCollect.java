package com.mimezo.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.loopj.android.http.RequestParams;
import com.mimezo.app.bean.RouterCollectBean;
import com.mimezo.app.util.constant.HeiMiUrlConstants;
import com.mimezo.app.util.http.HeimiHttpUtil;
import com.mimezo.app.util.inter.CommonAsyncHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reports router facts to the collect service (HeiMiUrlConstants.POST_*): uses of the check,
 * blocked devices, the router of the day, and router pages the parsers could not read. Each page
 * kind is sent once per router (RouterCollectBean); the answers are not needed.
 */
public class RouterInforCollect {

	private static final int TYPE_ACTIVE = 1;
	private static final int TYPE_DHCP = 2;
	private static final int TYPE_BLACK = 3;

	/** 每次防蹭网检测 */
	public static void sendCheckFunctionMsg(Context context) {
		RequestParams params = getParams(context);
		params.put("function", "check_cengwang");
		send(HeiMiUrlConstants.POST_CHECK_FUNCTION, params);
	}

	/** 被拉黑的设备 */
	public static void sendBlackRouterMsg(Context context, String macAddress) {
		RequestParams params = getParams(context);
		params.put("black_mac", macAddress);
		send(HeiMiUrlConstants.POST_BLACK_ROUTER, params);
	}

	/** 当前路由器, 每个路由器每天一次 */
	public static void sendRouterMsg(Context context) {
		String router = WifiUtil.getWifiLYMAC(context);
		String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
		SharedPreferences sp = context.getSharedPreferences("router_collect",
				Context.MODE_PRIVATE);
		if (today.equals(sp.getString(router, ""))) {
			return;
		}
		sp.edit().putString(router, today).commit();
		RequestParams params = getParams(context);
		params.put("router_ip", WifiUtil.getWifiLYIP(context));
		send(HeiMiUrlConstants.POST_USER_ROUTER, params);
	}

	/** 路由器上的在线设备, macList 以逗号分隔 */
	public static void sendCheckMachineMsg(Context context, String macList) {
		RequestParams params = getParams(context);
		params.put("mac_list", macList);
		send(HeiMiUrlConstants.POST_CHECK_MACHINE, params);
	}

	/** 无法解析的在线用户页面 */
	public static void sendActiveMsg(Context context, String content) {
		sendErrorPage(context, TYPE_ACTIVE, content);
	}

	/** 无法解析的DHCP页面 */
	public static void sendDhcpMsg(Context context, String content) {
		sendErrorPage(context, TYPE_DHCP, content);
	}

	/** 无法解析的黑名单页面 */
	public static void sendBlackUserMsg(Context context, String content) {
		sendErrorPage(context, TYPE_BLACK, content);
	}

	private static void sendErrorPage(Context context, int type, String content) {
		String router = WifiUtil.getWifiLYMAC(context);
		try {
			DbUtils db = DbUtils.create(context);
			RouterCollectBean bean = db.findFirst(Selector.from(RouterCollectBean.class).where(
					"macAddress", "=", router));
			if (bean == null) {
				bean = new RouterCollectBean();
				bean.setMacAddress(router);
				db.save(bean);
				bean = db.findFirst(Selector.from(RouterCollectBean.class).where("macAddress",
						"=", router));
			}
			String column;
			if (type == TYPE_ACTIVE) {
				if (bean.getHasSendRouterActiveInfo() == 1) {
					return;
				}
				bean.setHasSendRouterActiveInfo(1);
				column = "hasSendRouterActiveInfo";
			} else if (type == TYPE_DHCP) {
				if (bean.getHasSendRouterDhcpInfo() == 1) {
					return;
				}
				bean.setHasSendRouterDhcpInfo(1);
				column = "hasSendRouterDhcpInfo";
			} else {
				if (bean.getHasSendRouterBlackUserInfo() == 1) {
					return;
				}
				bean.setHasSendRouterBlackUserInfo(1);
				column = "hasSendRouterBlackUserInfo";
			}
			db.update(bean, column);
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestParams params = getParams(context);
		params.put("type", String.valueOf(type));
		params.put("content", content);
		send(HeiMiUrlConstants.POST_ERROR_DEVICE, params);
	}

	/** 手机MAC, 路由器MAC, SSID */
	private static RequestParams getParams(Context context) {
		RequestParams params = new RequestParams();
		params.put("mac", WifiUtil.getWifiMAC(context));
		params.put("router_mac", WifiUtil.getWifiLYMAC(context));
		params.put("ssid", WifiUtil.getCurrentWifiName(context));
		return params;
	}

	private static void send(String url, RequestParams params) {
		HeimiHttpUtil.post(url, params, new CommonAsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
			}

			@Override
			public void onFailure() {
			}
		});
	}
}
