/*
 * Checks the key layout produced by CacheKeyGenerator in plain and in hashed mode. In plain mode
 * the expected namespace is the app prefix plus the target's domain type. The full key appends the
 * class, the method name and each argument. In hashed mode the namespace and the real key each
 * become an MD5 digest, joined by a colon.
 */
package com.lc.ibps.components.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lc.ibps.api.base.cache.CacheKey;
import com.lc.ibps.sample.repository.impl.SampleRepositoryImpl;

import java.lang.reflect.Method;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CacheKeyGeneratorTest {

	private static final String NAMESPACE = "app:ibps:com.lc.ibps.sample.domain.Sample";
	private static final String REAL_KEY = "com.lc.ibps.sample.repository.impl.SampleRepositoryImpl:get:1:null";

	private final CacheKeyGenerator generator = new CacheKeyGenerator();

	@AfterEach
	void clearSettings() {
		// Settings are read from system properties, so the property is cleared after each test to
		// keep hashed mode from leaking into the other test.
		System.clearProperty("cache.key.hash");
	}

	@Test
	void plainKeys() throws Exception {
		Method get = SampleRepositoryImpl.class.getMethod("get", String.class);
		// Two arguments are passed to a one-parameter method, and both appear in the key, the null
		// one written as "null".
		CacheKey key = generator.generate(new SampleRepositoryImpl(), get, "1", null);
		assertEquals(NAMESPACE, key.getDefNamespace());
		assertEquals(NAMESPACE + ":" + REAL_KEY, key.getDefKey());
		// A methodSignature key skips the domain-type namespace and starts with the app prefix and
		// the class name.
		assertEquals("app:ibps:com.lc.ibps.sample.repository.impl.SampleRepositoryImpl:get:1",
				generator.methodSignature(get, "1").getDefKey());
		assertEquals("app:ibps:myKey", generator.generate("myKey").getDefKey());
	}

	@Test
	void hashedKeysKeepTheNamespaceAsPrefix() throws Exception {
		System.setProperty("cache.key.hash", "true");
		// The namespace digest stays a separate prefix ahead of the key digest.
		assertEquals("741f19dfeb8cec3d557ad3304f52b371:df658a103f07dc012ab905014c32d4c7",
				generator.generate("myKey").getDefKey());
		Method get = SampleRepositoryImpl.class.getMethod("get", String.class);
		CacheKey key = generator.generate(new SampleRepositoryImpl(), get, "1", null);
		assertEquals(32, key.getDefNamespace().length());
		assertEquals(key.getDefNamespace() + ":" + ((CacheKeyVo) key).getRealKeyHash(), key.getDefKey());
	}
}
