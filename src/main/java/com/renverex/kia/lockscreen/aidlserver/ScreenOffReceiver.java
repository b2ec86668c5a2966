/*
 * Brings up the lock screen each time the screen turns off, but only while the stored on/off
 * setting is on.
 */
package com.renverex.kia.lockscreen.aidlserver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renverex.util.PrefUtil;
import com.renverex.kia.lockscreen.etc.HomeActivity;

/**
 * Starts the stored theme's lock screen when the screen goes off and the lock is on.
 */
final class ScreenOffReceiver extends BroadcastReceiver {

	/**
	 * Only the exact string "true" turns the lock on; a key never stored reads "" and does
	 * nothing. A theme never stored is "", which startHome maps to this app's own ThemeLockScreen.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// registered by LockScreenIFService for ACTION_SCREEN_OFF alone
		if ("true".equals(PrefUtil.getString(context, "extra_on_off", null)))
			HomeActivity.startHome(context, PrefUtil.getString(context, "extra_theme_type", null));
	}
}
