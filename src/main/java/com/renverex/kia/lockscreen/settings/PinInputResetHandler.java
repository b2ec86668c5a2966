/*
 * Delayed reset of SecurityInputPinActivity's entry to the re-entry prompt, clearing the digit
 * counter and redrawing the indicators.
 */
package com.renverex.kia.lockscreen.settings;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renverex.kia.lockscreen.launcher.R;

final class PinInputResetHandler extends Handler {
	private SecurityInputPinActivity activity;

	PinInputResetHandler(SecurityInputPinActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg) {

		// Skips when hasInput is set, so digits typed during the delay are not wiped.
		if (activity.hasInput) {
			return;
		}
		activity.digitCount = 0;
		activity.updateIndicators();
		activity.titleText.setText(R.string.private_pin_input_menu1_retry);
		activity.messageText.setText(R.string.private_pin_input_menu2_re);
	}
}
