package com.lc.ibps.api.base.cache;

/**
 * 缓存key，按 cache.key.hash 给出明文或MD5形式
 */
public interface CacheKey {

	/**
	 * 缓存空间
	 * @return
	 */
	String getDefNamespace();

	/**
	 * 缓存key(namespace:realKey)
	 * @return
	 */
	String getDefKey();
}
