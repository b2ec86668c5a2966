/*
 * Start-up screen. It fills in default settings, and two seconds later MainHandler starts the lock
 * screen service, opens InvenActivity and closes this screen.
 */
package com.renverex.kia.lockscreen.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renverex.common.BaseActivity;
import com.renverex.common.Logger;
import com.renverex.common.PreferenceUtil;

/**
 * 스타터 엑티비티
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	
	@Override
	public void onClick(View view) {

	}

	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Logger.debug("MainActivity::onCreate : intent : "+getIntent().toString());
		setContentView(R.layout.main);

		/**
		 * 설정 읽기..
		 */
		
		try {
			String on = PreferenceUtil.getString(this,"extra_on_off", null);
			String theme = PreferenceUtil.getString(this,"extra_theme_type", null);
			String full = PreferenceUtil.getString(this,"extra_full_screen", null);
			
			// If any one of the three settings reads empty, all three are rewritten: lock on, this
			// app's package as the theme, and full screen off. This overwrites the other two even
			// when they were already stored.
			if("".equals(on) || "".equals(theme) || "".equals(full)) {
				PreferenceUtil.putString(this,"extra_on_off", "true", null);
				PreferenceUtil.putString(this,"extra_theme_type", getPackageName(), null);
				PreferenceUtil.putString(this,"extra_full_screen", "false", null);
			} 
		
			MainHandler mHandler = new MainHandler(this,getMainLooper());
			
			// MainHandler does not read the message's what value. The 2000 ms delay is how long
			// this screen stays up.
			mHandler.sendEmptyMessageDelayed(0, 2000);

		} catch (Exception e) {
			Logger.debug("ThemeMusic MainActivity error");
			e.printStackTrace();
		}
		
	}

	@Override
	protected void onDestroy() {
		Logger.debug("MainActivity::onDestroy");
		super.onDestroy();
 
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Logger.debug("MainActivity::onNewIntent");
		super.onNewIntent(intent);
	}

	@Override
	protected void onRestart() {
		Logger.debug("MainActivity::onRestart");
		super.onRestart();
	}
}
