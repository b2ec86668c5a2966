/*
 * Plain data for one inventory theme, with public fields read directly by ThemeAdapter and others.
 */
package com.renverex.kia.lockscreen.etc;

/**
 * A theme of the inventory: thumbnail address, title, package, lock-screen class, preview class
 * and thumbnail resource.
 */
public final class ThemeItem {
	public String thumbnailUrl;
	public String title;
	public String packageName;
	public String lockScreenClass;
	public String previewClass;
	/**
	 * 0 means no thumbnail resource; ThemeAdapter then clears the image.
	 */
	public int thumbnailRes;

	public ThemeItem(String thumbnailUrl, String title, String packageName, String lockScreenClass, String previewClass) {
		this.thumbnailUrl = thumbnailUrl;
		this.title = title;
		this.packageName = packageName;
		this.lockScreenClass = lockScreenClass;
		this.previewClass = previewClass;
	}

	/** Sets the thumbnail resource. */
	public final ThemeItem withThumbnail(int thumbnailRes) {
		this.thumbnailRes = thumbnailRes;
		// Returns the same object, so construction and thumbnail can be chained in one expression.
		return this;
	}
}
