/*
 * Checks phone numbers and email addresses against fixed patterns; null input returns false
 * instead of failing.
 */
package com.weldalor.core.util;

import java.util.regex.Pattern;

/**
 * 格式校验
 */
public class RegexUtil {

	/** 大陆手机号：1开头，第二位3-9，共11位 */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

	private static final Pattern EMAIL = Pattern
			.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	public static boolean validatePhoneNumber(String phone) {
		return phone != null && PHONE.matcher(phone).matches();
	}

	public static boolean validateEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}
}
