/*
 * Shows a URL in a title-less web view with JavaScript and a script bridge enabled. launch passes
 * the URL as an intent extra, which onCreate reads back and loads. Links to other hosts go to the
 * system, and leaving needs two back presses within two seconds.
 */
package com.renverex.kia.lockscreen.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.renverex.kia.lockscreen.launcher.R;

/**
 * url 을 여는 웹뷰 액티비티
 *
 */
public class CWebview extends Activity {

	private String url;
	private Handler exitHandler = new BackPressHandler(this);
	/**
	 * True between a first back press and its 2000 ms timeout; while true, the next back press
	 * closes the activity.
	 */
	boolean exitPending;
	private WebView webView;

	/**
	 * url 을 웹뷰로 연다
	 * @param context
	 * @param url
	 */
	public static void launch(Context context, String url) {
		Intent intent = new Intent(context, CWebview.class);
		intent.putExtra("_if_URL", url);
		context.startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		if (exitPending == false) {
			Toast.makeText(this, R.string.backpress_exit, Toast.LENGTH_SHORT).show();

			exitPending = true;
			// BackPressHandler clears the flag on message 0. A second press at 1500 ms exits,
			// while one at 2500 ms only shows the toast again.
			exitHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);

		// Intent 로부터 연결할 url 을 받음
		try {
			Intent intent = getIntent();
			url = intent.getStringExtra("_if_URL");
		} catch (Exception e) {
		}

		webView = (WebView) findViewById(R.id.webview);

		// 웹뷰 콜백에 대한 리스너를 세팅해줌
		// Only pages on the host of the given url stay here with the bridge; others open outside.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String target) {
				String host = Uri.parse(target).getHost();
				// A link on the same host returns false, so the page loads here. Other or missing
				// hosts return true after trying an external viewer, doing nothing if none exists.
				if (host != null && host.equals(Uri.parse(url).getHost()))
					return false;
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
				} catch (ActivityNotFoundException e) {
				}
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient());
		webView.addJavascriptInterface(new WebAppJsBridge(this), "KIA_APPSTORE_WEBVIEW");

		WebSettings webSettings = webView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadsImagesAutomatically(true);

		// url 로드
		webView.loadUrl(url);

	}
}
