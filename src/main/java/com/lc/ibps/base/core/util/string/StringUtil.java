/*
 * Checks for null or zero-length strings; a whitespace-only string such as " " counts as
 * non-empty.
 */
package com.lc.ibps.base.core.util.string;

/**
 * 字符串工具类
 */
public class StringUtil {

	private StringUtil() {
	}

	/**
	 * null或空字符串为空
	 * @param str
	 * @return
	 */
	public static boolean isEmpty(String str) {
		return null == str || str.isEmpty();
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}
}
