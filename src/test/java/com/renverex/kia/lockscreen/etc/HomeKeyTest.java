/*
 * Checks the home key path: HomeActivity starts the lock keeper and then the stored launcher, and
 * skips exactly one start after setLaunchState(0). It also checks that LockScreenActivity, when
 * paused, restarts the lock screen below it only when that is a lock or unlock screen.
 */
package com.renverex.kia.lockscreen.etc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.renverex.common.PreferenceUtil;
import com.renverex.kia.lockscreen.launcher.LockScreenActivity;
import com.renverex.kia.lockscreen.settings.SecurityUnlockPinActivity;
import com.renverex.kia.lockscreen.theme.lockscreen.ThemeLockScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeKeyTest {

	@Test
	public void homeStartsTheLockKeeperThenTheChosenLauncher() {
		Context context = RuntimeEnvironment.getApplication();
		// The launcher is stored first, since HomeActivity reads it during onCreate.
		PreferenceUtil.putString(context, "ext_set_packgename", "com.x.launcher", null);
		PreferenceUtil.putString(context, "ext_set_classname", "com.x.launcher.Home", null);
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		// most recent first
		assertEquals(new ComponentName("com.x.launcher", "com.x.launcher.Home"), shadowOf(home).getNextStartedActivity().getComponent());
		assertEquals(LockScreenActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// HomeActivity finishes itself in onCreate.
		assertTrue(home.isFinishing());

		HomeActivity.setLaunchState(0);
		home = Robolectric.setupActivity(HomeActivity.class);
		// The skipped start launches nothing, not even the lock keeper.
		assertNull(shadowOf(home).getNextStartedActivity());
		home = Robolectric.setupActivity(HomeActivity.class);
		// The skip resets the state, so the very next start hands on to the launcher again.
		assertEquals("com.x.launcher.Home", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	/** Pauses a LockScreenActivity above a task whose top is the given activity, and returns what it started. */
	private static Intent pauseAbove(String className) {
		// Two fake tasks: the keeper on top, then the task whose top is the screen under test.
		ActivityManager.RunningTaskInfo self = new ActivityManager.RunningTaskInfo();
		self.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), LockScreenActivity.class);
		ActivityManager.RunningTaskInfo below = new ActivityManager.RunningTaskInfo();
		below.topActivity = new ComponentName(RuntimeEnvironment.getApplication().getPackageName(), className);
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(Arrays.asList(self, below));
		// setup() runs the keeper to resumed and pause() then triggers its check; it must finish
		// either way.
		ActivityController<LockScreenActivity> controller = Robolectric.buildActivity(LockScreenActivity.class).setup().pause();
		assertTrue(controller.get().isFinishing());
		return shadowOf(controller.get()).getNextStartedActivity();
	}

	@Test
	public void lockKeeperBringsTheLockScreenBeneathBackToTheFront() {
		// Stores this app as the theme, so the built-in ThemeLockScreen is the expected lock
		// screen.
		PreferenceUtil.putString(RuntimeEnvironment.getApplication(), "extra_theme_type", RuntimeEnvironment.getApplication().getPackageName(), null);
		assertEquals(ThemeLockScreen.class.getName(), pauseAbove(ThemeLockScreen.class.getName()).getComponent().getClassName());
		assertEquals(SecurityUnlockPinActivity.class.getName(), pauseAbove(SecurityUnlockPinActivity.class.getName()).getComponent().getClassName());
		// The inventory is not a lock screen, so nothing is restarted.
		assertNull(pauseAbove("com.renverex.kia.lockscreen.launcher.InvenActivity"));
	}
}
