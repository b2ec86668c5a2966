package com.renverex.kia.lockscreen.theme.lockscreen;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Closes system dialogs by repeatedly broadcasting the close request.
 */
final class DismissHandler extends Handler {
	// reference to the views
	private ThemeLockScreen screen;

	/**
	 * Construct a new handler for dismissing action.
	 * 
	 * @param l A pointer to the lock screen object
	 */
	DismissHandler(final ThemeLockScreen l) {
		screen = l;
	}

	@Override
	public final void handleMessage(final Message msg) {
		Intent closeDialog = new Intent(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		screen.sendBroadcast(closeDialog);
		// Close again a few times, otherwise we can still see other
		// activities
		if (msg.what < 5) {
			// msg.what counts the repeats. Starting at 0 sends six broadcasts (what 0 to 5), back
			// to back with no delay.
			screen.dismissHandler.sendEmptyMessage(msg.what + 1);
		}
	}
}
