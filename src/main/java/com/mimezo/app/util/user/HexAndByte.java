package com.mimezo.app.util.user;

/** 字节数组与十六进制字符串转换 */
public class HexAndByte {

	/** 转为小写十六进制字符串 */
	public static String byte2Hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < b.length; i++) {
			// "& 0xFF" maps negative bytes to 128..255, so (byte)-1 gives "ff", not a negative
			// number.
			String hex = Integer.toHexString(b[i] & 0xFF);
			// A byte below 0x10 gets a leading 0, so every byte is two chars: 0x0a gives "0a".
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}
}
