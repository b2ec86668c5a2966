package com.renverex.kia.lockscreen.theme.lockscreen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.renverex.kia.lockscreen.launcher.R;
import com.renverex.util.Logger;
import com.renverex.util.Utils;

import java.io.File;

/**
 * This class encapsulates an asynchronous task for preparing the wallpaper and
 * loading it into the background of the lock screen.
 */
final class BackgroundLoadTask extends AsyncTask {
	// reference to the lockscreen
	private ThemeLockScreen screen;
	// reference to the wallpaper file
	private File file = null;

	/**
	 * Construct a BackgroundLoadTask
	 * 
	 * @param l The ThemeLockScreen instance, which allows for widget access
	 */
	BackgroundLoadTask(final ThemeLockScreen l) {
		screen = l;
	}

	/**
	 * Prepare the wallpaper in case it is not existing yet.
	 * 
	 * @return java.lang.Void Type to comply with AsyncTask interface.
	 */
	private Void prepareWallpaper() {
		// Runs on the worker thread. If no wallpaper file exists yet, the bundled lock_bg is
		// written there so later loads find one.
		try {
			Logger.debug("doInBackground create file");
			String wallpaperPath = SelectWallpaperActivity.getWallpaperPath(screen);
			// If getWallpaperPath throws, file stays null and onPostExecute leaves the background
			// unchanged.
			file = new File(wallpaperPath);
			if (file == null || !Utils.fileExists(file)) {
				Bitmap bits = BitmapFactory.decodeResource(screen
						.getResources(), R.drawable.lock_bg);
				SelectWallpaperActivity.saveBitmap(bits,wallpaperPath);
				try {
					// The decoded bitmap is needed only for saving, so it is recycled right after.
					bits.recycle();
				} catch (OutOfMemoryError ex) {
					ex.printStackTrace();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return null;
	}

	/**
	 * The actual work done in background.
	 * 
	 * @param arg0 Arguments passed when creating the AsyncTask object
	 * @return java.lang.Void Type to comply with AsyncTask interface.
	 */
	@Override
	protected Object doInBackground(Object... arg0) {
		return prepareWallpaper();
	}

	/**
	 * Handle task completion event
	 * 
	 * @param result The result of the preparing phase
	 */
	@Override
	protected void onPostExecute(Object result) {
		// now that we have a path for the image, try to load it into the
		// background
		if (file != null && Utils.fileExists(file)) {
			// Runs on the UI thread and reads the file that the background step set.
			Logger.debug("onPostExecute file exist!");
			try {
				Drawable back = Drawable.createFromPath(file
						.getAbsolutePath());
				screen.backgroundLayout.setBackgroundDrawable(back);
			} catch (OutOfMemoryError ex) {
				ex.printStackTrace();
				// Running out of memory leaves a transparent background rather than the previous
				// one.
				screen.backgroundLayout.setBackgroundColor(0x00000000);
				System.gc();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
