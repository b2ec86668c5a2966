/*
 * Window setup shared by the unlock screens: the window always shows over the keyguard, and hides
 * the status bar only when the starting intent asks for it.
 */
package com.renverex.common;

import android.os.Bundle;
import android.view.WindowManager;

/**
 * Base of the pattern and PIN unlock screens: shown over the keyguard, full screen when started
 * with EXTRA_FULL_SCREEN.
 */
public class BaseLockActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		// A missing extra reads as false, so an intent without it keeps the status bar.
		if (getIntent().getBooleanExtra("EXTRA_FULL_SCREEN", false))
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
