/*
 * Tests whether a value is empty across null, character sequences, collections, maps and arrays;
 * isNotEmpty is simply the negation.
 */
package com.lc.ibps.base.core.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 对象工具类
 */
public class BeanUtils {

	private BeanUtils() {
	}

	/**
	 * null、空字符串、空集合、空Map和空数组为空
	 * @param obj
	 * @return
	 */
	public static boolean isEmpty(Object obj) {
		if (null == obj) {
			return true;
		}
		if (obj instanceof CharSequence) {
			return ((CharSequence) obj).length() == 0;
		}
		if (obj instanceof Collection) {
			return ((Collection<?>) obj).isEmpty();
		}
		if (obj instanceof Map) {
			return ((Map<?, ?>) obj).isEmpty();
		}
		// Any other object, such as a number or a non-empty array, counts as non-empty. Arrays of
		// any component type, primitive ones included, are measured through reflection.
		return obj.getClass().isArray() && Array.getLength(obj) == 0;
	}

	public static boolean isNotEmpty(Object obj) {
		return !isEmpty(obj);
	}
}
