/*
 * Handles the delayed message from MainActivity by starting the service and switching to
 * InvenActivity.
 */
package com.renverex.kia.lockscreen.launcher;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renverex.common.Logger;

final class MainHandler extends Handler {
	private MainActivity activity;
	 

	MainHandler(MainActivity mainActivity, Looper mainLooper) {
		super(mainLooper);
		activity = mainActivity;
	}

	@Override
	public final void handleMessage(Message msg) {

		Logger.info("MainActivity::startService");

		Intent intent = new Intent("com.renverex.kia.lockscreen.launcher.service.do"); 
		// Setting the package limits the action-based service intent to this app.
		intent.setPackage("com.renverex.kia.lockscreen.launcher");
		activity.startService(intent);
		
		Intent intent1 = new Intent(activity, InvenActivity.class);
		activity.startActivity(intent1);
		// Finishing removes the start-up screen from the back stack, and the zero transition
		// suppresses the switch animation.
		activity.finish();
		activity.overridePendingTransition(0,0);
	}
}
