package com.lc.ibps.base.core.util;

/**
 * 应用配置工具类，配置取自JVM系统属性(如 -Dcache.open=true)
 */
public class AppUtil {

	private AppUtil() {
	}

	/**
	 * 获取配置
	 * @param key 配置名
	 * @param defaultValue 未配置时的默认值
	 * @return
	 */
	public static String getProperty(String key, String defaultValue) {
		// Read on every call, so a System.setProperty at runtime takes effect at once.
		return System.getProperty(key, defaultValue);
	}

	/**
	 * 获取配置
	 * @param key 配置名
	 * @param defaultValue 未配置时的默认值
	 * @param trim 是否去掉首尾空白
	 * @return
	 */
	public static String getProperty(String key, String defaultValue, boolean trim) {
		String value = getProperty(key, defaultValue);
		// With no property and a null default the result stays null.
		return trim && null != value ? value.trim() : value;
	}

	/**
	 * 获取应用ID(app.id，默认app)
	 * @return
	 */
	public static String getAppid() {
		return getProperty("app.id", "app", true);
	}
}
