package com.renverex.kia.lockscreen.theme.lockscreen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.renverex.util.BitmapRenderer;
import com.renverex.util.Bounds;
import com.renverex.util.ButtonListener;
import com.renverex.util.Utils;
import com.renverex.util.VibratorHelper;

/**
 * A touchable bitmap anchored at (x, y) that returns to its home position on release. State 1
 * selects activeBitmap; any other state selects defaultBitmap.
 */
public final class ThemeButton {

	private Bounds bounds;
	private float x, y;
	private int gravity;
	private Bitmap defaultBitmap, activeBitmap;
	private Paint paint;

	private float homeX, homeY;

	private int state;
	private int id;

	private boolean visible; // whether the button is visible
	private boolean active; // whether the button is active now
	private boolean clickable; // whether the button is clickable
	private boolean movableType1; // whether the button is movable in state 1
	private boolean movableType0; // whether the button is movable in state 0
	private boolean movable; // whether the button is movable
	private boolean pressed, dragged; // touch events
	private float lastX, lastY;

	private VibratorHelper vibrator;

	private ButtonListener listener; // listener for the button

	/**
	 * Usual constructor for a ThemeButton
	 * 
	 * @param v
	 *            The Vibrator for the feedback when the state changes
	 * @param style
	 *            not used
	 * @param defaultBitmap
	 *            the default bitmap for the button
	 * @param activeBitmap
	 *            the bitmap for an active button
	 * @param x
	 *            the initial x-position of the button
	 * @param y
	 *            the initial y-position of the button
	 * @param gravity
	 *            not used, the button always uses gravity 48
	 */
	public ThemeButton(final VibratorHelper v, final int style,
			final Bitmap defaultBitmap, final Bitmap activeBitmap,
			final float x, final float y, final int gravity) {

		// set important stuff
		vibrator = v;
		this.defaultBitmap = defaultBitmap;
		this.activeBitmap = activeBitmap;
		// The gravity argument is ignored. 48 is 0x30, which sets both centre bits (0x20 and
		// 0x10), so (x, y) is always the centre of the bitmap.
		this.gravity = 48;
		paint = null;
		visible = true;
		clickable = true;

		// put it at the right position
		homeX = x;
		homeY = y;
		setPosition(x, y);
	}

	/**
	 * Internal method to update the current bounds. This is used to detect
	 * button hits.
	 */
	private void updateBounds() {
		// Bounds follow the bitmap of the current state only when recomputed. Calling setState
		// alone leaves the previous size in place.
		Bitmap currentButton = defaultBitmap;
		if (state == 1) {
			currentButton = activeBitmap;
		}

		float lx = x;
		float ly = y;

		// horizontal anchor bits: 0x02 = right, 0x20 = centre
		if ((gravity & 0x02) != 0) {
			lx -= currentButton.getWidth();
		} else if ((gravity & 0x20) != 0) {
			// For example, a 120 px wide bitmap at x = 200 gives lx = 140.
			lx -= 0.5f * currentButton.getWidth();
		}

		// vertical anchor bits: 0x08 = bottom, 0x10 = centre
		if ((gravity & 0x08) != 0) {
			ly -= currentButton.getHeight();
		} else if ((gravity & 0x10) != 0) {
			ly -= 0.5f * currentButton.getHeight();
		}

		// The Bounds object is allocated once, then updated in place on every move.
		if (bounds == null) {
			bounds = new Bounds(lx, ly, currentButton.getWidth(),
					currentButton.getHeight());
		} else {
			bounds.set(lx, ly, currentButton.getWidth(),
					currentButton.getHeight());
		}
	}

	/**
	 * Returns the current x-position of the button.
	 * 
	 * @return The x-position of the button
	 */
	public final float getX() {
		return x;
	}

	/**
	 * Returns the current y-position of the button.
	 * 
	 * @return The y-position of the button
	 */
	public final float getY() {
		return y;
	}

	/**
	 * Moves the button to a given position
	 * 
	 * @param x
	 *            New x-position of the button
	 * @param y
	 *            New y-position of the button
	 */
	public final void setPosition(final float x, final float y) {
		this.x = x;
		this.y = y;

		updateBounds();
	}

