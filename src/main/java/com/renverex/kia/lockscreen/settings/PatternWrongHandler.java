/*
 * Delayed cleanup after a wrong unlock pattern. If patternMatched is still false when the message
 * arrives, it restores the normal prompt and clears the pattern; a detection during the delay
 * cancels the cleanup.
 */
package com.renverex.kia.lockscreen.settings;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renverex.kia.lockscreen.launcher.R;

final class PatternWrongHandler extends Handler {
	private SecurityUnlockPatternActivity activity;
 
	PatternWrongHandler(SecurityUnlockPatternActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg) {
		if(!activity.patternMatched) {
			activity.messageView.setText(R.string.private_patt_input_menu2);
			activity.patternView.clearPattern();
		}
	}
}
