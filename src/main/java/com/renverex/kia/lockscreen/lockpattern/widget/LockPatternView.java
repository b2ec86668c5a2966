/*
 * Draws and reads a 3x3 pattern grid: touches are mapped to dots with a circular hit area, each
 * dot joins the pattern once, and events go to the listener. Static helpers turn a pattern into
 * digits and back for storage.
 */
package com.renverex.kia.lockscreen.lockpattern.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots. A finger that goes down and moves over the dots draws a pattern: each dot
 * hit is added once, in order, and lifting the finger hands the pattern to the listener.
 */
public class LockPatternView extends View {

	/**
	 * One shared instance per grid position, so identity comparison, as done by List.contains,
	 * matches cells.
	 */
	public static final class Cell {
		/**
		 * Filled once when the class loads; of() only hands out these nine objects.
		 */
		private static final Cell[][] cells = new Cell[3][3];
		static {
			for (int row = 0; row < 3; row++)
				for (int column = 0; column < 3; column++)
					cells[row][column] = new Cell(row, column);
		}

		private final int row;
		private final int column;

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		/**
		 * A row or column outside 0 to 2 throws ArrayIndexOutOfBoundsException.
		 */
		public static Cell of(int row, int column) {
			return cells[row][column];
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}
	}

	/** A pattern as a string: one digit, row * 3 + column, per cell. */
	public static String patternToString(List cells) {
		StringBuilder sb = new StringBuilder();
		for (Object cell : cells)
			sb.append(((Cell) cell).getRow() * 3 + ((Cell) cell).getColumn());
		return sb.toString();
	}

	/** The cells of a string made by patternToString. */
	public static List stringToPattern(String pattern) {
		List cells = new ArrayList();
		for (int i = 0; i < pattern.length(); i++) {
			// Each character is taken as a digit from '0'; "048" gives 0, 4, 8, that is rows 0, 1,
			// 2 and columns 0, 1, 2. Any character outside '0' to '8' makes Cell.of throw.
			int n = pattern.charAt(i) - '0';
			cells.add(Cell.of(n / 3, n % 3));
		}
		return cells;
	}

	/**
	 * Cells in the order they were hit; only this view changes it.
	 */
	private final ArrayList pattern = new ArrayList();
	private LockPatternListener listener;
	/**
	 * Set from outside after a check; a new touch resets it to Correct through clearPattern.
	 */
	private PatternDisplayMode displayMode = PatternDisplayMode.Correct;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LockPatternView(Context context) {
		super(context);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPatternListener(LockPatternListener listener) {
		this.listener = listener;
	}

	public void setDisplayMode(PatternDisplayMode displayMode) {
		this.displayMode = displayMode;
		invalidate();
	}

	public void clearPattern() {
		pattern.clear();
		displayMode = PatternDisplayMode.Correct;
		invalidate();
	}

	/**
	 * The cell whose dot lies within a third of a cell's size of (x, y), or null.
	 */
	private Cell cellAt(float x, float y) {
		// With a 300 by 300 view each cell is 100 pixels: a touch at (120, 140) is in column 1,
		// row 1, 30 and 10 pixels from the dot's centre (150, 150), inside the 33.3 pixel radius,
		// so it hits.
		float cellWidth = getWidth() / 3f;
		float cellHeight = getHeight() / 3f;
		int column = (int) (x / cellWidth);
		int row = (int) (y / cellHeight);
		// The sign check is needed because the int cast truncates toward zero, so x = -10 would
		// give column 0.
		if (x < 0 || y < 0 || row > 2 || column > 2)
			return null;
		float dx = x - (column + 0.5f) * cellWidth;
		float dy = y - (row + 0.5f) * cellHeight;
		float radius = Math.min(cellWidth, cellHeight) / 3f;
		return dx * dx + dy * dy <= radius * radius ? Cell.of(row, column) : null;
	}

	private void addCellAt(float x, float y) {
		Cell cell = cellAt(x, y);
		// Touches between dots and dots already in the pattern are ignored, so each cell appears
		// once.
		if (cell == null || pattern.contains(cell))
			return;
		pattern.add(cell);
		// The listener hears of a start only on the first cell, not when the finger goes down.
		if (pattern.size() == 1 && listener != null)
			listener.onPatternDetected();
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each new touch begins a new pattern and turns off any red wrong display.
			clearPattern();
			addCellAt(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			// The historical points between move events are checked too, so a fast swipe does not
			// skip a dot it crossed.
			for (int i = 0; i < event.getHistorySize(); i++)
				addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
			addCellAt(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_UP:
			// A touch that hit no dot reports nothing; the listener gets a copy, so the next
			// touch's clearPattern cannot empty it.
			if (!pattern.isEmpty() && listener != null)
				listener.onPatternComplete(new ArrayList(pattern));
			break;
		}
		// Returning true keeps the view receiving the move and up events of the gesture.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cellWidth = getWidth() / 3f;
		float cellHeight = getHeight() / 3f;
		// The wrong mode draws the pattern red, otherwise green; unused dots stay light grey.
		int drawnColor = displayMode == PatternDisplayMode.Wrong ? Color.RED : Color.GREEN;
		// The line width is a twelfth of the smaller cell side, about 8 pixels for a 100 pixel
		// cell.
		paint.setStrokeWidth(Math.min(cellWidth, cellHeight) / 12f);
		paint.setColor(drawnColor);
		// Lines join each cell to the one after it, in the order hit.
		for (int i = 1; i < pattern.size(); i++) {
			Cell from = (Cell) pattern.get(i - 1);
			Cell to = (Cell) pattern.get(i);
			canvas.drawLine((from.column + 0.5f) * cellWidth, (from.row + 0.5f) * cellHeight,
					(to.column + 0.5f) * cellWidth, (to.row + 0.5f) * cellHeight, paint);
		}
		for (int row = 0; row < 3; row++)
			for (int column = 0; column < 3; column++) {
				paint.setColor(pattern.contains(Cell.of(row, column)) ? drawnColor : Color.LTGRAY);
				// Dots are drawn after the lines so they sit on top; their radius is an eighth of
				// the cell, smaller than the hit radius of a third.
				canvas.drawCircle((column + 0.5f) * cellWidth, (row + 0.5f) * cellHeight,
						Math.min(cellWidth, cellHeight) / 8f, paint);
			}
	}
}
