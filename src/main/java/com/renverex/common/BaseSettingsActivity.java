package com.renverex.common;

/**
 * Base of the settings sub-screens.
 */
public class BaseSettingsActivity extends BaseActivity {
}
