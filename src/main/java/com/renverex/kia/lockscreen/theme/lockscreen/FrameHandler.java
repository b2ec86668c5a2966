package com.renverex.kia.lockscreen.theme.lockscreen;

import android.os.Handler;
import android.os.Message;

/**
 * Repeatedly redraws the music view.
 */
final class FrameHandler extends Handler {

	private ThemeMusicView view;

	/**
	 * Usual constructor for a FrameHandler.
	 * 
	 * @param b
	 *            The ThemeMusicView to redraw
	 */
	FrameHandler(final ThemeMusicView b) {
		view = b;
	}

	@Override
	public final void handleMessage(Message msg) {
		try {
			view.invalidate();
			// Starting at what 0 gives eleven invalidations (0 to 10), posted back to back with no
			// delay.
			if (msg.what < 10) {
				view.frameHandler.sendEmptyMessage(msg.what + 1);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
