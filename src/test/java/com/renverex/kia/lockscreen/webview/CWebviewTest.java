/*
 * Checks the in-app browser opened through CWebview.launch. It loads the given address with
 * JavaScript on and WebAppJsBridge registered, keeps links on the same site inside the WebView,
 * and hands other sites to an outside viewer. Closing it needs two back presses within two
 * seconds.
 */
package com.renverex.kia.lockscreen.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.renverex.kia.lockscreen.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CWebviewTest {

	@Test
	public void loadsTheAddressWithTheBridgeAndClosesOnASecondBackWithinTwoSeconds() {
		Activity caller = Robolectric.setupActivity(Activity.class);
		// launch only starts the activity from the caller; the intent it started is then used to
		// build the browser.
		CWebview.launch(caller, "http://127.0.0.1/store");
		Intent intent = shadowOf(caller).getNextStartedActivity();
		CWebview activity = Robolectric.buildActivity(CWebview.class, intent).setup().get();

		WebView webView = activity.findViewById(R.id.webview);
		assertEquals("http://127.0.0.1/store", shadowOf(webView).getLastLoadedUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		assertTrue(shadowOf(webView).getJavascriptInterface("KIA_APPSTORE_WEBVIEW") instanceof WebAppJsBridge);
		// another site's page is opened outside, away from the bridge
		assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1/store/next"));
		// Returning true makes the WebView drop the load, and the activity starts a view intent
		// for that address instead.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://other.example/page"));
		assertEquals("http://other.example/page", shadowOf(activity).getNextStartedActivity().getDataString());

		// The first back press only warns with a toast.
		activity.onBackPressed();
		assertEquals(activity.getString(R.string.backpress_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// After more than two seconds the earlier press no longer counts, so the next back press
		// warns again instead of closing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		activity.onBackPressed();
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(activity.isFinishing());
		// This press comes within two seconds of the previous one, so it closes the browser.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
