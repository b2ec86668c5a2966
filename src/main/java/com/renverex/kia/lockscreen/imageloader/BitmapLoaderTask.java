/*
 * Runs on the loader's thread pool. It fetches the bitmap for one request, stores it in the memory
 * cache and posts a BitmapDisplayer to the main handler. Any Throwable is logged, so a failure
 * ends only this task.
 */
package com.renverex.kia.lockscreen.imageloader;

import android.graphics.Bitmap;

final class BitmapLoaderTask implements Runnable {
	private ImageRequest request;
	private int placeholderRes;
	private ImageLoader loader;

	BitmapLoaderTask(ImageLoader loader, ImageRequest request, int placeholderRes) {
		this.loader = loader;
		this.request = request;
		this.placeholderRes = placeholderRes;
	}

	public final void run() {
		try {
			// Checked before loading, so a view already rebound to another URL costs no disk or
			// network work.
			if (this.loader.isRequestStale(this.request)) {
				return;
			}
			Bitmap bitmap = this.loader.loadBitmap(this.request.url);
			this.loader.memoryCache.put(this.request.url, bitmap);
			// Checked again after the slow load; the bitmap stays cached even when it is dropped,
			// so the next request for that URL hits memory.
			if (this.loader.isRequestStale(this.request)) {
				return;
			}
			BitmapDisplayer displayer = new BitmapDisplayer(this.loader, bitmap, this.request, this.placeholderRes);
			this.loader.mainHandler.post(displayer);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
