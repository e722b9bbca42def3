/*
 * Shared UI constants: preference keys, the labels shown on the tools grid and on the user pages,
 * and drawable arrays matched to several of the label arrays by index.
 */
package com.mimezo.app.common;

import com.mimezo.app.R;

public class ViewConstant {

	// sharePreference
	public static final String SHARE_LOGIN = "login_sharepreference"; // 登录预设文件名
	
	public static final String SHARE_ACCOUNT = "admin";
	public static final String SHARE_PASSWORD = "admin";
	
	public static final String USER_FLAG = "user_flag";
	public static final String USER_FLAG_BLACK = "black";

	public static final String SUPPORT_ROUTER = "support";
	
	// 工具条目
	public static final String SUISHEN = "随身WiFi";
	public static final String CENGWANG = "防蹭网";
	public static final String WiFiSETTING = "WiFi设置";

	public static final String CESU = "网络测速";
	public static final String JIASU = "WiFi加速";
	public static final String CHAKAN = "查看密码（需root）";
	
	public static final String ZENGQIANG = "WiFi信号增强";
	public static final String GUANLI = "路由器管理";
	public static final String LUYOUTIJIAN = "路由体检";
	public static final String LIULIANG = "流量统计";
	public static final String OTHER = "其他";
	
	/**
	 * Six labels in the same order as TOOL_IMAGES, so index i of one belongs with index i of the
	 * other and both must be reordered together; ZENGQIANG, GUANLI, LUYOUTIJIAN and LIULIANG are
	 * not included.
	 */
	public static final String[] TOOL_NAMES = new String[] { SUISHEN,
		CENGWANG, WiFiSETTING, CESU, JIASU, CHAKAN };
	
	public static final int[] TOOL_IMAGES = new int[] { R.drawable.suishen,
			R.drawable.cengwang, R.drawable.wifisetting, R.drawable.cesu,
			R.drawable.jiasu, R.drawable.chakanmima };
	
	//我的
	public static final String USER_CARD = "WiFi上网卡";
	public static final String USER_CARD_INFOR = "CMCC/ChinaNet";
	public static final String USER_FOREIGN_CARD = "国际WiFi";
	public static final String USER_FOREIGN_CARD_INFOR = "支持53个国家";
	public static final String USER_EARN = "签到赚银豆";
	public static final String USER_EARN_INFOR = "";
	
	/**
	 * Refers to MY_BEANS and MY_CARD, which are declared further down; because they are
	 * compile-time constants their text is inlined, so the forward reference still gives their
	 * value rather than null.
	 */
	public static final String[] MY_OWN = new String[]{USER_EARN, ViewConstant.MY_BEANS, USER_CARD, ViewConstant.MY_CARD, OTHER};
	/**
	 * Five drawables, one for each MY_OWN label in the same order.
	 */
	public static final int[] MY_OWN_IMAGE = {R.drawable.earn_beans, R.drawable.my_beans, R.drawable.wifi_card, R.drawable.my_wifi_card, R.drawable.other_card};

	//我的-图标
	public static final int[] USER_IMAGES = new int[] { R.drawable.icon_user_earn_bean, R.drawable.icon_user_net_card, R.drawable.icon_user_game};
	
	public static final String XUN_BAO = "寻宝";
	public static final String XUN_BAO_INFOR = "已开启";
	public static final String XUN_BAO_CLOSE_INFOR = "已关闭";
	/**
	 * Three entries that line up with USER_ITEMS by position; only the first has text, and
	 * USER_ITEMS_CLOSE_INFOR differs only in that first entry.
	 */
	public static final String[] USER_ITEMS_INFOR = new String[]{XUN_BAO_INFOR, "", ""};
	public static final String[] USER_ITEMS_CLOSE_INFOR = new String[]{XUN_BAO_CLOSE_INFOR, "", ""};
	
	public static final String MY_PAG = "我的背包";
	public static final String MY_BEANS = "我的银豆";
	public static final String MY_CHANGE = "兑换详情";
	public static final String MY_CARD = "我的上网卡";
	public static final String[] USER_ITEMS = new String[]{XUN_BAO, MY_PAG, MY_CHANGE};
	/**
	 * One drawable for each of the three USER_ITEMS labels, in the same order.
	 */
	public static final int[] USER_ITEMS_IMAGE = {R.drawable.wabao_bao_box, R.drawable.my_pag, R.drawable.wabao_change};
	
}
