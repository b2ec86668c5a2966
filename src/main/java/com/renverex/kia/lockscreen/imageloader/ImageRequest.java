/*
 * Pairs a URL with the view that requested it, the two values isRequestStale compares against the
 * latest binding.
 */
package com.renverex.kia.lockscreen.imageloader;

import android.widget.ImageView;

final class ImageRequest {
	public String url;

	public ImageView view;

	public ImageRequest(ImageLoader loader, String url, ImageView view, int placeholderRes) {
		this.url = url;
		this.view = view;
	}
}
