package com.lc.ibps.api.base.cache;

/**
 * 缓存接口
 * @param <T> 缓存数据类型
 */
public interface ICache<T> {

	/**
	 * 添加缓存数据，超过过期时间则自动删除缓存数据(单位：second)
	 * @param key
	 * @param obj
	 * @param timeout 过期时间(单位：second)
	 */
	void add(String key, T obj, int timeout);

	/**
	 * 通过key 获取缓存数据
	 * @param key
	 * @return
	 */
	T getByKey(String key);

	/**
	 * 根据key删除缓存数据
	 * @param key
	 */
	void delByKey(String key);

	/**
	 * 删除以key开头的缓存数据
	 * @param key
	 */
	void delKeysLike(String key);
}
