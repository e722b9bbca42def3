/*
 * Turns JSON text into an instance of the requested class with fastjson.
 */
package com.mimezo.app.util.user;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public class GetHeiMiBeanUtil {

	public static <T> T getBeanData(String content, Class<T> bean) {
		T jsonObj = null;
		if (!TextUtils.isEmpty(content)) {
			try {
				jsonObj = JSONObject.parseObject(content, bean);
			} catch (Exception e) {
				e.printStackTrace();
				// If parsing fails, this falls back to a fresh no-arg instance, or to null if that
				// also fails. Null or empty content returns null at once.
				try {
					jsonObj = bean.newInstance();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
		return jsonObj;
	}
}
