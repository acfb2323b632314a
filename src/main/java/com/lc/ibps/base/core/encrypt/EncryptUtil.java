/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it as lowercase hexadecimal text,
 * two characters per byte.
 */
package com.lc.ibps.base.core.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密工具类
 */
public class EncryptUtil {

	private EncryptUtil() {
	}

	/**
	 * MD5摘要，小写十六进制
	 * @param str
	 * @return
	 * @throws NoSuchAlgorithmException
	 */
	public static String encryptMd5(String str) throws NoSuchAlgorithmException {
		byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			// The %02x format keeps the leading zero, so byte 0x0a becomes "0a" and the result is
			// always 32 characters long.
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
