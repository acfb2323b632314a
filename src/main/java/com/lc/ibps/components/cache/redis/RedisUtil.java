/*
 * Wraps one Jedis connection pool, built from JVM system properties when the Singleton holder is
 * first loaded. Each operation borrows a connection and selects a database index before it runs.
 * Objects are stored as Java-serialized bytes under UTF-8 key bytes, and prefix deletion walks the
 * keyspace with SCAN. Two counter methods work only in the default database. One increments by a
 * step and refreshes the expiry. The other seeds a key with an initial value and then increments,
 * decrements or only reads it.
 */
package com.lc.ibps.components.cache.redis;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.components.cache.redis.constants.ChangeType;
import com.lc.ibps.components.cache.redis.constants.RedisConstants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.Function;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.Protocol;
import redis.clients.jedis.params.ScanParams;
import redis.clients.jedis.resps.ScanResult;

/**
 * redis操作工具类，连接取自配置 redis.host、redis.port、redis.password，每个操作在给定的db中执行
 *
 */
public class RedisUtil {

	/**
	 * 单例
	 */
	public static class Singleton {
		/**
		 * The instance and its pool are created when Singleton is first loaded. A non-numeric
		 * redis.port therefore makes that first access fail with an initialization error.
		 */
		private static RedisUtil instance = new RedisUtil();

		public static RedisUtil getInstance() {
			return instance;
		}
	}

	private static final int DAY_SECONDS = 60 * 60 * 24;

	private final JedisPool pool;

	// 将构造函数定义为私有的，通过该方式为单例类
	private RedisUtil() {
		String host = AppUtil.getProperty("redis.host", "localhost", true);
		int port = Integer.valueOf(AppUtil.getProperty("redis.port", "6379", true));
		// The password is read without trimming. An empty value is passed to the pool as null
		// rather than as an empty string.
		String password = AppUtil.getProperty("redis.password", null);
		pool = new JedisPool(new JedisPoolConfig(), host, port, Protocol.DEFAULT_TIMEOUT,
				StringUtil.isEmpty(password) ? null : password);
	}

	/**
	 * The connection goes back to the pool through try-with-resources, even when the action
	 * throws. The db parameter is unboxed for select, so a null db throws NullPointerException
	 * before any command is sent.
	 */
	private <T> T execute(Integer db, Function<Jedis, T> action) {
		try (Jedis jedis = pool.getResource()) {
			jedis.select(db);
			return action.apply(jedis);
		}
	}

	private static byte[] bytes(String key) {
		return key.getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * 以Java序列化保存对象
	 */
	public void setObject(String key, Object obj, Integer db) {
		// The value is serialized before any connection is borrowed, so a non-serializable value
		// fails with IllegalArgumentException and nothing is written.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ObjectOutputStream oos = new ObjectOutputStream(out)) {
			oos.writeObject(obj);
		} catch (IOException e) {
			throw new IllegalArgumentException("cannot serialize value of key " + key, e);
		}
		// No expiry is set here; the key stays until it is deleted, unless expire is called
		// afterwards.
		execute(db, jedis -> jedis.set(bytes(key), out.toByteArray()));
	}

	/**
	 * 读取对象，不存在时返回null
	 */
	public Object getObject(String key, Integer db) {
		// A missing key returns null and skips deserialization. Stored bytes that cannot be read
		// back, or whose class is absent, raise IllegalStateException.
		byte[] data = execute(db, jedis -> jedis.get(bytes(key)));
		if (null == data) {
			return null;
		}
		try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data))) {
			return ois.readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalStateException("cannot deserialize value of key " + key, e);
		}
	}

	/**
	 * 设置过期时间(单位：second)
	 */
	public void expire(String key, int seconds, Integer db) {
		execute(db, jedis -> jedis.expire(key, seconds));
	}

	public void delByKey(String key, Integer db) {
		execute(db, jedis -> jedis.del(key));
	}

	/**
	 * 删除以key开头的所有key(SCAN MATCH key*)
	 */
	public void delKeysLike(String key, Integer db) {
		execute(db, jedis -> {
			// The pattern is the key followed by "*", so matching is anchored at the start:
			// "ns:a:" matches "ns:a:7" but not "ns:ab" or "xns:a:1".
			ScanParams params = new ScanParams().match(key + "*").count(RedisConstants.DB.SCAN_COUNT);
			String cursor = ScanParams.SCAN_POINTER_START;
			do {
				ScanResult<String> scan = jedis.scan(cursor, params);
				List<String> keys = scan.getResult();
				// A batch can be empty before the pass ends, and DEL with no keys is rejected by
				// Redis, hence this check.
				if (!keys.isEmpty()) {
					jedis.del(keys.toArray(new String[0]));
				}
				cursor = scan.getCursor();
			} while (!ScanParams.SCAN_POINTER_START.equals(cursor));
			return null;
		});
	}

	public void flushDB(Integer db) {
		// Removes every key in the selected database, not only the keys written through this
		// class.
		execute(db, Jedis::flushDB);
	}

	/**
	 * 按step递增并设置过期时间(单位：second)
	 * @return 递增后的值
	 */
	public long makeId(String key, int step, int expireSeconds) {
		// Always uses the default database. A missing key counts as 0, so with step 1 the first
		// call returns 1. The expiry is refreshed on each call, so the key lives expireSeconds
		// after its last use.
		return execute(RedisConstants.DB.DEFAULT_DB, jedis -> {
			long id = jedis.incrBy(key, step);
			jedis.expire(key, expireSeconds);
			return id;
		});
	}

	/**
	 * 第一次取值为initNumber，之后按changeType以step递增、递减或不变；cacheDays大于0时key在cacheDays天后失效
	 * @return 变动后的值
	 */
	public long makeId(String key, long initNumber, int step, int cacheDays, ChangeType changeType) {
		return execute(RedisConstants.DB.DEFAULT_DB, jedis -> {
			long id;
			// SETNX returns 1 only for the call that creates the key, so the first value is
			// initNumber and is not stepped. With initNumber 5 and step 2, INCR then yields 5, 7,
			// 9.
			if (jedis.setnx(key, String.valueOf(initNumber)) == 1) {
				id = initNumber;
			} else if (ChangeType.INCR == changeType) {
				id = jedis.incrBy(key, step);
			} else if (ChangeType.DECR == changeType) {
				id = jedis.decrBy(key, step);
			} else {
				// Any other change type, null included, reads the current value without changing
				// it.
				id = Long.parseLong(jedis.get(key));
			}
			if (cacheDays > 0) {
				// The days are widened to long before multiplying, so large counts cannot overflow
				// int; 2 days gives 172800 seconds. The expiry resets on every call, so it is
				// measured from the latest use.
				jedis.expire(key, (long) cacheDays * DAY_SECONDS);
			}
			return id;
		});
	}
}
