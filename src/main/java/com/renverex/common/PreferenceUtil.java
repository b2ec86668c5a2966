/*
 * Reads and writes strings in private SharedPreferences files, choosing the file by name or
 * falling back to the app's default file. It also reads the installed version name from the
 * package manager.
 */
package com.renverex.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * The app's one preference store. AppUtils, CommonUtil, PrefUtil and CommonUtils read and write
 * through it, so a value stored under one of them is read back under any other.
 */
public final class PreferenceUtil {

	/**
	 * @param name the preferences file, or null for the app's default one
	 */
	private static SharedPreferences preferences(Context context, String name) {
		// packageName + "_preferences" is the file name Android uses for an app's default shared
		// preferences.
		if (name == null)
			name = context.getPackageName() + "_preferences";
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * Returns "" for a value never stored.
	 */
	public static String getString(Context context, String key, String name) {
		return preferences(context, name).getString(key, "");
	}

	public static void putString(Context context, String key, String value, String name) {
		// commit() writes to disk before it returns, so a value is stored even if the process ends
		// right after.
		preferences(context, name).edit().putString(key, value).commit();
	}

	/**
	 * The manifest's versionName, or "" when the package cannot be read.
	 */
	public static String getVersionName(Context context) {
		try {
			// Flag 0 asks for the basic package info only, which already holds versionName.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
