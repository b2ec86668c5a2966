/*
 * Bridge object tied to one CWebview activity, which it keeps for its life.
 */
package com.renverex.kia.lockscreen.webview;

/**
 * The object that the store page reaches as KIA_APPSTORE_WEBVIEW.
 */
final class WebAppJsBridge {
	private final CWebview activity;

	WebAppJsBridge(CWebview activity) {
		this.activity = activity;
	}
}
