/*
 * Runs on the main thread after BitmapLoaderTask posts it. Depending on backgroundMode, it puts
 * the loaded bitmap on the request's view as a background drawable or as the image, and a null
 * bitmap clears that same slot. ImageLoader passes 0 for placeholderRes, so the placeholder steps
 * are skipped.
 */
package com.renverex.kia.lockscreen.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

final class BitmapDisplayer
  implements Runnable {
	private ImageRequest request;
	private Bitmap bitmap;
	private int placeholderRes;
	private ImageLoader loader;

	public BitmapDisplayer(ImageLoader loader,
			Bitmap bitmap, ImageRequest request,
			int placeholderRes) {
		this.loader = loader;
		this.bitmap = bitmap;
		this.request = request;
		this.placeholderRes = placeholderRes;
	}

	public void run() {
		// The view may be rebound to another URL between posting and running, and this check keeps
		// an older result from overwriting a newer one.
		if (this.loader.isRequestStale(this.request))
			return;

        if (this.bitmap != null) {
            if (this.loader.backgroundMode) {
                this.request.view.setBackgroundDrawable(new BitmapDrawable(this.bitmap));
            } else {
                this.request.view.setImageBitmap(this.bitmap);
            }

            if (this.placeholderRes != 0)
                this.request.view.setImageResource(this.placeholderRes);
        }
        else {
            if (this.loader.backgroundMode) {
                this.request.view.setBackgroundDrawable(null);
            } else {
                this.request.view.setImageBitmap(null);
            }

            if (this.placeholderRes != 0)
                this.request.view.setImageDrawable(null);
        }
	}
}
