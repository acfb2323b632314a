/*
 * Checks the serial numbers built by RedisSwiftUtil against today's date. Each counter key is
 * deleted first, so numbering restarts from a known state. Period serials are a prefix, the date
 * and a zero-padded count. Rule serials fill a template from a SwiftConfig.
 */
package com.lc.ibps.components.cache.redis;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lc.ibps.components.cache.redis.constants.ChangeType;
import com.lc.ibps.components.cache.redis.constants.RedisConstants;
import com.lc.ibps.components.cache.redis.constants.SwiftGenType;
import com.lc.ibps.components.cache.redis.entity.SwiftConfig;

import java.time.LocalDate;
import java.util.Map;

import org.junit.jupiter.api.Test;

class RedisSwiftUtilTest {

	private final RedisSwiftUtil swift = RedisSwiftUtil.Singleton.getInstance();

	private static void reset(String key) {
		RedisUtil.Singleton.getInstance().delByKey(key, RedisConstants.DB.DEFAULT_DB);
	}

	@Test
	void periodSerialsCountUpZeroPadded() {
		LocalDate today = LocalDate.now();
		// The format %tY%<tm%<td yields yyyyMMdd, and %< reuses the same argument. The counter key
		// is prefix plus date, which is why reset uses these strings.
		String day = String.format("%tY%<tm%<td", today);
		String month = String.format("%tY%<tm", today);
		String year = String.format("%tY", today);
		reset("D" + day);
		reset("M" + month);
		reset("Y" + year);
		assertEquals("D" + day + "0001", swift.makeDay("D", 4));
		assertEquals("D" + day + "0002", swift.makeDay("D", 4));
		assertEquals("M" + month + "001", swift.makeMonth("M", 3));
		assertEquals("M" + month + "002", swift.makeMonth("M", 3));
		assertEquals("Y" + year + "01", swift.makeYear("Y", 2));
		// The same year counter continues at 2, and length 1 needs no padding.
		assertEquals("Y" + year + "2", swift.makeYear("Y", 1));
	}

	@Test
	void ruleSerials() {
		SwiftConfig config = new SwiftConfig();
		config.setAlias("order");
		config.setTpl("NO-{type}-{id}");
		config.setParams(Map.of("type", "A"));
		config.setInitNumber(5);
		config.setStep(2);
		config.setLength(3);
		config.setGenType(SwiftGenType.DAY);
		reset(config.getCacheKey() + config.getAlias());

		// The first call seeds the counter with initNumber 5, padded to 005. INCR then adds step 2
		// to give 007, DECR subtracts 2 back to 005, and STAY reads 005 unchanged.
		assertEquals("NO-A-005", swift.make(config));
		assertEquals("NO-A-007", swift.make(config));
		config.setChangeType(ChangeType.DECR);
		assertEquals("NO-A-005", swift.make(config));
		config.setChangeType(ChangeType.STAY);
		assertEquals("NO-A-005", swift.make(config));

		// Removing the alias makes the rule incomplete, and make then returns an empty string.
		config.setAlias(null);
		assertEquals("", swift.make(config));
	}
}
