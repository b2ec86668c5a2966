/*
 * Tests the theme preview screen and the wallpaper picker it opens. The preview writes a wallpaper
 * file on start and toggles its info and music blocks through preferences; init resets both. It
 * also shares a store link and applies itself as the lock theme through the bound service.
 * SelectWallpaperActivity chains an image pick into a crop sized to the screen and written to the
 * wallpaper file, and it finishes when the crop succeeds or the pick is cancelled. AsyncTasks run
 * inline so that the preview's background work finishes within start.
 */
package com.renverex.kia.lockscreen.theme.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.renverex.common.PreferenceUtil;
import com.renverex.kia.lockscreen.aidlserver.LockScreenIFService;
import com.renverex.kia.lockscreen.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ThemePreviewTest {

	@Before
	public void runTasksInline() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * setupActivity runs the full lifecycle, and idling afterwards runs the work posted during it;
	 * the wallpaper and dialog checks depend on that work.
	 */
	private static ThemePreview start() {
		ThemePreview preview = Robolectric.setupActivity(ThemePreview.class);
		shadowOf(Looper.getMainLooper()).idle();
		return preview;
	}

	@Test
	public void boxesStoreAndShowTheBlocksAndInitResetsThem() throws Exception {
		ThemePreview preview = start();
		File wallpaper = new File(SelectWallpaperActivity.getWallpaperPath(preview));
		// Over one byte shows that an image was written, not just the single byte this test puts
		// there later.
		assertTrue(wallpaper.length() > 1);
		assertNotNull(preview.findViewById(R.id.iv_preview_back).getBackground());
		// A dialog was created during start, but it is no longer showing once the looper has
		// drained; getLatestDialog must not be null here.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Each toggle writes false to its preference and hides its preview block immediately.
		preview.findViewById(R.id.touch_layout_preview_show_info).performClick();
		assertEquals("false", PreferenceUtil.getString(preview, "extra_show_info", null));
		assertEquals(View.GONE, preview.findViewById(R.id.iv_preview_time).getVisibility());
		preview.findViewById(R.id.check_use_music).performClick();
		assertEquals("false", PreferenceUtil.getString(preview, "extra_use_music", null));
		assertEquals(View.GONE, preview.findViewById(R.id.iv_preview_music).getVisibility());

		// Cuts the wallpaper down to one byte, so init can be seen rewriting it.
		try (FileOutputStream out = new FileOutputStream(wallpaper)) {
			out.write('x');
		}
		// Init sets both flags back to true, shows both blocks, rewrites the wallpaper and shows
		// exactly one toast.
		preview.findViewById(R.id.btn_init).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("true", PreferenceUtil.getString(preview, "extra_show_info", null));
		assertEquals("true", PreferenceUtil.getString(preview, "extra_use_music", null));
		assertEquals(View.VISIBLE, preview.findViewById(R.id.iv_preview_time).getVisibility());
		assertEquals(View.VISIBLE, preview.findViewById(R.id.iv_preview_music).getVisibility());
		assertTrue(wallpaper.length() > 1);
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(preview.getString(R.string.alert_init), ShadowToast.getTextOfLatestToast());

		preview.findViewById(R.id.touch_layout_preview_change_wallpaper).performClick();
		assertEquals(SelectWallpaperActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
		// Share goes through a chooser: the real share intent sits in EXTRA_INTENT, and its text
		// is the store link built from this package's name.
		preview.findViewById(R.id.btn_perview_share).performClick();
		Intent share = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("https://play.google.com/store/apps/details?id=" + preview.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void setAsLockThemeAppliesThisThemeThroughTheService() {
		// Routing the preview's bind to the real service's binder lets the set-as-lock click
		// update the theme through it.
		LockScreenIFService service = Robolectric.setupService(LockScreenIFService.class);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(service, LockScreenIFService.class), service.onBind(null));
		// Another theme is stored first, so the click must replace it with this package.
		PreferenceUtil.putString(service, "extra_theme_type", "com.renverex.kia.lockscreen.theme.a00000001", null);
		ThemePreview preview = start();

		preview.findViewById(R.id.btn_setlock_theme).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Both the current theme key and the _pre key end up as this package.
		assertEquals(preview.getPackageName(), PreferenceUtil.getString(preview, "extra_theme_type", null));
		assertEquals(preview.getPackageName(), PreferenceUtil.getString(preview, "extra_theme_type_pre", null));
		assertEquals(preview.getString(R.string.inven_toast_select_theme), ShadowToast.getTextOfLatestToast());
		assertTrue(preview.isFinishing());
	}

	@Test
	public void wallpaperSelectionCropsThePickedImageToTheScreenIntoTheWallpaperFile() {
		// The picker asks for an image pick for result as soon as it starts.
		SelectWallpaperActivity activity = Robolectric.setupActivity(SelectWallpaperActivity.class);
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri image = Uri.parse("content://media/external/images/media/7");
		// Returning an image URI makes the activity start a crop of that image.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));

		Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(image, crop.getData());
		// The crop's output extra points at the wallpaper file, so the cropped image lands there
		// directly.
		assertEquals(Uri.fromFile(new File(SelectWallpaperActivity.getWallpaperPath(activity))), crop.getParcelableExtra("output"));
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		assertEquals(width, crop.getIntExtra("outputX", 0));
		assertEquals(height, crop.getIntExtra("outputY", 0));
		// The aspect ratio is fixed at 10 across and height*100/width/10 down, in integer
		// division; for a 320x480 screen, 48000/320 is 150, and 150/10 gives a 10:15 ratio.
		assertEquals(10, crop.getIntExtra("aspectX", 0));
		assertEquals(height * 100 / width / 10, crop.getIntExtra("aspectY", 0));
		assertFalse(activity.isFinishing());
		// A successful crop result finishes the activity even without returned data.
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
		assertTrue(activity.isFinishing());

		SelectWallpaperActivity cancelled = Robolectric.setupActivity(SelectWallpaperActivity.class);
		// Cancelling the pick also finishes the activity.
		shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertTrue(cancelled.isFinishing());
	}
}
