/*
 * Ends the one-second pause after a wrong PIN: empties the entry, draws every circle as off,
 * restores the prompt and clears inputLocked so keypad clicks count again.
 */
package com.renverex.kia.lockscreen.settings;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renverex.kia.lockscreen.launcher.R;

final class PinWrongHandler extends Handler{
	private SecurityUnlockPinActivity activity;
	
	PinWrongHandler(SecurityUnlockPinActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg) {
		activity.enteredCount = 0;
		activity.updateCircles();
		activity.messageView.setText(R.string.private_pin_input_menu2);
		activity.inputLocked = false;
	}
}
