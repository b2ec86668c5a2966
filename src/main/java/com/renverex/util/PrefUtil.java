/*
 * Preference access that reads and writes PreferenceUtil's store; missing keys read "", and a null
 * name means the default file.
 */
package com.renverex.util;

import android.content.Context;

import com.renverex.common.PreferenceUtil;

public final class PrefUtil {

	public static String getString(Context context, String key, String name) {
		return PreferenceUtil.getString(context, key, name);
	}

	public static void putString(Context context, String key, String value, String name) {
		PreferenceUtil.putString(context, key, value, name);
	}
}
