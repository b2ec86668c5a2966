/*
 * Drives the lock screen service through a binder proxy, as a theme app would, to check how
 * setThemeIndex chooses the current theme and the one before, and that unlock starts UnLockAction
 * with the given type.
 */
package com.renverex.kia.lockscreen.aidl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.renverex.common.PreferenceUtil;
import com.renverex.kia.lockscreen.aidlserver.LockScreenIFService;
import com.renverex.kia.lockscreen.etc.UnLockAction;
import com.renverex.kia.lockscreen.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The service's calls as another theme app makes them, through the binder's other side. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenIfProxyTest {
	private static final String THEME = "com.renverex.kia.lockscreen.theme.a00000001";

	@Test
	public void themeCallsReachTheService() throws Exception {
		LockScreenIFService service = Robolectric.setupService(LockScreenIFService.class);
		// The proxy wraps the service's own binder, so every call goes through the same interface
		// path a remote caller uses.
		ILockScreenIf remote = new LockScreenIfProxy(service.onBind(null));

		remote.setThemeIndex(THEME, THEME, true);
		// The main looper is run so that work the service posted, including its toast, happens
		// before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(THEME, remote.getTheme());
		// Saving stores the theme under extra_theme_type_pre as the one to restore later.
		assertEquals(THEME, PreferenceUtil.getString(service, "extra_theme_type_pre", null));
		assertEquals(service.getString(R.string.inven_toast_select_theme), ShadowToast.getTextOfLatestToast());

		// without saving, a key that is not the current theme changes nothing
		remote.setThemeIndex("com.other.theme", null, false);
		assertEquals(THEME, remote.getTheme());
		// the current theme's key falls back to this app and keeps the theme as the one before
		remote.setThemeIndex(THEME, null, false);
		assertEquals(service.getPackageName(), remote.getTheme());
		// a package given restores the one before
		remote.setThemeIndex(null, "any", false);
		assertEquals(THEME, remote.getTheme());

		// Type "4" is passed through unchanged, even though UnLockAction opens nothing for it.
		remote.unlock("4");
		// Starting UnLockAction with the type as an extra is all the service does for unlock.
		Intent unlock = shadowOf(service).getNextStartedActivity();
		assertEquals(UnLockAction.class.getName(), unlock.getComponent().getClassName());
		assertEquals("4", unlock.getStringExtra("extra_unlock_type"));
	}
}
