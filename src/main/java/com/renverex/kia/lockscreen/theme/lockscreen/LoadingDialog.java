/*
 * Shows a non-cancelable dialog with a title and a spinner. create() builds it, shows it and
 * returns it in one call, and the private constructor makes create() the only way to obtain one,
 * so the caller must dismiss the returned dialog.
 */
package com.renverex.kia.lockscreen.theme.lockscreen;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.renverex.kia.lockscreen.launcher.R;

final class LoadingDialog extends Dialog {
	public static LoadingDialog create(Context context, CharSequence title,
			CharSequence message) {
		LoadingDialog dlg = new LoadingDialog(context);	
		dlg.setTitle(title);
		dlg.setCancelable(false);
		dlg.setOnCancelListener(null);
		
		ProgressBar progressBar = new ProgressBar(context);

		dlg.addContentView(progressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));

		dlg.show();
		return dlg;
	}

	private LoadingDialog(Context context) {
		super(context, R.style.LoaingBarDialog);

	}
}
