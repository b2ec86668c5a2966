/*
 * Checks MainActivity's first start: the defaults are written at once, then after a delay the lock
 * service and the inventory screen are started and the activity finishes.
 */
package com.renverex.kia.lockscreen.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.renverex.common.PreferenceUtil;
import com.renverex.kia.lockscreen.aidlserver.LockScreenIFService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void firstStartStoresDefaultsStartsServiceAndOpensInventory() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// Defaults are stored as strings: lock on, the app's own package as the theme, and full
		// screen off.
		assertEquals("true", PreferenceUtil.getString(activity, "extra_on_off", null));
		assertEquals(activity.getPackageName(), PreferenceUtil.getString(activity, "extra_theme_type", null));
		assertEquals("false", PreferenceUtil.getString(activity, "extra_full_screen", null));

		// The service and activity starts are expected only after the main looper has advanced two
		// seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent service = shadowOf(activity).getNextStartedService();
		// Resolves the intent through the package manager instead of reading its component, so the
		// check passes whether the intent names the service or only matches its filter.
		assertEquals(LockScreenIFService.class.getName(),
				activity.getPackageManager().resolveService(service, 0).serviceInfo.name);
		assertEquals(InvenActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(true, activity.isFinishing());
	}
}
