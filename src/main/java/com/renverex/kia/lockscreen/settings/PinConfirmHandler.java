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
		activity.enteredCount = 0;
		activity.firstDigits = new int[4];
		System.arraycopy(activity.currentDigits, 0, activity.firstDigits, 0, activity.firstDigits.length);
		
		activity.currentDigits = new int[4];
		activity.inputStep = 2;
		activity.titleText.setText(R.string.private_pin_input_menu1_retry);
		activity.hintText.setText(R.string.private_pin_input_menu2_re);
		activity.updateCircles();
	}
}
