package com.renverex.kia.lockscreen.theme.lockscreen;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * This class handles the connection between the AIDL interface and our preview
 * activity.
 */
final class PreviewServiceConnection implements ServiceConnection {
	private ThemePreview preview;

	/**
	 * Create a PreviewServiceConnection with a pointer to the preview
	 * activity.
	 * 
	 * @param t Points to the activity
	 */
	PreviewServiceConnection(final ThemePreview t) {
		preview = t;
	}

	/**
	 * This method is called after the connection to the service has
	 * established. Store the AIDL interface to the service for further use.
	 * 
	 * @param className The name of the connected service
	 * @param service The AIDL interface to the service
	 */
	@Override
	public final void onServiceConnected(final ComponentName className,
			final IBinder service) {
		// themeService stays null until this runs and is reset to null on disconnect. ThemePreview
		// must check it before each use.
		preview.themeService = com.renverex.kia.lockscreen.aidl.LockScreenIfStub
				.asInterface(service);
	}

	/**
	 * Callback on service disconnection. Reset the AIDL connection.
	 * 
	 * @param className The name of the disconnected service
	 */
	@Override
	public final void onServiceDisconnected(final ComponentName className) {
		// after disconnection, we forget what we know about the service
		preview.themeService = null;
	}
}
