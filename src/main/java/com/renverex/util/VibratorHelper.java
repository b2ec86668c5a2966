/*
 * Wraps the system vibrator service; each getInstance call builds a new, independent wrapper.
 */
package com.renverex.util;

import android.content.Context;
import android.os.Vibrator;

/**
 * A handle on the device's vibrator.
 */
public final class VibratorHelper {
	private final Vibrator vibrator;

	private VibratorHelper(Context context) {
		// The application context keeps a short-lived context from being held by this object.
		vibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
	}

	public static VibratorHelper getInstance(Context context) {
		return new VibratorHelper(context);
	}

	public void vibrate(long millis) {
		// A device with no vibrator service does nothing here instead of throwing.
		if (vibrator != null)
			vibrator.vibrate(millis);
	}
}
