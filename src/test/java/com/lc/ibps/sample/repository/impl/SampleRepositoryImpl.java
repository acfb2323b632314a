/*
 * Test repository whose methods count each real run and put the count in their result, so an equal
 * repeated result reveals a cache hit. The annotated variants show default, namespaced and keyed
 * caching.
 */
package com.lc.ibps.sample.repository.impl;

import com.lc.ibps.components.cache.annotation.IBPSCacheable;
import com.lc.ibps.sample.SampleBase;
import com.lc.ibps.sample.domain.Sample;

/**
 * 示例仓库：每次方法执行都记一次数，结果里带上次数
 */
public class SampleRepositoryImpl extends SampleBase<String, Sample> {

	private int runs;

	/**
	 * 空id得到空结果
	 */
	public String get(String id) {
		runs++;
		// An empty id returns "", while a null id throws NullPointerException.
		return id.isEmpty() ? "" : "sample " + id + " (run " + runs + ")";
	}

	@IBPSCacheable
	public String getCached(String id) {
		runs++;
		return "cached " + id + " (run " + runs + ")";
	}

	@IBPSCacheable(namespace = "sample", key = "all")
	public String getAll() {
		runs++;
		return "all (run " + runs + ")";
	}

	@IBPSCacheable(key = "first")
	public String getFirst() {
		runs++;
		return "first (run " + runs + ")";
	}

	/**
	 * count*方法不走缓存
	 */
	public int countRuns() {
		return runs;
	}
}
