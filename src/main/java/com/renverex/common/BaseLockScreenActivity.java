package com.renverex.common;

/**
 * Base of the theme lock screens.
 */
public class BaseLockScreenActivity extends BaseActivity {
}
