package com.mimezo.app.common.util;

import java.io.UnsupportedEncodingException;

/** 字符串的Base64编码 (UTF-8, 不换行) */
public class Base64 {

	public static String encode(String s) {
		try {
			return android.util.Base64.encodeToString(s.getBytes("UTF-8"), android.util.Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
