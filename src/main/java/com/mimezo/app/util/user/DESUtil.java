package com.mimezo.app.util.user;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/** DES 加密 (DES/ECB/PKCS5Padding, 密钥取前8字节) */
public class DESUtil {

	public static byte[] encrypt(byte[] data, byte[] key) {
		try {
			// DESKeySpec takes only the first 8 key bytes and throws if there are fewer. Every
			// checked exception is rethrown as RuntimeException.
			SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key));
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, secretKey);
			// PKCS5 padding always adds 1..8 bytes: 13 bytes of input give 16, and 16 give 24.
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
