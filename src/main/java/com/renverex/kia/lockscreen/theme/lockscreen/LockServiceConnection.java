package com.renverex.kia.lockscreen.theme.lockscreen;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Connection to the lock screen service
 */
final class LockServiceConnection implements ServiceConnection {
	/**
	 * themeService is null until the service connects and becomes null again after a disconnect.
	 * Every use on the lock screen must check it first.
	 */
	private ThemeLockScreen screen;

	/**
	 * Create a serviceConnection with a pointer to the lock screen.
	 * 
	 * @param ls
	 *            A reference to the lock screen
	 */
	LockServiceConnection(final ThemeLockScreen ls) {
		screen = ls;
	}

	/**
	 * Callback after service connection
	 * 
	 * @param className The class name of the connected service
	 * @param service The AIDL object to access the service
	 */
	@Override
	public final void onServiceConnected(final ComponentName className,
			final IBinder service) {
		// store the service in the variable
		screen.themeService = com.renverex.kia.lockscreen.aidl.LockScreenIfStub
				.asInterface(service);
	}

	/**
	 * Callback after service disconnection (usually happens on errors).
	 * 
	 * @param className The class name of the disconnected service
	 */
	@Override
	public final void onServiceDisconnected(final ComponentName className) {
		// reset the service interface variable on disconnect
		screen.themeService = null;
	}
}
