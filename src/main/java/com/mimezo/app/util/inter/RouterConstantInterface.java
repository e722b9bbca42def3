package com.mimezo.app.util.inter;

import com.mimezo.app.bean.RouterManagerUserBean;

/**
 * The pages of one router model: every URL is built on BASE_URI (such as "http://192.168.1.1"),
 * and each has the referer the router expects. A null URL means the model has no such page.
 */
public abstract class RouterConstantInterface {

	/**
	 * Set by the constructor. Every page URL of the model is built on it.
	 */
	protected String BASE_URI;

	public RouterConstantInterface(String baseUri) {
		BASE_URI = baseUri;
	}

	public String getBaseUri() {
		return BASE_URI;
	}

	/** 页面解析器 */
	public abstract HtmlParseInterface getHtmlParser();

	/** MAC过滤规则 */
	public abstract String getCheckFilter();

	/**
	 * Each *Referer() goes with the page method just above it. A null referer means no Referer
	 * header is sent.
	 */
	public abstract String getCheckFilterReferer();

	/** 路由器信息(型号) */
	public abstract String getRouterInfo();

	public abstract String getRouterInfoReferer();

	/** 黑名单 */
	public abstract String getAllMacAddressInFilter();

	public abstract String getAllMacAddressInFilterReferer();

	/** 开启MAC过滤 */
	public abstract String openStopMacAddressFilter();

	/**
	 * openMacFilter sends this page as a GET. A null page makes it report false without sending a
	 * request.
	 */
	public abstract String openStopMacAddressFilterReferer();

	/** 关闭MAC过滤 */
	public abstract String closeStopMacAddressFilter();

	public abstract String closeStopMacAddressFilterReferer();

	/** 拉黑一个MAC */
	public abstract String stopOneMacAddressUri(String macAddress);

	public abstract String stopOneMacAddressReferer();

	/** 从黑名单删除一个MAC */
	public abstract String deleteOneMacAddress(String macAddress);

	public abstract String deleteOneMacAddressReferer();

	/** 清空黑名单 */
	public abstract String stopAllMacAddress();

	public abstract String stopAllMacAddressReferer();

	/** DHCP用户 */
	public abstract String getAllUsers();

	public abstract String getAllUsersReferer();

	/** 无线在线用户 */
	public abstract String getAllActiveUsers(String page);

	public abstract String getAllActiveUsersReferer();

	/** 重启 */
	public abstract String rebootRouter();

	public abstract String rebootRouterReferer();

	/** 修改管理员密码 */
	public abstract String modifyLoginPassword(RouterManagerUserBean user);

	/**
	 * The admin account used for basic auth is held separately, in RouterUtilInterface.
	 */
	public abstract String modifyLoginPasswordReferer();

	/** 修改SSID */
	public abstract String modifySSid(String ssid);

	/**
	 * Page methods get their argument as given; the base helper doesn't escape an ssid, password
	 * or MAC.
	 */
	public abstract String modifySSidReferer();

	/** 无线安全及密码 */
	public abstract String getWifiSafeInfo();

	public abstract String getWifiSafeInfoReferer();

	/** 修改无线密码 */
	public abstract String modifyWifiPassword(String password);

	public abstract String modifyWifiPasswordReferer();

	/** 修改信道 */
	public abstract String modifyWiFiChannel(int channel);

	public abstract String modifyWiFiChannelReferer();
}
