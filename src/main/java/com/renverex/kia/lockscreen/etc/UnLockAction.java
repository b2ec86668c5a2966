/*
 * Opens the app that matches an exit mode passed as extra_unlock_type, then finishes straight away
 * without showing anything.
 */
package com.renverex.kia.lockscreen.etc;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.renverex.common.Logger;
import com.renverex.kia.lockscreen.launcher.SettingActivity;

/**
 * Carries out the exit mode chosen on the lock screen, then finishes.
 */
public class UnLockAction extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra is null, which opens nothing.
		perform(this, getIntent().getStringExtra("extra_unlock_type"));
		finish();
	}

	/**
	 * "0" opens the settings, "1" the camera, "2" the dialer, "3" the messaging app; "4" (unlock)
	 * and anything else open nothing.
	 */
	public static void perform(Activity activity, String unlockType) {
		Intent intent;
		if ("0".equals(unlockType))
			intent = new Intent(activity, SettingActivity.class);
		else if ("1".equals(unlockType))
			intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
		else if ("2".equals(unlockType))
			intent = new Intent(Intent.ACTION_DIAL);
		else if ("3".equals(unlockType))
			intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MESSAGING);
		else
			return;
		// A new task keeps the opened app out of this activity's task, which finishes at once.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// When no installed app handles the intent, the failure is only logged and the caller
		// still finishes.
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Logger.warn("no activity for unlock type " + unlockType);
		}
	}
}
