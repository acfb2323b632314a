/*
 * Reads cache settings from application properties through AppUtil on each call, using the given
 * defaults. The switches, key prefix and expiry times here are used by the key generator, the key
 * holder and the caching aspect.
 */
package com.lc.ibps.components.cache;

import com.lc.ibps.base.core.util.AppUtil;

/**
 * 缓存配置工具类
 * 
 * <pre>
 * Summary: 1.判断缓存是否开启
 * 			2.获取缓存参数配置
 * </pre>
 * 
 */
public class CacheUtil {

	private CacheUtil() {
	}

	/**
	 * 判断是否开启了缓存
	 * 
	 * @return
	 */
	public static boolean isOpen() {
		// Boolean.valueOf yields true only for "true" in any letter case, so a value such as "yes"
		// disables caching without any error.
		return Boolean.valueOf(AppUtil.getProperty("cache.open", "false"));
	}

	/**
	 * 判断是否开启了缓存注解
	 * 
	 * @return
	 */
	public static boolean isAnnotationOpen() {
		return Boolean.valueOf(AppUtil.getProperty("cache.annotation.open", "false"));
	}
	
	/**
	 * <pre>
	 * 是否把key链接字符串MD5加密
	 * </pre>
	 * @return
	 */
	public static boolean isHash() {
		return Boolean.valueOf(AppUtil.getProperty("cache.key.hash", "false"));
	}
	
	/**
	 * 获取缓存key的前缀
	 * 
	 * @return
	 */
	public static String getPrefix() {
		return AppUtil.getProperty("cache.key.prefix", "ibps", true);
	}
	
	/**
	 * 获取缓存key的前缀（包括应用ID）
	 * 
	 * @return
	 */
	public static String getFullPrefix() {
		// For example, app id "a1" with the default prefix gives "a1:ibps", which starts every
		// generated namespace.
		return AppUtil.getAppid() + ":" + getPrefix();
	}

	/**
	 * 获取缓存失效时间
	 * 
	 * @return
	 */
	public static int getExpire() {
		// Integer.valueOf throws NumberFormatException for a non-numeric value, and CacheManager
		// calls this method while it is being constructed.
		return Integer.valueOf(AppUtil.getProperty("cache.expire", "1800"));
	}
	
	/**
	 * 获取认证授权码缓存失效时间
	 * 
	 * @return
	 */
	public static int getCodeExpire() {
		return Integer.valueOf(AppUtil.getProperty("auth2.code.cache.expire", "1800"));
	}
	
	/**
	 * 获取TOKEN缓存失效时间
	 * 
	 * @return
	 */
	public static int getTokenExpire() {
		return Integer.valueOf(AppUtil.getProperty("auth2.token.cache.expire", "1800"));
	}
	
	/**
	 * 获取刷新TOKEN缓存失效时间
	 * 
	 * @return
	 */
	public static int getRefreshTokenExpire() {
		return Integer.valueOf(AppUtil.getProperty("auth2.refresh.token.cache.expire", "1800"));
	}

}
