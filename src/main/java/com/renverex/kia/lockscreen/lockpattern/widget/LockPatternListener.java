package com.renverex.kia.lockscreen.lockpattern.widget;

import java.util.List;

/**
 * Told by LockPatternView when a pattern is started and when it is finished.
 */
public interface LockPatternListener {

	/** The first cell of a new pattern was touched. */
	void onPatternDetected();

	/** The finger was lifted; the list holds the LockPatternView.Cells drawn, in order. */
	void onPatternComplete(List pattern);
}
