/*
 * Formats today's date in the system default time zone as digit strings for the year, the year and
 * month, or the full date, all through one pattern-based helper.
 */
package com.lc.ibps.base.core.util.time;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * 日期格式化工具类
 */
public class DateFormatUtil {

	private DateFormatUtil() {
	}

	/**
	 * 当前年，如2026
	 */
	public static String getNowY() {
		return getNow("yyyy");
	}

	/**
	 * 当前年月，如202612
	 */
	public static String getNowYM() {
		return getNow("yyyyMM");
	}

	/**
	 * 当前年月日，如20261212
	 */
	public static String getNowYMD() {
		return getNow("yyyyMMdd");
	}

	private static String getNow(String pattern) {
		return LocalDate.now().format(DateTimeFormatter.ofPattern(pattern));
	}
}
