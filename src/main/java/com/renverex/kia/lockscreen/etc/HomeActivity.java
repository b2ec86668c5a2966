/*
 * Acts as the device's home screen: each HOME start first opens LockScreenActivity, then hands on
 * to the launcher stored under ext_set_packgename and ext_set_classname, and finishes at once. A
 * static launch state lets one HOME start be skipped right after the settings open the system
 * chooser. startHome builds the intent for a theme's lock screen with the stored full-screen and
 * security settings; startHomeActivity starts any named activity in its own task.
 */
package com.renverex.kia.lockscreen.etc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renverex.common.AppUtils;
import com.renverex.kia.lockscreen.launcher.LockScreenActivity;
import com.renverex.kia.lockscreen.settings.SecurityActivity;

/**
 * This app's HOME activity. HOME starts LockScreenActivity, which keeps the lock screen in front,
 * then the launcher chosen in the settings.
 */
public class HomeActivity extends Activity {

	/**
	 * 0 right after the settings opened the system's home chooser: the next HOME only sets it
	 * back to 1.
	 */
	private static int launchState = 1;

	/**
	 * Static, so it lasts only as long as the process; a new process starts at 1.
	 */
	public static void setLaunchState(int state) {
		launchState = state;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A skipped start starts nothing and resets the state, so only one HOME start is ever
		// skipped per call with 0.
		if (launchState == 0) {
			launchState = 1;
		} else {
			// Started before the launcher, so the lock keeper is running before the launcher comes
			// up.
			startActivity(new Intent(this, LockScreenActivity.class));
			String packageName = AppUtils.getPreference(this, "ext_set_packgename", null);
			String className = AppUtils.getPreference(this, "ext_set_classname", null);
			// Both values read "" when never stored, and then no launcher is started and only the
			// lock keeper runs.
			if (!"".equals(packageName) && !"".equals(className))
				startHomeActivity(this, packageName, className);
		}
		// Always finishes, so this activity never stays on screen or in the back stack.
		finish();
	}

	/**
	 * Starts the lock screen of a theme in a new task: this app's own for this package or none,
	 * otherwise the theme package's ThemeLockScreen.
	 */
	public static void startHome(Context context, String themePackageName) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		// Null, "" or this app's own package all pick the built-in ThemeLockScreen; for a theme
		// package "p" the class is "p.ThemeLockScreen".
		if (themePackageName == null || "".equals(themePackageName) || context.getPackageName().equals(themePackageName))
			intent.setClassName(context.getPackageName(), "com.renverex.kia.lockscreen.theme.lockscreen.ThemeLockScreen");
		else
			intent.setClassName(themePackageName, themePackageName + ".ThemeLockScreen");
		// Needed because the context may be a receiver or service, which cannot start an activity
		// in an existing task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// True only when the stored value is exactly "true"; a missing value gives false.
		intent.putExtra("EXTRA_FULL_SCREEN", "true".equals(AppUtils.getPreference(context, "extra_full_screen", null)));
		// The stored security type, or "" when none was ever chosen.
		intent.putExtra("EXTRA_SECURITY_TYPE", AppUtils.getPreference(context, SecurityActivity.typeKey, null));
		context.startActivity(intent);
	}

	/**
	 * Starts, or brings to the front, the given activity in its own task.
	 */
	public static void startHomeActivity(Activity activity, String packageName, String className) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setClassName(packageName, className);
		// REORDER_TO_FRONT brings an already running instance of the launcher forward instead of
		// stacking a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		activity.startActivity(intent);
	}
}
