/*
 * Base for device-specific parsers of router page content. Subclasses implement the abstract parse
 * methods and may override the web, DMZ and DNS hooks. Callers use the final wrappers, which
 * preset a default result, call the hook inside try/catch and return the default on any exception.
 * The DHCP, MAC-filter and active-user wrappers also pass the context and content to
 * RouterInforCollect when parsing fails.
 */
package com.mimezo.app.util.inter;

import android.content.Context;

import com.mimezo.app.bean.MacAddressFilterBean;
import com.mimezo.app.bean.RouterSafeAndPasswordBean;
import com.mimezo.app.bean.WebSettingBean;
import com.mimezo.app.bean.WifiUserBean;
import com.mimezo.app.util.RouterInforCollect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class HtmlParseInterface {

	/**
	 * 根据设备类型做dhcp解析
	 * 
	 * @param userList
	 * @param content
	 * 
	 * @return List<WifiUserBean>
	 */
	public abstract List<WifiUserBean> getDhcpUser(List<WifiUserBean> userList,
			String content);

	/**
	 * 获取所有的活动用户
	 * 
	 * @param activeUserMap
	 * @param content
	 * @return HashMap<String,Object>
	 */
	public abstract HashMap<String, Object> getAllActiveUser(
			HashMap<String, Object> activeUserMap, String content);

	/**
	 * 获取mac地址过滤的黑名单
	 * 
	 * @param userList
	 * @param content
	 * @return List<MacAddressFilterBean>
	 */
	public abstract List<MacAddressFilterBean> getAllMacAddressFilter(
			List<MacAddressFilterBean> userList, String content);

	/**
	 * 获取过滤规则
	 * 
	 * @param content
	 * @return String
	 */
	public abstract String getFilterRule(String content);

	/**
	 * 获取web的安全设置状态
	 * 
	 * @param bean
	 * @param content
	 * @return WebSettingBean
	 */
	public WebSettingBean getWebSafeResult(WebSettingBean bean, String content) {
		// The default leaves the bean untouched, so getWebCheckResult returns its preset state
		// "0".
		return bean;
	}

	/**
	 * 获取DMZ状态
	 * 
	 * @param content
	 * @return boolean
	 */
	public boolean getDMZSafe(String content) {
		return false;
	};

	/**
	 * 获取路由器安全状态、用户名以及密码
	 * 
	 * @param bean
	 * @param content
	 * @return RouterSafeAndPasswordBean
	 */
	public abstract RouterSafeAndPasswordBean getRouterSafeAndPassword(
			RouterSafeAndPasswordBean bean, String content);

	/**
	 * 是否存在dns劫持 true为安全 false 为不安全
	 * 
	 * @param content
	 * @return boolean
	 */
	public boolean getDnsSafe(String content) {
		// The default reports DNS as safe, the same value getDnsSafeInfo falls back to.
		return true;
	};

	public final List<WifiUserBean> getAllUser(Context context, String content) {
		// The list passed in doubles as the fallback; entries a subclass added before throwing
		// stay, since it is the same object.
		List<WifiUserBean> userList = new ArrayList<WifiUserBean>();
		try {
			userList = getDhcpUser(userList, content);
		} catch (Exception e) {
			RouterInforCollect.sendDhcpMsg(context, content);
		}

		return userList;
	}

	public final List<MacAddressFilterBean> getAllMacAddressFilter(
			Context context, String content) {
		List<MacAddressFilterBean> userList = new ArrayList<MacAddressFilterBean>();
		try {
			userList = getAllMacAddressFilter(userList, content);
		} catch (Exception e) {
			RouterInforCollect.sendBlackUserMsg(context, content);
		}
		return userList;
	}

	public final String getCheckFilterRule(String content) {
		// If getFilterRule throws, "10" is returned; a null returned by a subclass is passed
		// through as is.
		String number = "10";
		try {
			number = getFilterRule(content);
		} catch (Exception e) {
		}
		return number;
	}

	public final HashMap<String, Object> getAllActiveUser(Context context,
			String content) {
		HashMap<String, Object> activeUserMap = new HashMap<String, Object>();
		try {
			activeUserMap = getAllActiveUser(activeUserMap, content);
		} catch (Exception e) {
			// After a failure the map always holds "list" with an empty list, replacing any value
			// a subclass put there.
			activeUserMap.put("list", new ArrayList<String>());
			RouterInforCollect.sendActiveMsg(context, content);
		}
		return activeUserMap;
	}

	public final WebSettingBean getWebCheckResult(String content) {
		WebSettingBean bean = new WebSettingBean();
		// State "0" is preset so a throwing subclass still yields a bean with a state; changes
		// made before the exception remain.
		bean.setState("0");
		try {
			bean = getWebSafeResult(bean, content);
		} catch (Exception e) {
		}
		return bean;
	}

	public final boolean getDMZState(String content) {
		boolean dmzSafe = false;
		try {
			dmzSafe = getDMZSafe(content);
		} catch (Exception e) {
		}
		return dmzSafe;
	}

	public final RouterSafeAndPasswordBean getRouterSafeAndPasswordBean(
			String content) {
		RouterSafeAndPasswordBean bean = new RouterSafeAndPasswordBean();
		// The abstract method's return value is ignored, so subclasses must fill the passed bean
		// in place; type 3 stays unless they change it.
		bean.setType(3);
		try {
			getRouterSafeAndPassword(bean, content);
		} catch (Exception e) {
		}
		return bean;
	}

	public final boolean getDnsSafeInfo(String content) {
		boolean dnsSafe = true;
		try {
			dnsSafe = getDnsSafe(content);
		} catch (Exception e) {
		}
		return dnsSafe;
	}

}
