/*
 * Drives each unlock path through the lock screen service's unlock call under Robolectric. The
 * call starts a screen carrying the unlock type, and the test then builds that screen and checks
 * what it opens next. With no security type stored, the service starts UnLockAction directly. With
 * a pattern or PIN stored in preferences, it starts the matching entry screen, which checks the
 * input against the stored secret before performing the exit mode. The entry screens reset and act
 * through delayed main-looper work, so the tests advance the paused looper by explicit durations.
 */
package com.renverex.kia.lockscreen.settings;

import static com.renverex.kia.lockscreen.settings.SecuritySetupTest.circle;
import static com.renverex.kia.lockscreen.settings.SecuritySetupTest.draw;
import static com.renverex.kia.lockscreen.settings.SecuritySetupTest.press;
import static com.renverex.kia.lockscreen.settings.SecuritySetupTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.WindowManager;

import com.renverex.common.PreferenceUtil;
import com.renverex.kia.lockscreen.aidl.ILockScreenIf;
import com.renverex.kia.lockscreen.aidlserver.LockScreenIFService;
import com.renverex.kia.lockscreen.etc.UnLockAction;
import com.renverex.kia.lockscreen.launcher.R;
import com.renverex.kia.lockscreen.launcher.SettingActivity;
import com.renverex.kia.lockscreen.lockpattern.widget.LockPatternView;
import com.renverex.kia.lockscreen.theme.lockscreen.SelectWallpaperActivity;
import com.renverex.kia.lockscreen.theme.lockscreen.ThemeLockScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UnlockTest {
	/**
	 * Context for seeding preferences, and the shadow whose queue records the activities the
	 * service starts.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** The lock screen's unlock call to the service, and the screen that it starts. */
	private Intent unlock(String type) throws Exception {
		((ILockScreenIf) Robolectric.setupService(LockScreenIFService.class).onBind(null)).unlock(type);
		// getNextStartedActivity removes the intent from the shadow's queue, so each unlock call
		// sees only its own start; if nothing was started it returns null and the next line fails.
		Intent started = shadowOf(app).getNextStartedActivity();
		// Every target screen must receive the requested type unchanged, because it chooses the
		// exit mode from this extra.
		assertEquals(type, started.getStringExtra("extra_unlock_type"));
		return started;
	}

	@Test
	public void unlockWithoutSecurityPerformsTheExitMode() throws Exception {
		// Indexed by unlock type: 0 opens the settings screen by class, 1 the still-image camera
		// and 2 the dialer by action, 3 a messaging app through the selector's category, and 4
		// opens nothing.
		String[] expected = {SettingActivity.class.getName(), MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, Intent.ACTION_DIAL, Intent.CATEGORY_APP_MESSAGING, null};
		// No security type is stored in this test, so every type from 0 to 4 goes straight to
		// UnLockAction.
		for (int type = 0; type <= 4; type++) {
			Intent start = unlock(String.valueOf(type));
			assertEquals(UnLockAction.class.getName(), start.getComponent().getClassName());
			// setup runs create, start and resume, so UnLockAction acts within its lifecycle
			// without any further call.
			UnLockAction action = Robolectric.buildActivity(UnLockAction.class, start).setup().get();
			Intent next = shadowOf(action).getNextStartedActivity();
			if (type == 0)
				assertEquals(expected[0], next.getComponent().getClassName());
			else if (type == 3)
				assertTrue(next.getSelector().hasCategory(expected[3]));
			else if (type == 4)
				assertNull(next);
			else
				assertEquals(expected[type], next.getAction());
			// Whatever the mode, UnLockAction finishes itself after acting.
			assertTrue(action.isFinishing());
		}
	}

	@Test
	public void patternUnlockPerformsTheUnlockWithTheStoredPattern() throws Exception {
		// AsyncTasks run inline instead of on a pool, so background work the screen starts has
		// completed before the assertions.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Selects pattern security; the stored string below is what the drawn cells are compared
		// against.
		PreferenceUtil.putString(app, SecurityActivity.typeKey, SecurityActivity.patternValue, null);
		PreferenceUtil.putString(app, "sav_pattern_key", "0125", null);
		// Theme type set to this app's own package, plus full screen on; with the saved bitmap,
		// these give the flag and background checked below.
		PreferenceUtil.putString(app, "extra_theme_type", app.getPackageName(), null);
		PreferenceUtil.putString(app, "extra_full_screen", "true", null);
		// An 8x8 bitmap saved at the wallpaper path gives the pattern screen an image to use as
		// its background.
		SelectWallpaperActivity.saveBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), SelectWallpaperActivity.getWallpaperPath(app));

		Intent start = unlock("2");
		assertEquals(SecurityUnlockPatternActivity.class.getName(), start.getComponent().getClassName());
		ActivityController<SecurityUnlockPatternActivity> controller = Robolectric.buildActivity(SecurityUnlockPatternActivity.class, start).setup();
		// Drains work posted during setup before the window flags and background are inspected.
		shadowOf(Looper.getMainLooper()).idle();
		SecurityUnlockPatternActivity activity = controller.get();
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(activity.findViewById(R.id.unlock_patt).getBackground() instanceof BitmapDrawable);
		// Back is swallowed, so the pattern screen can only be left by a correct pattern or by
		// cancel.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());

		LockPatternView view = activity.findViewById(R.id.lock_pattern_unlock_patt);
		// Cells 0,1,2,4 differ from the stored 0125 in the last cell, so the hint switches to its
		// wrong-pattern text.
		draw(view, 0, 1, 2, 4);
		assertEquals(activity.getString(R.string.private_patt_input_menu2_wrong), text(activity, R.id.tv_unlock_pass_patt_menu2));
		// Advancing one second runs the delayed reset, which restores the normal hint.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(activity.getString(R.string.private_patt_input_menu2), text(activity, R.id.tv_unlock_pass_patt_menu2));
		// Cancel goes back to the theme lock screen instead of performing the unlock.
		activity.findViewById(R.id.btn_cancel).performClick();
		assertEquals(ThemeLockScreen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// newIntent swaps in type 1, so the correct pattern drawn next opens the camera instead of
		// the type 2 mode the screen was started with.
		controller.newIntent(new Intent().putExtra("extra_unlock_type", "1"));
		// Cells 0,1,2,5 match the stored 0125, so the screen performs the type 1 mode and
		// finishes.
		draw(view, 0, 1, 2, 5);
		assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(activity).getNextStartedActivity().getAction());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pinUnlockPerformsTheUnlockWithTheStoredPin() throws Exception {
		// PIN security with 1234 stored; the screen compares four pressed digits against it.
		PreferenceUtil.putString(app, SecurityActivity.typeKey, SecurityActivity.pinValue, null);
		PreferenceUtil.putString(app, "sav_pin_key", "1234", null);
		Intent start = unlock("2");
		assertEquals(SecurityUnlockPinActivity.class.getName(), start.getComponent().getClassName());
		SecurityUnlockPinActivity activity = Robolectric.buildActivity(SecurityUnlockPinActivity.class, start).setup().get();

		// 1235 is a full but wrong PIN: the hint shows its wrong text and the circles turn
		// disabled until the one-second reset.
		press(activity, "num1", "num2", "num3", "num5");
		assertEquals(activity.getString(R.string.private_pin_input_menu2_wrong), text(activity, R.id.tv_unlock_pass_pin_menu2));
		assertEquals(R.drawable.icon_pass_disable, circle(activity, 1));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(R.drawable.icon_pass_off, circle(activity, 1));
		assertEquals(activity.getString(R.string.private_pin_input_menu2), text(activity, R.id.tv_unlock_pass_pin_menu2));
		// The reset left the entry empty, so 1 and 9 fill two circles and del removes the 9,
		// leaving one digit entered.
		press(activity, "num1", "num9", "del");
		assertEquals(R.drawable.icon_pass_on, circle(activity, 1));
		assertEquals(R.drawable.icon_pass_off, circle(activity, 2));
		// Cancel opens the theme lock screen but leaves the typed 1 in the entry.
		press(activity, "cancel");
		assertEquals(ThemeLockScreen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// With the kept 1, pressing 2, 3 and 4 completes 1234, the stored PIN.
		press(activity, "num2", "num3", "num4");
		// A correct PIN acts only after a delay: nothing has started yet, and after 500 ms the
		// type 2 mode opens the dialer.
		assertNull(shadowOf(activity).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
		assertTrue(activity.isFinishing());
	}
}
