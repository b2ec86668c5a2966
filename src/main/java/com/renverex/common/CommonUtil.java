package com.renverex.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public final class CommonUtil {

	public static String getPreference(Context context, String key, String name) {
		return PreferenceUtil.getString(context, key, name);
	}

	public static void setPreference(Context context, String key, String value, String name) {
		PreferenceUtil.putString(context, key, value, name);
	}

	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static Bitmap decodeBitmap(Resources resources, int id) {
		return BitmapFactory.decodeResource(resources, id);
	}
}
