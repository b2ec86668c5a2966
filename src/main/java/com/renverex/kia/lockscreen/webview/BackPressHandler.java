/*
 * Clears the activity's pending-exit flag when message 0 arrives, closing the window in which a
 * second back press exits.
 */
package com.renverex.kia.lockscreen.webview;

import android.os.Handler;
import android.os.Message;

final class BackPressHandler extends Handler {

	private CWebview activity;

	BackPressHandler(CWebview activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			activity.exitPending = false;
			break;
		}
	}
}
