/*
 * Null-safe emptiness test; a string made only of spaces counts as not empty.
 */
package com.weldalor.huimengfun.common.util;

public class StringUtils {

	/**
	 * null 或 空字符串
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
