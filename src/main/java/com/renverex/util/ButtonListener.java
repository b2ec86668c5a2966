/*
 * Callback for a press and a release, each given the button's id.
 */
package com.renverex.util;

public interface ButtonListener {

	void onButtonPressed(int buttonId);

	void onButtonReleased(int buttonId);
}
