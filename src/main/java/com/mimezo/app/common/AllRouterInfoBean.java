package com.mimezo.app.common;

import java.util.ArrayList;
import java.util.List;

import com.mimezo.app.bean.MacAddressFilterBean;
import com.mimezo.app.bean.WifiUserBean;
import com.mimezo.app.util.inter.RouterUtilInterface;

/**
 * 当前路由器的登录状态与设备列表, 全局共享.
 */
public class AllRouterInfoBean {

	/** 是否已登录路由器 */
	public static boolean hasLogin = false;

	/** 已登录路由器的操作工具 */
	public static RouterUtilInterface routerUtilInterface;

	/** 在线设备 */
	public static List<WifiUserBean> allActiveWifiUser = new ArrayList<WifiUserBean>();

	/** 所有设备 */
	public static List<WifiUserBean> allWifiUser = new ArrayList<WifiUserBean>();

	/** MAC过滤(黑名单)设备 */
	public static List<MacAddressFilterBean> allMacFilterUser = new ArrayList<MacAddressFilterBean>();
}
