package com.mimezo.app.common.name;

import android.content.Context;

import com.mimezo.app.bean.BelieveDeviceBean;
import com.mimezo.app.bean.WifiUserBean;
import com.mimezo.app.common.AllRouterInfoBean;
import com.mimezo.app.common.util.BelieveBeanUtil;
import com.mimezo.app.common.util.CutMacAddress;
import com.mimezo.app.common.util.PullParser;

import java.util.Iterator;
import java.util.List;

/**
 * 获取终端的名字
 * 优先选择别名，有就一律使用别名
 * 其次是厂家或者用户名字
 */
public class WifiNameUtil {
	
	/**
	 *上下文
	 */
	private Context mContext;

	/**
	 * 构造方法
	 * @param context 上下文
	 */
	public WifiNameUtil(Context context) {
		this.mContext = context;
	}
	
	/**
	 * 根据MAC地址得知一个名称
	 * 别名 > 用户名 > 厂家
	 * @param macAddress
	 * @return 别名、用户名或厂家
	 */
	public String getShowName(String macAddress) {
		try {
			List<BelieveDeviceBean> alls = BelieveBeanUtil.getBelieveBeans();
			for (BelieveDeviceBean deviceBean : alls) {
				// A matching trusted-device entry always wins, even if its alias is null. Only an
				// exception while loading that list falls through to the user and vendor lookup.
				if (macAddress.equals(deviceBean.getMacAddress())) {
					return deviceBean.getOtherName();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return getName(macAddress);
	}

	/**
	 * 获取名字(Wifi用户名优先)
	 * @param macAddress MAC地址
	 * @return 名字
	 */
	private String getName(String macAddress) {
		// 遍历所有用户列表
		if (AllRouterInfoBean.allWifiUser != null) {
			Iterator<WifiUserBean> iterator = AllRouterInfoBean.allWifiUser.iterator();
			WifiUserBean user;
			while (iterator.hasNext()) {
				user = iterator.next();
				// A router page without host names (JCG) leaves the user name null: the vendor
				// then names the device.
				if (user.getMacAddress().equals(macAddress) && user.getUserName() != null) {
					return user.getUserName();
				}
			}
		}
		
		// This is reached only when neither an alias nor a router user matches. The vendor name
		// comes from the MAC lookup and is trimmed by CutMacAddress.
		String name = new PullParser(mContext).findNameByMac(macAddress);
		return CutMacAddress.cut(name);
	}
	
	/**
	 * 获取Mac厂家信息
	 * @param macAddress MAC地址
	 * @return 名字
	 */
	public String getCompany(String macAddress) {
		// Skips aliases and user names and always returns the trimmed vendor lookup.
		String name = new PullParser(mContext).findNameByMac(macAddress);
		return CutMacAddress.cut(name);
	}
}
