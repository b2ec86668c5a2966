/*
 * Mutable rectangle with public fields, tested by Utils.contains, edges included.
 */
package com.renverex.util;

/**
 * An axis-aligned rectangle: top-left corner (x, y), width and height.
 */
public final class Bounds {
	public float x, y, width, height;

	public Bounds(float x, float y, float width, float height) {
		set(x, y, width, height);
	}

	/**
	 * Overwrites all four fields, so one object can be reused.
	 */
	public void set(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
