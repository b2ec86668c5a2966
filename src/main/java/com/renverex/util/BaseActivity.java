package com.renverex.util;

/**
 * Base of the security screens.
 */
public class BaseActivity extends com.renverex.common.BaseActivity {
}
