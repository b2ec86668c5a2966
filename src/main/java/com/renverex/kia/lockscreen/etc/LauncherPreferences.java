/*
 * Finds the device's default home activity through the package manager and records it, once, as
 * the launcher that HomeActivity hands on to. It can also open a launcher's app-details settings
 * page.
 */
package com.renverex.kia.lockscreen.etc;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;

import com.renverex.common.AppUtils;
import com.renverex.kia.lockscreen.settings.SystemLockHomeActivity;

/**
 * The default HOME activity of the device, and the launcher that the home-key lock hands on to.
 */
public final class LauncherPreferences {

	/**
	 * What HOME resolves to by default, or null when there is no default and the system would
	 * show its chooser.
	 */
	private static ResolveInfo resolveHome(Context context) {
		// MAIN plus HOME is the intent the system sends for the home key.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
		// When no default is set, the match is the system's chooser in the "android" package,
		// which counts here as no default.
		if (info == null || info.activityInfo == null || "android".equals(info.activityInfo.packageName))
			return null;
		return info;
	}

	public static String getLauncherPackageName(Context context) {
		ResolveInfo info = resolveHome(context);
		// Null both when there is no default home and when resolution fails.
		return info == null ? null : info.activityInfo.packageName;
	}

	/**
	 * Stores the default home as the launcher to hand on to, when none is stored yet and it is
	 * not this app.
	 */
	public static void init(Context context) {
		// Any stored package blocks this, so init never overwrites a launcher chosen earlier.
		if (!"".equals(AppUtils.getPreference(context, "ext_set_packgename", null)))
			return;
		ResolveInfo info = resolveHome(context);
		// This app's own HomeActivity is skipped: storing it would make HOME hand on to itself.
		// The label is the launcher's user-visible name, then its class and package.
		if (info != null && !context.getPackageName().equals(info.activityInfo.packageName))
			SystemLockHomeActivity.saveLauncherInfo(context, info.loadLabel(context.getPackageManager()).toString(),
					info.activityInfo.name, info.activityInfo.packageName);
	}

	/**
	 * Opens the app-details settings of a launcher, the one place where its default can be
	 * cleared.
	 */
	public static void applyLauncher(Context context, String packageName) {
		// A "package:" URI naming the launcher, as the app-details settings screen expects.
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
		// Required when the context is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
