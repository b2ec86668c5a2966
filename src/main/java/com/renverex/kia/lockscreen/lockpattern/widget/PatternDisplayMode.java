/*
 * Wrong draws the pattern red, Correct green; clearing resets to Correct.
 */
package com.renverex.kia.lockscreen.lockpattern.widget;

/**
 * How LockPatternView colours the drawn pattern.
 */
public enum PatternDisplayMode {
	Correct,
	Wrong
}
