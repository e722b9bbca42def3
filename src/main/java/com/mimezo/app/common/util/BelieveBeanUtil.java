/*
 * Keeps the trusted-device list as one JSON array string under the key Believe_Device_Name in the
 * private Believe_Device preferences file. getBelieveBeans parses it back with fastjson.
 * saveAllBeans serializes the whole list and replaces it, so callers change the list in memory and
 * then save all of it.
 */
package com.mimezo.app.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.mimezo.app.bean.BelieveDeviceBean;
import com.mimezo.app.crash.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class BelieveBeanUtil {

	// 获取信任列表
	public static List<BelieveDeviceBean> getBelieveBeans() {
		SharedPreferences sp = MyApplication.getInstance().getSharedPreferences("Believe_Device", Context.MODE_PRIVATE);
		List<BelieveDeviceBean> useBeans;
		try {
			// An absent value reads as an empty list; a thrown parse error also falls back to one.
			useBeans = JSONArray.parseArray(sp.getString("Believe_Device_Name", "[]"), BelieveDeviceBean.class);
		} catch (Exception e) {
			useBeans = new ArrayList<BelieveDeviceBean>();
		}
		return useBeans;
	}

	// 保存获取到的列表
	public static void saveAllBeans(List<BelieveDeviceBean> beans) {
		SharedPreferences sp = MyApplication.getInstance().getSharedPreferences("Believe_Device", Context.MODE_PRIVATE);
		// commit writes synchronously and overwrites the previous array, so items left out of
		// beans are gone.
		sp.edit().putString("Believe_Device_Name", JSON.toJSONString(beans)).commit();

	}
	
	

}
