/*
 * Holds one serial-number rule and derives the counter key prefix and its lifetime from the
 * period. For year, month and day periods the prefix contains today's date, so a new period starts
 * a fresh counter. setIdToParams then builds the template parameters, putting the zero-padded
 * number under "id". isDataPass decides whether the rule is complete enough to produce a serial at
 * all.
 */
package com.lc.ibps.components.cache.redis.entity;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.core.util.time.DateFormatUtil;
import com.lc.ibps.components.cache.redis.constants.ChangeType;
import com.lc.ibps.components.cache.redis.constants.SwiftGenType;

import java.util.HashMap;
import java.util.Map;

/**
 * 流水规则：别名、模板(如 "NO{id}")、初始值、步长、变动方式、流水长度、模板参数和流化周期
 *
 */
public class SwiftConfig {

	/**
	 * 流水号在模板中的占位名，如 {id}
	 */
	public static final String ID_PARAM = "id";

	private String alias;
	private String tpl;
	private long initNumber = 1;
	private int step = 1;
	private ChangeType changeType = ChangeType.INCR;
	/**
	 * A length of 0, or any length not above the id's own length, means no padding is added.
	 */
	private int length;
	private Map<String, Object> params = new HashMap<>();
	/**
	 * This stays null until setIdToParams runs, and it is rebuilt on every call, so earlier ids
	 * never carry over.
	 */
	private Map<String, Object> allParams;
	private SwiftGenType genType = SwiftGenType.ALWAYS;

	/**
	 * 规则完整(别名和模板都已设置)才产生流水
	 */
	public boolean isDataPass() {
		return StringUtil.isNotEmpty(alias) && StringUtil.isNotEmpty(tpl);
	}

	/**
	 * 计数器key前缀，含周期日期，周期变化时流水重新开始
	 */
	public String getCacheKey() {
		switch (genType) {
		case YEAR:
			return "swift:" + DateFormatUtil.getNowY() + ":";
		case MONTH:
			return "swift:" + DateFormatUtil.getNowYM() + ":";
		case DAY:
			return "swift:" + DateFormatUtil.getNowYMD() + ":";
		default:
			return "swift:";
		}
	}

	/**
	 * 计数器的失效天数，0为永不失效
	 */
	public int getCacheDays() {
		switch (genType) {
		case YEAR:
			// Each lifetime is longer than its period: 367 days covers a leap year, 32 covers a
			// long month and 2 covers a day. A past period's key therefore expires only after it
			// stops being used.
			return 367;
		case MONTH:
			return 32;
		case DAY:
			return 2;
		default:
			return 0;
		}
	}

	/**
	 * 把流水号按长度左补0后放入参数
	 */
	public void setIdToParams(String id) {
		StringBuilder padded = new StringBuilder();
		// Padding only lengthens the id and never cuts it. With length 3, "5" becomes "005" while
		// "1234" stays as it is.
		for (int i = id.length(); i < length; i++) {
			padded.append('0');
		}
		// The configured params are copied, so the caller's map, even an immutable Map.of, is
		// never changed. An "id" entry in params is replaced by the padded number.
		allParams = new HashMap<>(params);
		allParams.put(ID_PARAM, padded.append(id).toString());
	}

	public Map<String, Object> getAllParams() {
		return allParams;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getTpl() {
		return tpl;
	}

	public void setTpl(String tpl) {
		this.tpl = tpl;
	}

	public long getInitNumber() {
		return initNumber;
	}

	public void setInitNumber(long initNumber) {
		this.initNumber = initNumber;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public ChangeType getChangeType() {
		return changeType;
	}

	public void setChangeType(ChangeType changeType) {
		this.changeType = changeType;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void setParams(Map<String, Object> params) {
		this.params = params;
	}

	public void setGenType(SwiftGenType genType) {
		this.genType = genType;
	}
}
