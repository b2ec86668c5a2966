/*
 * Full-screen pattern check shown before an unlock action runs. onCreate reads the unlock type
 * from the intent and the stored pattern from preferences, then starts PatternWallpaperTask.
 * onPatternComplete compares the drawn pattern, as a string, with the stored one; a match runs
 * UnLockAction and finishes. A mismatch marks the view wrong and posts PatternWrongHandler, which
 * reads patternMatched a second later. Back is ignored, and on SDK 13 and below Home is consumed
 * and the window is typed as a keyguard.
 */
package com.renverex.kia.lockscreen.settings;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.renverex.common.AppUtils;
import com.renverex.common.BaseLockActivity;
import com.renverex.kia.lockscreen.etc.HomeActivity;
import com.renverex.kia.lockscreen.etc.UnLockAction;
import com.renverex.kia.lockscreen.launcher.R;
import com.renverex.kia.lockscreen.lockpattern.widget.LockPatternListener;
import com.renverex.kia.lockscreen.lockpattern.widget.LockPatternView;
import com.renverex.kia.lockscreen.lockpattern.widget.PatternDisplayMode;
import com.renverex.kia.lockscreen.theme.lockscreen.SelectWallpaperActivity;

import java.util.List;

/**
 * Unlock with PatternLock
 * */
public class SecurityUnlockPatternActivity extends BaseLockActivity implements LockPatternListener, View.OnClickListener {

	/**
	 * Stored pattern string from the sav_pattern_key preference, compared whole against each
	 * completed pattern.
	 */
	private String savedPattern;
	private String unlockType;
	View rootView;
	TextView messageView;
	LockPatternView patternView;
	private Button cancelButton;
	/**
	 * False after a mismatch and true once a pattern is detected; PatternWrongHandler reads it to
	 * decide whether its delayed reset runs.
	 */
	boolean patternMatched;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unlock_patt);
		
		unlockType = getIntent().getStringExtra("extra_unlock_type");
		
		messageView = (TextView) findViewById(R.id.tv_unlock_pass_patt_menu2);
		patternView = (LockPatternView) findViewById(R.id.lock_pattern_unlock_patt);
		patternView.setOnPatternListener(this);
		
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);
		
		// initialize pattern password saved
		savedPattern = AppUtils.getPreference(this, "sav_pattern_key", null);
		rootView = findViewById(R.id.unlock_patt);
		String strThemeType = AppUtils.getPreference(this, "extra_theme_type", null);
		String strFileName = SelectWallpaperActivity.getWallpaperDir()+strThemeType
				+".wallpaper.png";
		new PatternWallpaperTask(this, strFileName).execute();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Home is consumed only on SDK 13 and below; every other key, and every later release,
		// goes to the default handling.
		if(Build.VERSION.SDK_INT <= 13)
		{
			switch(keyCode) {
		    	case KeyEvent.KEYCODE_HOME:
		    		return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onBackPressed() {
		// Back is ignored; the exits here are a matching pattern or the cancel button.
		return;
	}
	
	@Override
	public void onAttachedToWindow() {
		if(Build.VERSION.SDK_INT <= 13)
		{
			try
			{
				this.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		unlockType = intent.getStringExtra("extra_unlock_type");
		super.onNewIntent(intent);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Every focus change broadcasts ACTION_CLOSE_SYSTEM_DIALOGS, dismissing system dialogs
		// opened over this screen.
		Intent closeDialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		sendBroadcast(closeDialog);
		super.onWindowFocusChanged(true);
	}
	
	@Override
	public final void onPatternComplete(List pattern) {
		String unlock_pattern = LockPatternView.patternToString(pattern);
		if(savedPattern.equals(unlock_pattern))
		{
			UnLockAction.perform(this, unlockType);
			finish();
		}
		else
		{
			messageView.setText(R.string.private_patt_input_menu2_wrong);
			patternView.setDisplayMode(PatternDisplayMode.Wrong);
	    	// Posted before patternMatched is set, but handled a second later on the main thread,
	    	// so the handler sees false unless onPatternDetected runs in between.
	    	new PatternWrongHandler(this, this.getMainLooper()).sendEmptyMessageDelayed(0, 1000);
	    	patternMatched = false;
		}
	}

	@Override
	public final void onPatternDetected() {
		patternView.setDisplayMode(PatternDisplayMode.Correct);
		messageView.setText(R.string.private_patt_input_menu2);
		patternMatched = true;
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
			case R.id.btn_cancel:
				// Cancel leaves through HomeActivity with the saved theme type instead of
				// unlocking.
				String strThemeType = AppUtils.getPreference(this,"extra_theme_type",null);
				HomeActivity.startHome(this, strThemeType);
				break;
		}
	}
}
