package com.renverex.kia.lockscreen.theme.lockscreen;

import android.os.Handler;
import android.os.Message;

/**
 * Passes music control messages to the lock screen.
 */
final class MusicEventHandler extends Handler {
	// reference to the lockscreen, which allows us to access widgets
	private ThemeLockScreen screen;

	/**
	 * Construct a new handler for music event handling.
	 * 
	 * @param l A pointer to the lock screen object
	 */
	MusicEventHandler(final ThemeLockScreen l) {
		screen = l;
	}

	@Override
	public final void handleMessage(final Message msg) {
		// Only what 0 to 4 reach handleAction; any other value is dropped without notice.
		switch (msg.what) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
			screen.handleAction(msg.what);
			break;
		}
	}
}
