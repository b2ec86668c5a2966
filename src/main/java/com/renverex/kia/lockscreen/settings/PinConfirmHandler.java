/*
 * Delayed switch of SecurityInputPinActivity to its confirmation pass. It copies the four entered
 * digits into a new firstPin, replaces inputDigits with a fresh array, zeroes digitCount, sets
 * step to 2, shows the re-entry texts and redraws the indicators.
 */
package com.renverex.kia.lockscreen.settings;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renverex.kia.lockscreen.launcher.R;

final class PinConfirmHandler extends Handler {
	
	private SecurityInputPinActivity activity;
	
	PinConfirmHandler(SecurityInputPinActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}
	

	public final void handleMessage(Message msg) {
		activity.digitCount = 0;
		activity.firstPin = new int[4];
		System.arraycopy(activity.inputDigits, 0, activity.firstPin, 0, activity.firstPin.length);
		
		activity.inputDigits = new int[4];
		activity.step = 2;
		activity.titleText.setText(R.string.private_pin_input_menu1_retry);
		activity.messageText.setText(R.string.private_pin_input_menu2_re);
		activity.updateIndicators();
	}
}
