package com.mimezo.app.common.util;

import com.mimezo.app.util.user.SHAUtil;

public class MD5Util {

	/** 字符串的MD5值 (小写十六进制) */
	public static String MD5(String s) {
		return SHAUtil.Encrypt(s, "MD5");
	}
}
