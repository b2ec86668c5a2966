/*
 * Drives a five-button wheel around a draggable centre button on the music view. Pressing the
 * centre button opens the wheel outward over successive update() calls, and releasing it closes
 * the wheel again. Dropping the centre button onto a wheel button passes that button's id to
 * musicView.setFrame. The int state holds the phase (0 closed, 2 opening, 3 fully open, 1 closing)
 * and progress holds the radius as a fraction; update() advances both, draw() paints, and
 * onTouch() forwards touches to the ThemeButtons, which call back here.
 */
package com.renverex.kia.lockscreen.theme.lockscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.renverex.util.BitmapRenderer;
import com.renverex.util.ButtonListener;
import com.renverex.util.Utils;
import com.renverex.util.VibratorHelper;

import java.util.ArrayList;

public final class FrameAnimator implements ButtonListener {

	private Bitmap[] bitmaps;
	private ArrayList buttons;
	private ArrayList wheelButtons;
	private int counter;

	private Context context;

	private VibratorHelper vibrator;

	private ThemeButton centerButton;

	private ThemeMusicView musicView;

	private BitmapRenderer renderer;

	private int state;

	/**
	 * Bitmap indices taken in pairs: wheel button i uses pairOrder[2i] as its default image and
	 * pairOrder[2i+1] as its active one, so button 0 uses bitmaps[9] and bitmaps[10], and bitmaps
	 * needs at least 13 entries.
	 */
	private int[] pairOrder = new int[] { 9, 10, 3, 4, 7, 8, 5, 6, 11, 12 };

	private float progress;
	private int width;
	private int height;

	private float centerX, centerY;

	/**
	 * Degrees for the five wheel buttons; 90 is added before converting, so angle 0 lands straight
	 * below the centre (screen y grows downward), at (centerX, centerY + radius).
	 */
	private int[] angles = new int[] { 0, 70, 144, 216, 290 };

	/**
	 * Progress change per update() call, so opening or closing takes about five calls.
	 */
	private float step = 0.2f;

	public FrameAnimator(final ThemeMusicView musicView, Bitmap[] bitmaps) {
		this.musicView = musicView;
		this.bitmaps = bitmaps;
		context = musicView.getContext();

		vibrator = VibratorHelper.getInstance(context);

		buttons = new ArrayList();
		wheelButtons = new ArrayList();

		width = Utils.getScreenWidth(context);
		height = musicView.getViewHeight();

		counter = 0;

		centerX = 0.5f * width;
		centerY = 0.5f * height;
		
		// center button
		centerButton = new ThemeButton(vibrator, 0, bitmaps[1], bitmaps[2],
				centerX, centerY, 48);
		centerButton.setState(0);
		// Movable only in state 1, which onButtonPressed sets, so the centre button follows the
		// finger once it is pressed.
		centerButton.setMovable(true, false, true);
		// Id -1 marks the centre button in the listener callbacks.
		centerButton.setListener(-1, this);
		buttons.add(centerButton);

		
		float radius = Utils.dipToPx(context, 140);

		// wheel button
		for (int i = 0; i < 5; ++i) {

			double angle = (((angles[i] + 90) % 360) * Math.PI) / 180.0;
			float lcx = (float) (centerX + radius * Math.cos(angle));
			float lcy = (float) (centerY + radius * Math.sin(angle));

			ThemeButton button = new ThemeButton(vibrator, 1 + i,
					bitmaps[pairOrder[(i << 1)]], bitmaps[pairOrder[(i << 1) + 1]],
					lcx, lcy, 48);
			button.setState(0);
			button.setMovable(false, false, false);
			// The listener id is i (0..4), not the 1+i passed as style, and onTouch hands this id
			// to musicView.setFrame.
			button.setListener(i, this);
			buttons.add(button);

			wheelButtons.add(button);
		}

		renderer = new BitmapRenderer();

		state = 0;

		// The wheel starts hidden and unclickable; layoutWheel only moves the buttons once
		// update() runs an opening or closing phase.
		setWheelState(false, false);
	}

	private void layoutWheel(float progress) {
		// Clamped to 0..1 so an overshooting step never puts buttons past full radius or on the
		// opposite side; progress 0.4 gives a radius of 56dp in pixels.
		progress = (progress > 1.f ? 1.f : progress);
		progress = (progress < 0.f ? 0.f : progress);

		float radius = Utils.dipToPx(context, 140) * progress;
		for (int i = 0; i < wheelButtons.size(); ++i) {
			double angle = (((angles[i] + 90) % 360) * Math.PI) / 180.0;
			float lcx = (float) (centerX + radius * Math.cos(angle));
			float lcy = (float) (centerY + radius * Math.sin(angle));
			((ThemeButton) wheelButtons.get(i)).setPosition(lcx,
					lcy);
		}
	}

