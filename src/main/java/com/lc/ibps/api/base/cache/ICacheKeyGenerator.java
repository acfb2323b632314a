package com.lc.ibps.api.base.cache;

import java.lang.reflect.Method;

/**
 * 缓存key生成器
 */
public interface ICacheKeyGenerator {

	/**
	 * 根据目标类、方法和参数生成缓存key
	 * @param target 目标类
	 * @param method 方法
	 * @param objects 参数
	 * @return
	 */
	CacheKey generate(Object target, Method method, Object... objects);
}
