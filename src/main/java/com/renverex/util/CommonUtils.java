/*
 * Preference access through PreferenceUtil's store, plus integer parsing that tolerates
 * surrounding spaces.
 */
package com.renverex.util;

import android.content.Context;

import com.renverex.common.PreferenceUtil;

public final class CommonUtils {

	public static String getPreference(Context context, String key, String name) {
		return PreferenceUtil.getString(context, key, name);
	}

	public static void putPreference(Context context, String key, String value, String name) {
		PreferenceUtil.putString(context, key, value, name);
	}

	public static int parseInt(String value) {
		// " 12 " gives 12; non-numeric text throws NumberFormatException, and null throws
		// NullPointerException at trim().
		return Integer.parseInt(value.trim());
	}
}
