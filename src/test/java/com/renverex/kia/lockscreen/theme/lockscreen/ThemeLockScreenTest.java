/*
 * Exercises the theme lock screen and the service that launches it. While the lock service is
 * alive, a screen-off broadcast makes it start the lock activity with extras read from preferences
 * at that moment. The activity shows the time, date and music info, and forwards its media buttons
 * as key broadcasts. Dragging its centre onto a wheel button ends the lock, and the unlock type
 * then reaches UnLockAction through the bound service. Tests seed preferences first, then build
 * components, then advance the paused main looper so broadcasts, timers and posted work are
 * delivered.
 */
package com.renverex.kia.lockscreen.theme.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.renverex.common.PreferenceUtil;
import com.renverex.kia.lockscreen.aidlserver.LockScreenIFService;
import com.renverex.kia.lockscreen.etc.UnLockAction;
import com.renverex.kia.lockscreen.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ThemeLockScreenTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void runTasksInline() {
		// Runs before every test so that AsyncTask work started during activity setup completes
		// synchronously on the calling thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * Sends screen-off and drains the main looper so the service's receiver runs; returns the next
	 * started activity, or null if none was started.
	 */
	private Intent screenOff() {
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void screenOffStartsTheStoredThemesLockScreenWhileTheLockIsOn() {
		// The lock flag, the full-screen flag and the security type are read when the screen goes
		// off and are copied into the start intent's extras.
		PreferenceUtil.putString(app, "extra_on_off", "true", null);
		PreferenceUtil.putString(app, "extra_full_screen", "true", null);
		PreferenceUtil.putString(app, "security_type_key", "2", null);
		// Creating the service is enough to register its screen-off receiver; it is never bound or
		// started here.
		ServiceController<LockScreenIFService> service = Robolectric.buildService(LockScreenIFService.class).create();

		Intent lock = screenOff();
		assertEquals(new ComponentName(app, ThemeLockScreen.class), lock.getComponent());
		// The lock screen is started from outside an activity, so Android requires
		// FLAG_ACTIVITY_NEW_TASK on the intent.
		assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertTrue(lock.getBooleanExtra("EXTRA_FULL_SCREEN", false));
		assertEquals("2", lock.getStringExtra("EXTRA_SECURITY_TYPE"));
		// With another package stored as the theme type, the service starts that package's class
		// named as the package plus .ThemeLockScreen, read at the next screen-off.
		PreferenceUtil.putString(app, "extra_theme_type", "com.renverex.kia.lockscreen.theme.a00000001", null);
		assertEquals("com.renverex.kia.lockscreen.theme.a00000001.ThemeLockScreen", screenOff().getComponent().getClassName());

		// With the lock switched off, screen-off starts nothing.
		PreferenceUtil.putString(app, "extra_on_off", "false", null);
		assertNull(screenOff());
		PreferenceUtil.putString(app, "extra_on_off", "true", null);
		// After destroy the receiver is gone, so even with the lock back on nothing starts.
		service.destroy();
		assertNull(screenOff());
	}

	private static String text(ThemeLockScreen screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void lockScreenShowsClockAndTrackAndSendsMediaKeys() {
		// With music off, the music block is invisible while the info block stays visible; the
		// music broadcasts below still update the track text.
		PreferenceUtil.putString(app, "extra_use_music", "false", null);
		// No security extra is given; only full screen is requested, which sets the window flag
		// checked below.
		Intent start = new Intent(app, ThemeLockScreen.class).putExtra("EXTRA_FULL_SCREEN", true);
		ThemeLockScreen screen = Robolectric.buildActivity(ThemeLockScreen.class, start).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(screen.findViewById(R.id.layout_background).getBackground() instanceof BitmapDrawable);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_extra_show_info).getVisibility());
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.layout_extra_use_music).getVisibility());

		// Advancing a minute runs the clock update, after which the texts must match now as HH:mm,
		// as weekday with day and short month, and as an Am or pm marker.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		Calendar now = Calendar.getInstance();
		assertEquals(new SimpleDateFormat("HH:mm", Locale.US).format(now.getTime()), text(screen, R.id.txt_time_info));
		assertEquals(new SimpleDateFormat("EEEE, d MMM", Locale.US).format(now.getTime()), text(screen, R.id.txt_day_info));
		assertEquals(now.get(Calendar.AM_PM) == Calendar.AM ? "Am" : "pm", text(screen, R.id.txt_noon));

		// A metachanged broadcast joins artist and track with a hyphen, so Band and Song give
		// Band-Song.
		screen.sendBroadcast(new Intent("com.android.music.metachanged").putExtra("artist", "Band").putExtra("track", "Song"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Band-Song", text(screen, R.id.tvArtistTrack));
		// With music marked active, a playstatechanged broadcast without a track shows the
		// no-music text, shows play instead of pause, and runs the animation.
		shadowOf((AudioManager) screen.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(true);
		screen.sendBroadcast(new Intent("com.android.music.playstatechanged").putExtra("artist", "Band"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(screen.getString(R.string.ThereIsNoMusicPlaying), text(screen, R.id.tvArtistTrack));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_play).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.btn_pause).getVisibility());
		assertTrue(screen.animation.isRunning());

		// Each button sends one media-button broadcast for key down and one for key up, read back
		// below in the order they were sent.
		screen.findViewById(R.id.btn_prev).performClick();
		screen.findViewById(R.id.btn_play).performClick();
		screen.findViewById(R.id.btn_next).performClick();
		List<String> keys = new ArrayList<>();
		// Only media-button broadcasts are collected; the music broadcasts sent earlier in the
		// test are skipped.
		for (Intent sent : shadowOf(app).getBroadcastIntents())
			if (Intent.ACTION_MEDIA_BUTTON.equals(sent.getAction())) {
				KeyEvent key = sent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
				keys.add(key.getKeyCode() + (key.getAction() == KeyEvent.ACTION_DOWN ? " down" : " up"));
			}
		assertEquals(List.of(KeyEvent.KEYCODE_MEDIA_PREVIOUS + " down", KeyEvent.KEYCODE_MEDIA_PREVIOUS + " up",
				KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE + " down", KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE + " up",
				KeyEvent.KEYCODE_MEDIA_NEXT + " down", KeyEvent.KEYCODE_MEDIA_NEXT + " up"), keys);
		// Back is ignored, so the lock screen can't be dismissed with it.
		screen.onBackPressed();
		assertFalse(screen.isFinishing());
	}

	/**
	 * Builds a single-pointer event at view-local coordinates, with down time and event time both
	 * now, and dispatches it straight to the view.
	 */
	private static void touch(View view, int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
	}

	/**
	 * Renders six frames onto an offscreen bitmap of the view's size, so per-frame animation in
	 * the wheel's drawing can advance; the view must already be laid out, because a zero width or
	 * height makes createBitmap throw.
	 */
	private static void drawFrames(View view) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 6; i++)
			view.draw(canvas);
	}

	@Test
	public void centreDraggedOntoAWheelButtonEndsTheLockWithItsMode() {
		// The activity binds the lock service; registering the real binder for that component lets
		// the unlock call reach the service, which then starts UnLockAction.
		LockScreenIFService service = Robolectric.setupService(LockScreenIFService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LockScreenIFService.class), service.onBind(null));
		ActivityController<ThemeLockScreen> controller = Robolectric.buildActivity(ThemeLockScreen.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		View wheel = controller.get().findViewById(R.id.surfaceview_lock);
		// The centre is half the screen width across and half the wheel view's height down.
		float cx = app.getResources().getDisplayMetrics().widthPixels / 2f, cy = wheel.getHeight() / 2f;
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);

		// lifted where it was pressed: the wheel closes again
		touch(wheel, MotionEvent.ACTION_DOWN, cx, cy);
		// Drawing frames between down and up lets the wheel open before the press is lifted.
		drawFrames(wheel);
		touch(wheel, MotionEvent.ACTION_UP, cx, cy);
		drawFrames(wheel);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(controller.get().isFinishing());
		// A press lifted on the centre causes no vibration.
		assertEquals(0, shadowOf(vibrator).getMilliseconds());

		// the unlock button: 20 degrees below the right of the centre
		float r = 140 * app.getResources().getDisplayMetrics().density;
		// Polar point on a 140 dp radius; at density 1 this is about (cx + 131.6, cy + 47.9),
		// since cos 20° is about 0.940 and sin 20° about 0.342.
		float x = cx + r * (float) Math.cos(Math.toRadians(20)), y = cy + r * (float) Math.sin(Math.toRadians(20));
		touch(wheel, MotionEvent.ACTION_DOWN, cx, cy);
		drawFrames(wheel);
		// The move carries the drag onto the button, and the lift there ends the lock with a 100
		// ms vibration.
		touch(wheel, MotionEvent.ACTION_MOVE, x, y);
		touch(wheel, MotionEvent.ACTION_UP, x, y);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(100, shadowOf(vibrator).getMilliseconds());
		assertTrue(controller.get().isFinishing());
		// The started unlock is read only after the activity has been paused.
		controller.pause();
		Intent unlock = shadowOf(app).getNextStartedActivity();
		assertEquals(UnLockAction.class.getName(), unlock.getComponent().getClassName());
		// Type 4 is the exit mode that opens nothing once UnLockAction runs.
		assertEquals("4", unlock.getStringExtra("extra_unlock_type"));
	}
}
