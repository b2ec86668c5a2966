/*
 * Runs after the 500 ms delay posted on a correct PIN: performs the unlock action for the
 * activity's unlockType, then closes the unlock screen.
 */
package com.renverex.kia.lockscreen.settings;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renverex.kia.lockscreen.etc.UnLockAction;

final class PinUnlockHandler extends Handler {
	private SecurityUnlockPinActivity activity;
	
	PinUnlockHandler(SecurityUnlockPinActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg) {
		UnLockAction.perform(activity, activity.unlockType);
		activity.finish();
	}
	
}
