package com.renverex.kia.lockscreen.theme.lockscreen;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handles messages from the clock thread which is updating the time.
 */
final class ClockHandler extends Handler {
	// reference to the lockscreen, which allows us to access widgets
	private ThemeLockScreen screen;

	/**
	 * Usual constructor for a ClockHandler.
	 * 
	 * @param l The ThemeLockScreen for widget access
	 * @param loop The Looper needed for thread interaction
	 */
	ClockHandler(final ThemeLockScreen l, final Looper loop) {
		super(loop);
		screen = l;
	}

	@Override
	public final void handleMessage(final Message msg) {
		// update the time
		screen.updateClock();
		// Reschedules itself every second with no end. The loop stops only when pending what 0
		// messages are removed from screen.clockHandler, which must be this handler.
		screen.clockHandler.sendEmptyMessageDelayed(0,
				ClockHandler.REFRESH_INTERVAL);
	}

	/**
	 * Refresh interval for the clock
	 */
	private static final long REFRESH_INTERVAL = 1000;
}
