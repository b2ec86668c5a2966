/*
 * Covers the settings screen in two tests. The first presets preferences, clicks each row, and
 * checks the stored strings and the screens that are started. The second runs VersionFetchTask
 * against a local HTTP server and checks the latest-version label and the update button. Started
 * intents are read from the shadow's queue, one pop per click.
 */
package com.renverex.kia.lockscreen.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.renverex.common.PreferenceUtil;
import com.renverex.kia.lockscreen.settings.SecurityActivity;
import com.renverex.kia.lockscreen.settings.SystemLockHomeActivity;
import com.renverex.kia.lockscreen.settings.SystemLockScreenUnLockActivity;
import com.renverex.kia.lockscreen.webview.CWebview;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	/**
	 * Pops the next started intent and returns its target class; it throws if nothing was started.
	 */
	private static String startedClass(ShadowActivity shadow) {
		return shadow.getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void rowsStoreTheSettingsAndOpenTheirScreens() {
		PreferenceUtil.putString(RuntimeEnvironment.getApplication(), "extra_on_off", "true", null);
		// Both values are stored before setup because the screen reads them when it is created:
		// the toggle starts checked and the security label shows the pattern text.
		PreferenceUtil.putString(RuntimeEnvironment.getApplication(), SecurityActivity.typeKey, SecurityActivity.patternValue, null);
		SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
		ShadowActivity shadow = shadowOf(activity);
		ToggleButton toggle = activity.findViewById(R.id.toggle_setting_uselock);
		assertTrue(toggle.isChecked());
		// Masks out the vertical bits so only horizontal gravity is compared. It is LEFT while the
		// toggle is on and RIGHT once it is off.
		assertEquals(Gravity.LEFT, toggle.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		assertEquals(activity.getString(R.string.setting_security_btn_2), ((TextView) activity.findViewById(R.id.tv_security_type)).getText().toString());
		assertEquals("ver1.0.0", ((TextView) activity.findViewById(R.id.tv_version_cur)).getText().toString());

		// The whole row and the toggle flip the same preference between "true" and "false". The
		// full-screen row and its checkbox work the same way.
		activity.findViewById(R.id.touch_layout_setting_uselock).performClick();
		assertEquals("false", PreferenceUtil.getString(activity, "extra_on_off", null));
		assertEquals(Gravity.RIGHT, toggle.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		toggle.performClick();
		assertEquals("true", PreferenceUtil.getString(activity, "extra_on_off", null));
		activity.findViewById(R.id.touch_layout_fullscreen).performClick();
		assertEquals("true", PreferenceUtil.getString(activity, "extra_full_screen", null));
		activity.findViewById(R.id.check_full_screen).performClick();
		assertEquals("false", PreferenceUtil.getString(activity, "extra_full_screen", null));

		activity.findViewById(R.id.touch_layout_os_lockscreen_unlock).performClick();
		assertEquals(SystemLockScreenUnLockActivity.class.getName(), startedClass(shadow));
		activity.findViewById(R.id.touch_layout_homekey_unlock).performClick();
		assertEquals(SystemLockHomeActivity.class.getName(), startedClass(shadow));
		activity.findViewById(R.id.touch_layout_security).performClick();
		assertEquals(SecurityActivity.class.getName(), startedClass(shadow));
		// The feedback mail goes through a chooser that wraps an ACTION_SEND intent.
		activity.findViewById(R.id.touch_layout_send_email).performClick();
		Intent mail = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		activity.findViewById(R.id.btn_update).performClick();
		// Update opens the store page for the app's own package.
		assertEquals("market://details?id=" + activity.getPackageName(), shadow.getNextStartedActivity().getDataString());
		activity.findViewById(R.id.menu_more).performClick();
		assertEquals(CWebview.class.getName(), startedClass(shadow));
		activity.findViewById(R.id.menu_inven).performClick();
		assertEquals(InvenActivity.class.getName(), startedClass(shadow));
		// Leaving for the inventory finishes the settings screen.
		assertTrue(activity.isFinishing());
	}

	/**
	 * Fetches the page at url into a new settings screen, as its own start does with the store's
	 * address, and waits for the task and, when one is awaited, the label.
	 */
	private static SettingActivity fetch(String url, boolean awaitLabel) throws InterruptedException {
		// A fresh screen for each fetch, so every label starts empty.
		SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
		VersionFetchTask task = new VersionFetchTask(activity, new SettingVersionListener(activity));
		task.execute(new String[] { url });
		TextView latest = activity.findViewById(R.id.tv_version_latest);
		// Polls for up to ten seconds (10_000_000_000 ns), idling the main looper every 20 ms so
		// results the task posts there reach the listener. Since && binds tighter than ||, the
		// loop waits while the task is unfinished or, when awaitLabel is set, while the label is
		// still empty.
		for (long end = System.nanoTime() + 10_000_000_000L; (task.getStatus() != AsyncTask.Status.FINISHED || awaitLabel && latest.length() == 0)
				&& System.nanoTime() < end; Thread.sleep(20))
			shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void fetchedVersionIsShownAndEnablesTheUpdateOnlyWhenNewer() throws Exception {
		// A one-element array, because the handler lambda can only capture effectively final
		// locals; writing into it lets each fetch serve a new version.
		String[] version = {"1.0.1"};
		// Port 0 takes any free port, which is read back below to build the URL; a backlog of 0
		// uses the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/details", exchange -> {
			// The version sits in a softwareVersion itemprop with spaces around it, and the label
			// is expected without those spaces.
			byte[] page = ("<html><body><div itemprop=\"name\">Lock</div><div itemprop=\"softwareVersion\"> " + version[0]
					+ " </div></body></html>").getBytes(StandardCharsets.UTF_8);
			// The length sent is the exact byte count of the page, so the client reads a
			// fixed-length body.
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/details";

		// 1.0.1 is newer than the current ver1.0.0, so update is enabled.
		SettingActivity newer = fetch(url, true);
		assertEquals("ver1.0.1", ((TextView) newer.findViewById(R.id.tv_version_latest)).getText().toString());
		assertTrue(newer.findViewById(R.id.btn_update).isEnabled());

		version[0] = "1.0.0";
		// An equal version still fills the label but keeps update disabled.
		SettingActivity same = fetch(url, true);
		assertEquals("ver1.0.0", ((TextView) same.findViewById(R.id.tv_version_latest)).getText().toString());
		assertFalse(same.findViewById(R.id.btn_update).isEnabled());
		// With the server stopped the fetch fails. awaitLabel is false here because the label
		// stays empty, and waiting for it would only use up the ten seconds.
		server.stop(0);

		SettingActivity failed = fetch(url, false);
		assertEquals("", ((TextView) failed.findViewById(R.id.tv_version_latest)).getText().toString());
		assertFalse(failed.findViewById(R.id.btn_update).isEnabled());
	}
}
