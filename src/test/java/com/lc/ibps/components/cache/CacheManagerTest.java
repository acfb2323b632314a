/*
 * Runs the sample repository and domain object inside the Spring context and checks caching
 * through side effects. Every real run bumps a counter that is included in the result, so an equal
 * result with an unchanged count means a cache hit. Each test switches cache.open or
 * cache.annotation.open on, and the cache is emptied beforehand, so earlier results cannot satisfy
 * a read.
 */
package com.lc.ibps.components.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.lc.ibps.components.cache.redis.DefaultCacheImpl;
import com.lc.ibps.sample.SampleMain;
import com.lc.ibps.sample.domain.Sample;
import com.lc.ibps.sample.repository.impl.SampleRepositoryImpl;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.GenericXmlApplicationContext;

class CacheManagerTest {

	private static GenericXmlApplicationContext context;
	private static SampleRepositoryImpl repository;
	private static Sample sample;
	private static DefaultCacheImpl cache;

	@BeforeAll
	static void start() {
		context = SampleMain.context();
		repository = context.getBean(SampleRepositoryImpl.class);
		sample = context.getBean(Sample.class);
		cache = context.getBean("cache", DefaultCacheImpl.class);
	}

	@AfterAll
	static void stop() {
		context.close();
	}

	@BeforeEach
	void emptyCache() {
		cache.clearAll();
	}

	@AfterEach
	void clearSettings() {
		System.clearProperty("cache.open");
		System.clearProperty("cache.annotation.open");
	}

	@Test
	void readThrough() {
		// With no switches set, every call runs the method, so the run count inside the result
		// differs.
		String first = repository.get("1");
		assertNotEquals(first, repository.get("1"));

		System.setProperty("cache.open", "true");
		first = repository.get("1");
		int runs = repository.countRuns();
		assertEquals(first, repository.get("1"));
		assertEquals(runs, repository.countRuns());

		// Both calls run, so an empty result is not served from the cache.
		repository.get("");
		repository.get("");
		assertEquals(runs + 2, repository.countRuns());
	}

	@Test
	void annotatedMethodsAreCachedWhenAnnotationsAreOn() {
		System.setProperty("cache.annotation.open", "true");
		String all = repository.getAll();
		assertEquals(all, repository.getAll());
		// The annotation's namespace and key produce the stored key "sample:all", without the app
		// prefix.
		assertEquals(all, cache.getByKey("sample:all"));
		assertEquals(repository.getCached("1"), repository.getCached("1"));
		// The unannotated get still runs every time, because only the annotation switch is on.
		assertNotEquals(repository.get("1"), repository.get("1"));
	}

	@Test
	void domainCallEvictsItsNamespaceBeforeRunning() {
		System.setProperty("cache.open", "true");
		String first = repository.get("1");
		// This key lies outside the Sample namespace and must survive the eviction triggered by
		// save.
		cache.add("app:ibps:other:1", "other", 60);
		sample.save();
		assertNotEquals(first, repository.get("1"));
		assertEquals("other", cache.getByKey("app:ibps:other:1"));
	}

	@Test
	void cacheEvictAnnotationEvictsAfterRunning() {
		System.setProperty("cache.annotation.open", "true");
		String first = repository.getCached("1");
		String keyed = repository.getFirst();
		// With evict = false the entries stay; with evict = true the entries of getCached and
		// getFirst are cleared, so both methods run again.
		sample.keep();
		assertEquals(first, repository.getCached("1"));
		sample.remove();
		assertNotEquals(first, repository.getCached("1"));
		assertNotEquals(keyed, repository.getFirst());
	}
}
