package com.renverex.kia.lockscreen.theme.lockscreen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.Toast;

import com.renverex.kia.lockscreen.launcher.R;
import com.renverex.util.Logger;
import com.renverex.util.Utils;

import java.io.File;

/**
 * Prepares the wallpaper like BackgroundLoadTask, but for the preview screen. It also closes a
 * progress dialog and falls back to a bundled image.
 */
final class PreviewLoadTask extends AsyncTask {
	// reference to the preview activity
	private ThemePreview preview;
	// reference to the wallpaper file
	private File file = null;

	/**
	 * Construct a PreviewLoadTask
	 * 
	 * @param l The ThemePreview instance, which allows for widget access
	 */
	PreviewLoadTask(final ThemePreview l) {
		preview = l;
	}

	/**
	 * Prepare the wallpaper in case it is not existing yet.
	 * 
	 * @return java.lang.Void Type to comply with AsyncTask interface.
	 */
	private Void prepareWallpaper() {
		try {
			Logger.debug("doInBackground create file");
			String wallpaperPath = SelectWallpaperActivity.getWallpaperPath(preview);
			file = new File(wallpaperPath);
			if (file == null || !Utils.fileExists(file)) {
				Bitmap bits = BitmapFactory.decodeResource(preview
						.getResources(), R.drawable.lock_bg);
				SelectWallpaperActivity.saveBitmap(bits,wallpaperPath);
				try {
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

	@Override
	protected Object doInBackground(Object... arg0) {
		return prepareWallpaper();
	}

	@Override
	protected void onPostExecute(Object result) {

		try {
			// Dismissed first, so the dialog closes even if loading the image fails.
			preview.progressDialog.dismiss();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// The init toast appears once; clearing initPending keeps later loads silent.
		if (preview.initPending) {
			Toast.makeText(preview, R.string.alert_init, Toast.LENGTH_SHORT)
					.show();
			preview.initPending = false;
		}

		// now that we have a path for the image, try to load it into the
		// background
		boolean imageLoaded = false;
		ImageView back = (ImageView) preview.findViewById(R.id.iv_preview_back);
		if (file != null && Utils.fileExists(file)) {
			Logger.debug("onPostExecute file exist!");
			try {
				Drawable dr = Drawable.createFromPath(file
						.getAbsolutePath());
				back.setBackgroundDrawable(dr);
				imageLoaded = dr != null;
			} catch (OutOfMemoryError ex) {
				ex.printStackTrace();
				System.gc();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Any failure, including running out of memory, falls back to the bundled lock_bg
		// resource.
		if (!imageLoaded) {
			try {
				back.setBackgroundResource(R.drawable.lock_bg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
