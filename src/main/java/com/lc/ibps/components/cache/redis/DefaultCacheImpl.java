package com.lc.ibps.components.cache.redis;

import com.lc.ibps.api.base.cache.ICache;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.components.cache.redis.constants.RedisConstants;

/**
 * redis缓存的默认实现类
 */
public class DefaultCacheImpl implements ICache<Object> {

	/**
	 * DB号定义
	 */
	private Integer db = RedisConstants.DB.DEFAULT_DB;

	/**
	 * 设置数据库编号
	 * 
	 * @param db
	 */
	public void setDb(Integer db) {
		// Only later calls use the new number; this field is read on every operation, with no
		// other per-instance state.
		this.db = db;
	}

	/**
	 * 添加缓存数据，超过过期时间则自动删除缓存数据(单位：second)
	 * @param key
	 * @param obj
	 * @param timeout 过期时间(单位：second)
	 */
	@Override
	public void add(String key, Object obj, int timeout) {
		// The value is written first and the expiry applied second, so the key exists with no time
		// limit until the second call runs.
		RedisUtil.Singleton.getInstance().setObject(key, obj, db);
		RedisUtil.Singleton.getInstance().expire(key, timeout, db);
	}
	
	/**
	 * 添加缓存数据
	 * 
	 * @param key
	 * @param obj
	 */
	public void add(String key, Object obj) {
		RedisUtil.Singleton.getInstance().setObject(key, obj, db);
	}
	
	/**
	 * 根据key删除缓存数据
	 * 
	 * @param key
	 */
	@Override
	public void delByKey(String key) {
		RedisUtil.Singleton.getInstance().delByKey(key, db);
	}

	/**
	 * 根据key删除缓存数据，支持前缀匹配模糊删除
	 *
	 * @param key
	 */
	@Override
	public void delKeysLike(String key){
		RedisUtil.Singleton.getInstance().delKeysLike(key, db);
	}
	
	/**
	 * 清空当前数据库的所有数据
	 */
	public void clearAll() {
		// Flushes every key in the selected db, not only keys written through this instance.
		RedisUtil.Singleton.getInstance().flushDB(db);		
	}
	/**
	 * 通过key 获取缓存数据
	 * 
	 * @param key
	 * @return
	 */
	@Override
	public Object getByKey(String key) {
		return RedisUtil.Singleton.getInstance().getObject(key, db);
	}
	
	/**
	 * 是否包含key
	 * 
	 * @param key
	 * @return
	 */
	public boolean containKey(String key) {
		// An entry whose value BeanUtils counts as empty is reported as absent even though the key
		// exists.
		Object obj= RedisUtil.Singleton.getInstance().getObject(key, db);
		return !BeanUtils.isEmpty(obj);
	}

}
