/*
 * Delayed reset for SecurityInputPatternActivity. When the message arrives, it restores the
 * default hint and clears the drawn pattern, but only if patternValid is still false then, so a
 * pattern accepted meanwhile stays.
 */
package com.renverex.kia.lockscreen.settings;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renverex.kia.lockscreen.launcher.R;

final class PatternInputResetHandler extends Handler {
	private SecurityInputPatternActivity activity;
	
	PatternInputResetHandler(SecurityInputPatternActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg) {
		if (!activity.patternValid) {
			
			activity.hintText.setText(R.string.private_patt_input_menu2);
    		activity.patternView.clearPattern();
		}
	}
}
