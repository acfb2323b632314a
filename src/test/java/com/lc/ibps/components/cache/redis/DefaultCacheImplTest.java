/*
 * Exercises DefaultCacheImpl against a live Redis on database 1, which is cleared before each
 * test. It covers storing values with and without a timeout, expiry, single-key and prefix
 * deletion, and isolation between databases.
 */
package com.lc.ibps.components.cache.redis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DefaultCacheImplTest {

	private final DefaultCacheImpl cache = new DefaultCacheImpl();

	@BeforeEach
	void useEmptyDb() {
		cache.setDb(1);
		cache.clearAll();
	}

	@Test
	void addGetExpireAndDelete() throws InterruptedException {
		cache.add("store:list", List.of("a", "b"), 60);
		assertEquals(List.of("a", "b"), cache.getByKey("store:list"));
		assertTrue(cache.containKey("store:list"));
		cache.delByKey("store:list");
		assertNull(cache.getByKey("store:list"));

		cache.add("store:short", "v", 1);
		assertEquals("v", cache.getByKey("store:short"));
		// The 1-second timeout is checked after 1.5 seconds, leaving a margin for the key to
		// expire.
		Thread.sleep(1500);
		assertFalse(cache.containKey("store:short"));
	}

	@Test
	void prefixDeleteClearAllAndDb() {
		for (int i = 0; i < 50; i++) {
			cache.add("ns:a:" + i, i);
		}
		cache.add("ns:ab", "kept");
		cache.add("xns:a:1", "kept");
		// The prefix removes all 50 numbered keys. "ns:ab" and "xns:a:1" survive because matching
		// starts at the beginning of the key.
		cache.delKeysLike("ns:a:");
		assertNull(cache.getByKey("ns:a:7"));
		assertFalse(cache.containKey("ns:a:49"));
		assertEquals("kept", cache.getByKey("ns:ab"));
		assertEquals("kept", cache.getByKey("xns:a:1"));

		DefaultCacheImpl db0 = new DefaultCacheImpl();
		// A fresh instance without setDb does not see keys written to database 1.
		assertNull(db0.getByKey("ns:ab"));
		cache.clearAll();
		assertNull(cache.getByKey("ns:ab"));
		assertNull(cache.getByKey("xns:a:1"));
	}
}
