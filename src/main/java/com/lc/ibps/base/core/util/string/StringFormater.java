package com.lc.ibps.base.core.util.string;

import java.util.Map;

/**
 * 字符串格式化工具类
 */
public class StringFormater {

	private StringFormater() {
	}

	/**
	 * 把模板中的{name}替换为参数name的值，如 "NO{year}{id}"
	 * @param tpl 模板
	 * @param params 参数
	 * @return
	 */
	public static String replaceByMap(String tpl, Map<String, ?> params) {
		String result = tpl;
		for (Map.Entry<String, ?> entry : params.entrySet()) {
			// Placeholders without a matching param stay as written; a null value becomes the text
			// "null".
			result = result.replace("{" + entry.getKey() + "}", String.valueOf(entry.getValue()));
		}
		return result;
	}
}
