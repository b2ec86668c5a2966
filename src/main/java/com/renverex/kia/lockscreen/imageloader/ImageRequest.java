package com.renverex.kia.lockscreen.imageloader;

import android.widget.ImageView;

final class ImageRequest {
	public String url;

	public ImageView view;

	public ImageRequest(ImageLoader paramImageLoader, String paramString, ImageView paramImageView, int paramInt) {
		this.url = paramString;
		this.view = paramImageView;
	}
}