	public final void setState(final int state) {
		this.state = state;
	}

	public final void setListener(final int id, final ButtonListener listener) {
		this.id = id;
		this.listener = listener;
	}

	public final int getId() {
		return id;
	}

	public final void draw(final Canvas cv, final BitmapRenderer gl) {
		if (visible) {
			try {
				final Bitmap currentButton = (state == 1 ? activeBitmap
						: defaultBitmap);
				BitmapRenderer.drawBitmap(cv, currentButton, x, y, null, gravity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * yOffset is subtracted from the touch y before any test against the bounds.
	 */
	public final void onTouch(MotionEvent me, final int yOffset) {

		final int action = me.getAction();
		final float ex = me.getX();
		final float ey = me.getY() - yOffset;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// as long as the button is not pressed, test whether the touch
			// hits it
			if (!pressed) {
				lastX = ex;
				lastY = ey;
				// A move that slides into the bounds also counts as a press, not only ACTION_DOWN.
				pressed = Utils.contains(bounds, ex, ey);
				if (pressed && listener != null) {
					listener.onButtonPressed(id);
				}
				break;
			}
			// Once pressed, the button follows the finger only if it is movable and the flag for
			// its current state is set. State 0 never qualifies, because setMovable always clears
			// movableType0.
			if (movable
					&& ((state == 1 && movableType1) || (state == 0 && movableType0))) {
				setPosition(ex, ey);
				dragged = true;
			}
			lastX = ex;
			lastY = ey;
			break;
		case MotionEvent.ACTION_UP:
			// if the button has not been dragged and is still hit, we
			// assume a click
			if (clickable && !dragged && Utils.contains(bounds, ex, ey)) {
				updateBounds();
			}
			dragged = false;

			// Every ACTION_UP sends the button home and notifies the listener, even if this button
			// was never pressed.
			setPosition(homeX, homeY);
			if (listener != null)
				listener.onButtonReleased(id);
			pressed = false;
			break;
		}
	}

	/**
	 * Tells the button to react to touch events.
	 * 
	 * @param t
	 *            Whether the button should react to touch events
	 */
	public final void setClickable(final boolean t) {
		clickable = t;
	}

	public final void setVisible(final boolean n) {
		visible = n;
	}

	/**
	 * Tells the button to react to active touch events (i.e. move-events).
	 * 
	 * @param t0
	 *            Whether the button should react to active touch events
	 * @param t1
	 *            not used, the button is never movable in state 0
	 * @param t2
	 *            Whether the button is movable in state 1
	 */
	public final void setMovable(final boolean t0, final boolean t1,
			final boolean t2) {
		// t1 is ignored.
		movable = t0;
		movableType0 = false;
		movableType1 = t2;
	}

	/**
	 * Whether a touch position hits the button
	 * 
	 * @param ex
	 *            x coordinate
	 * @param ey
	 *            y coordinate
	 * @param range
	 *            additional distance that still counts as a hit
	 * @return Whether the touch position hits the button
	 */

	public final boolean hitTest(final float ex, final float ey,
			final int range) {
		// hitTest overwrites state as a side effect, so it also changes the bitmap used by draw
		// and getHalfWidth.
		final int oldState = state;
		// circular hit computation, otherwise the touch boxes of the
		// buttons overlap
		float cx = x;
		float cy = y;
		// A hit is any point closer to (x, y) than half the width plus range. With half width 50
		// and range 40, a touch 80 px away hits and one 95 px away misses.
		state = (getHalfWidth() + range > Math.sqrt((ex - cx) * (ex - cx)
				+ (ey - cy) * (ey - cy)) ? 1 : 0);

		// Vibrates only on the change from miss to hit, not on every hit.
		if (oldState == 0 && state == 1) {
			// When the button hits, we provide vibrating feedback
			if (vibrator != null)
				vibrator.vibrate(100L);
		}

		return state == 1;
	}

	/**
	 * Returns half of the button's width.
	 * 
	 * @return Half of the width of the button
	 */
	public final int getHalfWidth() {
		// Halving rounds down, so a 101 px bitmap gives 50.
		return ((state == 1 ? activeBitmap : defaultBitmap).getWidth() >> 1);
	}

}
