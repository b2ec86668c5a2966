/*
 * Screen helpers: file and width checks through the common classes, dip-to-pixel conversion, and a
 * point-in-rectangle test.
 */
package com.renverex.util;

import android.content.Context;

import com.renverex.common.AppUtils;
import com.renverex.common.CommonUtil;

import java.io.File;

public final class Utils {

	public static boolean fileExists(File file) {
		return AppUtils.fileExists(file);
	}

	public static int getScreenWidth(Context context) {
		return CommonUtil.getScreenWidth(context);
	}

	public static float dipToPx(Context context, int dip) {
		// 48 dip on a screen of density 2.0 gives 96.0 pixels; the result is not rounded.
		return dip * context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Whether (x, y) lies inside the bounds, edges included.
	 */
	public static boolean contains(Bounds bounds, float x, float y) {
		// For bounds (10, 10, 100, 50), the point (110, 60) is inside because the right and bottom
		// edges count.
		return x >= bounds.x && x <= bounds.x + bounds.width && y >= bounds.y && y <= bounds.y + bounds.height;
	}
}
