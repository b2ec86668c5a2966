/*
 * Short-named logging calls that forward to Logger and so share its single tag.
 */
package com.renverex.common;

public final class LogUtil {

	public static void debug(String message) {
		Logger.debug(message);
	}

	public static void i(String message) {
		Logger.info(message);
	}

	public static void w(String message) {
		Logger.warn(message);
	}
}
