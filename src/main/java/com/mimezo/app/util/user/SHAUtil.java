package com.mimezo.app.util.user;

import java.security.MessageDigest;

/** 加密工具 */
public class SHAUtil {

	/**
	 * Encrypt字符串加密
	 * 
	 * @param strSrc
	 *            字符串
	 * @param encName
	 *            加密类型
	 * @return String
	 */
	public static String Encrypt(String strSrc, String encName) {
		MessageDigest md = null;
		String strDes = null;
		// Uses the platform default charset, so the same text can hash differently on other
		// charsets.
		byte[] bt = strSrc.getBytes();
		try {
			if (encName == null || encName.equals("")) {
				// A null or empty algorithm name falls back to SHA-256.
				encName = "SHA-256";
			}
			md = MessageDigest.getInstance(encName);
			md.update(bt);
			strDes = HexAndByte.byte2Hex(md.digest()); // to HexString
		} catch (Exception e) {

		}
		// Null if the algorithm is unknown or hashing fails; a null strSrc throws before the try
		// block.
		return strDes;
	}
}
