/*
 * Static helpers for screens: preference strings through PreferenceUtil, file deletion, display
 * size in pixels, resource decoding, stream copying, and releasing a view tree's backgrounds so
 * that they no longer hold the views.
 */
package com.renverex.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class CommonUtil {

	public static String getPreference(Context context, String key, String name) {
		return PreferenceUtil.getString(context, key, name);
	}

	public static void setPreference(Context context, String key, String value, String name) {
		PreferenceUtil.putString(context, key, value, name);
	}

	/**
	 * Returns false when nothing was deleted, for example for a missing path or a directory that
	 * is not empty.
	 */
	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}

	/**
	 * Physical pixels of the current display metrics, which follow the orientation the resources
	 * were loaded for.
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static Bitmap decodeBitmap(Resources resources, int id) {
		return BitmapFactory.decodeResource(resources, id);
	}

	/** Copies the whole input to the output. */
	public static void copyStream(InputStream in, OutputStream out) throws IOException {
		// Reads up to 1024 bytes at a time and writes only the n bytes actually read; neither
		// stream is closed here.
		byte[] buffer = new byte[1024];
		for (int n; (n = in.read(buffer)) != -1; )
			out.write(buffer, 0, n);
	}

	/** Lets go of the drawables of a view and all views inside it. */
	public static void unbindDrawables(View view) {
		// A null view is allowed so the recursion can be started on any view.
		if (view == null)
			return;
		Drawable background = view.getBackground();
		if (background != null)
			background.setCallback(null);
		// The callback is cleared first so the old drawable no longer points back at this view.
		view.setBackgroundDrawable(null);
		// Recurses into every child, so one call on a root clears the whole tree.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				unbindDrawables(((ViewGroup) view).getChildAt(i));
	}
}
