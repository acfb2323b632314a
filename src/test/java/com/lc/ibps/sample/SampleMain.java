/*
 * Builds a Spring context from cache-context.xml plus the sample repository and domain beans, then
 * demonstrates read-through caching. It reads the same id twice, calls Sample.save(), then reads
 * once more. After each read it prints the method run count.
 */
package com.lc.ibps.sample;

import com.lc.ibps.sample.domain.Sample;
import com.lc.ibps.sample.repository.impl.SampleRepositoryImpl;

import org.springframework.context.support.GenericXmlApplicationContext;

/**
 * 示例：引入cache-context.xml，以 -Dcache.open=true 运行
 */
public class SampleMain {

	public static GenericXmlApplicationContext context() {
		GenericXmlApplicationContext context = new GenericXmlApplicationContext();
		context.load("classpath:cache-context.xml");
		// The beans are registered before refresh so that they are created together with the XML
		// configuration.
		context.registerBean(SampleRepositoryImpl.class);
		context.registerBean(Sample.class);
		context.refresh();
		return context;
	}

	public static void main(String[] args) {
		try (GenericXmlApplicationContext context = context()) {
			SampleRepositoryImpl repository = context.getBean(SampleRepositoryImpl.class);
			// A timestamp id keeps entries cached by earlier runs from being hit.
			String id = String.valueOf(System.currentTimeMillis());
			System.out.println("first read:  " + repository.get(id) + ", method runs: " + repository.countRuns());
			System.out.println("second read: " + repository.get(id) + ", method runs: " + repository.countRuns());
			context.getBean(Sample.class).save();
			System.out.println("domain call: Sample.save()");
			System.out.println("third read:  " + repository.get(id) + ", method runs: " + repository.countRuns());
		}
	}
}
