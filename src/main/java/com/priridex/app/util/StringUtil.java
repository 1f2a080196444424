/*
 * Null-safe string checks used by the app.
 */
package com.priridex.app.util;

import java.util.regex.Pattern;

public class StringUtil {

	/**
	 * The whole string must be a 1 followed by exactly ten digits. "13800138000" matches, but
	 * twelve digits or a leading 2 fail.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** An 11-digit mainland mobile number, starting with 1. */
	public static boolean isMobile(String str) {
		return str != null && MOBILE.matcher(str).matches();
	}
}
