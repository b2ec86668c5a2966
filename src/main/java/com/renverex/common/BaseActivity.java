package com.renverex.common;

import android.app.Activity;

/**
 * Base of the app's screens. The manifest's theme has no title bar: each screen draws its own
 * menu bar.
 */
public class BaseActivity extends Activity {
}
