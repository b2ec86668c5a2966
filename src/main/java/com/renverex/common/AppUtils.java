/*
 * Static pass-throughs: string preferences go to PreferenceUtil's shared store, and a file test
 * that accepts only regular files.
 */
package com.renverex.common;

import android.content.Context;

import java.io.File;

public final class AppUtils {

	public static String getPreference(Context context, String key, String name) {
		return PreferenceUtil.getString(context, key, name);
	}

	public static void setPreference(Context context, String key, String value, String name) {
		PreferenceUtil.putString(context, key, value, name);
	}

	/**
	 * False for a missing path and also for a directory, since both checks must hold.
	 */
	public static boolean fileExists(File file) {
		return file.exists() && file.isFile();
	}
}
