/*
 * Places a bitmap by offsetting the given point by the bitmap's size before drawing, in pixels.
 */
package com.renverex.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws a bitmap anchored at (x, y) by gravity bits, as ThemeButton reads them: 0x02 right,
 * 0x20 horizontal centre, 0x08 bottom, 0x10 vertical centre; otherwise (x, y) is the top left.
 */
public final class BitmapRenderer {

	public static void drawBitmap(Canvas canvas, Bitmap bitmap, float x, float y, Paint paint, int gravity) {
		// The right bit takes precedence over centring; a 40 pixel wide bitmap at x = 100 is drawn
		// from 60 when right, and from 80 when centred.
		if ((gravity & 0x02) != 0)
			x -= bitmap.getWidth();
		else if ((gravity & 0x20) != 0)
			x -= 0.5f * bitmap.getWidth();
		// The same rule vertically: bottom takes precedence over the vertical centre.
		if ((gravity & 0x08) != 0)
			y -= bitmap.getHeight();
		else if ((gravity & 0x10) != 0)
			y -= 0.5f * bitmap.getHeight();
		canvas.drawBitmap(bitmap, x, y, paint);
	}
}
