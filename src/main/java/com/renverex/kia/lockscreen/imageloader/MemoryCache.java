/*
 * Keeps decoded bitmaps by address in memory, behind soft references that the garbage collector
 * may clear.
 */
package com.renverex.kia.lockscreen.imageloader;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Bitmaps by address, held softly so that the system can take them back when memory runs low.
 */
final class MemoryCache {
	/**
	 * Wrapped as synchronized so that single calls from several threads do not corrupt the map.
	 */
	private final Map<String, SoftReference<Bitmap>> cache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

	Bitmap get(String url) {
		SoftReference<Bitmap> ref = cache.get(url);
		// Null both for an address never stored and for one whose bitmap was collected; the
		// emptied entry stays in the map.
		return ref == null ? null : ref.get();
	}

	void put(String url, Bitmap bitmap) {
		// Replaces any earlier bitmap for the same address.
		cache.put(url, new SoftReference<Bitmap>(bitmap));
	}

	void clear() {
		cache.clear();
	}
}
