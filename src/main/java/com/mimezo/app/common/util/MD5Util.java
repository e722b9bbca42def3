package com.mimezo.app.common.util;

import java.security.MessageDigest;

import com.mimezo.app.util.user.HexAndByte;

public class MD5Util {

	/** 字符串的MD5值 (UTF-8, 小写十六进制) */
	public static String MD5(String s) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			return HexAndByte.byte2Hex(md.digest(s.getBytes("UTF-8")));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
