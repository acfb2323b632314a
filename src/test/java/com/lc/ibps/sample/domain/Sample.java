/*
 * Domain object that shares the repository's cache namespace; its empty methods serve only as
 * eviction triggers.
 */
package com.lc.ibps.sample.domain;

import com.lc.ibps.components.cache.annotation.IBPSCacheEvict;
import com.lc.ibps.sample.SampleBase;

/**
 * 示例领域对象：与SampleRepositoryImpl同一缓存空间
 */
public class Sample extends SampleBase<String, Sample> {

	public void save() {
	}

	@IBPSCacheEvict(evict = true)
	public void remove() {
	}

	@IBPSCacheEvict(evict = false)
	public void keep() {
	}
}
