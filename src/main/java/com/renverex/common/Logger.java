/*
 * Writes debug, info and warning messages to the Android log, all under the one tag TAG.
 */
package com.renverex.common;

import android.util.Log;

public final class Logger {
	static final String TAG = "KiaLockScreen";

	public static void debug(String message) {
		Log.d(TAG, message);
	}

	public static void info(String message) {
		Log.i(TAG, message);
	}

	public static void warn(String message) {
		Log.w(TAG, message);
	}
}
