/*
 * Forwards debug messages to the common Logger and its single tag.
 */
package com.renverex.util;

public final class LogUtil {

	public static void debug(String message) {
		com.renverex.common.Logger.debug(message);
	}
}