	private void setWheelState(final boolean clickable, final boolean visible) {
		for (int i = 0; i < wheelButtons.size(); ++i) {
			((ThemeButton) wheelButtons.get(i)).setClickable(clickable);
			((ThemeButton) wheelButtons.get(i)).setVisible(visible);
		}
	}

	public final void update() {

		switch (state) {
		case 1:
			progress -= step;
			// Closing ends at 0 or below; layoutWheel clamps it to 0, so every wheel button sits
			// on the centre before being hidden.
			if (progress <= 0) {
				state = 0;
				setWheelState(true, false);
				centerButton.setState(0);
			}
			layoutWheel(progress);
			break;
		case 2:
			progress += step;
			if (progress >= 1) {
				// Snapped to 1 so a later close counts down from exactly full radius.
				progress = 1.f;
				state = 3;
				setWheelState(true, true);
				centerButton.setState(1);
			}
			layoutWheel(progress);
			break;
		}

		// While fully open, the centre button is hidden whenever it overlaps any wheel button;
		// hitTest also switches that wheel button to its active image and vibrates when it first
		// becomes hit.
		if (state == 3) {
			boolean visible = true;

			for (int i = 0; i < wheelButtons.size(); ++i) {
				if (((ThemeButton) wheelButtons.get(i)).hitTest(
						centerButton.getX(), centerButton.getY(),
						centerButton.getHalfWidth())) {
					visible = false;
				}
			}
			centerButton.setVisible(visible);
		}

		try {
			for (int i = 0; i < buttons.size(); i++) {
				buttons.get(i);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public final void onButtonPressed(final int buttonId) {

		// button center is pressed
		if (-1 == buttonId) {

			// A press in the closed or closing phase restarts opening from radius 0; a press while
			// opening or open returns early and leaves the centre button's state unchanged.
			switch (state) {
			case 0:
				progress = 0.f;
				state = 2;

				setWheelState(false, true);
				break;
			case 1:
				progress = 0.f;
				state = 2;

				setWheelState(false, true);
				break;
			default:
				return;
			}

			centerButton.setState(1);
		}
	}

	public final void draw(final Canvas canvas) {
		try {
			// Drawn only when fully open, beneath the buttons; gravity 48 (0x20|0x10) centres it
			// on the view centre.
			if (state == 3) {
				BitmapRenderer.drawBitmap(canvas, bitmaps[0], centerX, centerY, null,
						48);
			}

			for (int i = 0; i < buttons.size(); ++i) {
				((ThemeButton) buttons.get(i)).draw(canvas, renderer);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final boolean onTouch(MotionEvent motion) {
		try {
			// A drop onto the wheel counts only once the wheel is more than three quarters open.
			boolean wheelTouched = (state == 3 || state == 2) && progress > 0.75f;
			if (wheelTouched && motion.getAction() == MotionEvent.ACTION_UP) {
				for (int i = 0; i < wheelButtons.size(); ++i) {
					ThemeButton button = (ThemeButton) wheelButtons.get(i);
					// Tests the centre button's dragged position, so the first wheel button it
					// overlaps wins.
					if (button.hitTest(centerButton.getX(),
							centerButton.getY(), centerButton.getHalfWidth())) {

						switch (button.getId()) {
						case 0:
						case 1:
						case 2:
						case 3:
						case 4:
							vibrator.vibrate(100L);
							musicView.setFrame(button.getId());
							break;
						default:
							break;
						}

						// Returning here skips the dispatch below, so no button receives this
						// ACTION_UP.
						return true;
					}
				}
			}

			for (int i = 0; i < buttons.size(); ++i)
				((ThemeButton) buttons.get(i)).onTouch(motion, 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return false;
	}

	@Override
	public final void onButtonReleased(final int buttonId) {
		// button center is not pressed
		if (-1 == buttonId) {

			centerButton.setVisible(true);
			switch (state) {
			// Falls through: from fully open, progress is reset to 1; a release while opening
			// keeps its current progress; both then start closing.
			case 3:
				progress = 1.f;
			case 2:
				state = 1;
				setWheelState(false, true);
				break;
			default:
				return;
			}

			centerButton.setState(0);

		}
	}
}
