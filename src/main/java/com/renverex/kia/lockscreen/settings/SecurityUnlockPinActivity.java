/*
 * Four-digit PIN check shown before an unlock action runs. Keypad clicks fill pinDigits through
 * appendDigit and redraw pinCircles. At four digits, input locks and the digits, joined as a
 * string, are compared with the sav_pin_key preference. A match posts PinUnlockHandler, which
 * unlocks after 500 ms. A mismatch greys the circles and posts PinWrongHandler, which empties the
 * entry and releases input after 1000 ms. Back is ignored, Home is consumed on SDK 13 and below,
 * and PinWallpaperTask loads the wallpaper.
 */
package com.renverex.kia.lockscreen.settings;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.renverex.common.AppUtils;
import com.renverex.common.BaseLockActivity;
import com.renverex.common.LogUtil;
import com.renverex.kia.lockscreen.etc.HomeActivity;
import com.renverex.kia.lockscreen.launcher.R;
import com.renverex.kia.lockscreen.theme.lockscreen.SelectWallpaperActivity;

/**
 * Unlock with PinLock
 * */
public class SecurityUnlockPinActivity extends BaseLockActivity implements View.OnClickListener {

	private int[] pinDigits;		// array of digits from entered pin
	int enteredCount;					// index on pinDigits array
	/**
	 * Set once four digits are entered. Clicks are ignored until PinWrongHandler clears it; after
	 * a match it is never cleared, because the activity finishes.
	 */
	boolean inputLocked;
	String unlockType;
	TextView messageView;
	private ImageView[] pinCircles;
	/**
	 * Preference key holding the saved PIN string.
	 */
	private static String savedPinKey = "sav_pin_key";
	View rootView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unlock_pin);
		
		unlockType = getIntent().getStringExtra("extra_unlock_type");

		findViewById(R.id.dial_btn_num0).setOnClickListener(this);
		findViewById(R.id.dial_btn_num1).setOnClickListener(this);
		findViewById(R.id.dial_btn_num2).setOnClickListener(this);
		findViewById(R.id.dial_btn_num3).setOnClickListener(this);
		findViewById(R.id.dial_btn_num4).setOnClickListener(this);
		findViewById(R.id.dial_btn_num5).setOnClickListener(this);
		findViewById(R.id.dial_btn_num6).setOnClickListener(this);
		findViewById(R.id.dial_btn_num7).setOnClickListener(this);
		findViewById(R.id.dial_btn_num8).setOnClickListener(this);
		findViewById(R.id.dial_btn_num9).setOnClickListener(this);
		findViewById(R.id.dial_btn_del).setOnClickListener(this);
		findViewById(R.id.dial_btn_cancel).setOnClickListener(this);

		// Circle i is drawn filled while i is below enteredCount.
		pinCircles = new ImageView[4];
		pinCircles[0] = (ImageView) findViewById(R.id.iv_pin_circle1);
		pinCircles[1] = (ImageView) findViewById(R.id.iv_pin_circle2);
		pinCircles[2] = (ImageView) findViewById(R.id.iv_pin_circle3);
		pinCircles[3] = (ImageView) findViewById(R.id.iv_pin_circle4);

		enteredCount = 0;
		pinDigits = new int[4];

		messageView = (TextView) findViewById(R.id.tv_unlock_pass_pin_menu2); 
		rootView = findViewById(R.id.unlock_pin);
		String strThemeType = AppUtils.getPreference(this, "extra_theme_type", null);
		String strFileName = SelectWallpaperActivity.getWallpaperDir()+strThemeType +".wallpaper.png";
		new PinWallpaperTask(this, strFileName).execute();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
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
		Intent closeDialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		sendBroadcast(closeDialog);
		super.onWindowFocusChanged(true);
	}

	@Override
	public void onClick(View v) {

		// Every key, including delete and cancel, is ignored while a check is pending.
		if (inputLocked)
			return;
		
		LogUtil.debug("onClick");

		switch (v.getId()) {
			case R.id.dial_btn_num0:
				appendDigit(0);
				break;
			case R.id.dial_btn_num1:
				appendDigit(1);
				break;
			case R.id.dial_btn_num2:
				appendDigit(2);
				break;
			case R.id.dial_btn_num3:
				appendDigit(3);
				break;
			case R.id.dial_btn_num4:
				appendDigit(4);
				break;
			case R.id.dial_btn_num5:
				appendDigit(5);
				break;
			case R.id.dial_btn_num6:
				appendDigit(6);
				break;
			case R.id.dial_btn_num7:
				appendDigit(7);
				break;
			case R.id.dial_btn_num8:
				appendDigit(8);
				break;
			case R.id.dial_btn_num9:
				appendDigit(9);
				break;
			case R.id.dial_btn_del:
				// Delete only lowers the count, clamped at 0; the old digit stays in pinDigits
				// until appendDigit overwrites it.
				enteredCount--;
					if (enteredCount < 0)
						enteredCount = 0;
				break;
			case R.id.dial_btn_cancel:
				String strThemeType = AppUtils.getPreference(this,"extra_theme_type",null);
				HomeActivity.startHome(this, strThemeType);
				break;
			default:
				// Unknown views return before the redraw and the four-digit check.
				return;
		}

		updateCircles();

		// Only a digit click can bring the count to 4, because input is already locked once the
		// count is there.
		if (enteredCount == 4) {
			inputLocked = true;
			String saved_Key = AppUtils.getPreference(this, savedPinKey, null);
			
			// The leading string literal makes + concatenate, so digits 1, 0, 2, 3 give "1023",
			// not the sum 6.
			String unlock_Key = ""+pinDigits[0]+pinDigits[1]+pinDigits[2]+pinDigits[3];
			
			if(saved_Key.equals(unlock_Key))
			{
				// Unlock and finish happen 500 ms later in PinUnlockHandler; inputLocked stays
				// true meanwhile.
				new PinUnlockHandler(this, this.getMainLooper()).sendEmptyMessageDelayed(0, 500);
			}
			else
			{
				messageView.setText(R.string.private_pin_input_menu2_wrong);
				// On a wrong PIN the circles turn disabled now, and PinWrongHandler resets the
				// entry and input a second later.
				new PinWrongHandler(this, this.getMainLooper()).sendEmptyMessageDelayed(0, 1000);
				updateCirclesDisabled();
				inputLocked = true;
			}
		}
		
	}

	/**
	 * Appends a digit to history
	 */
	private void appendDigit(int value) {
		// The bounds check keeps extra clicks from writing past index 3; at count 4, for example,
		// the digit is dropped.
		if (enteredCount >= 0 && enteredCount < 4)
			pinDigits[enteredCount++] = value;
	}
	
	/**
	 * Package-private so that PinWrongHandler can redraw after resetting enteredCount.
	 */
	final void updateCircles() {

		for (int i = 0; i < pinCircles.length; i++) {

			if (i < enteredCount) {

				pinCircles[i]
						.setBackgroundResource(R.drawable.icon_pass_on);
			} else {

				pinCircles[i]
						.setBackgroundResource(R.drawable.icon_pass_off);
			}
		}
	}

	/**
	 * Same loop as updateCircles, but entered positions use the disabled image, shown during the
	 * wrong-PIN delay.
	 */
	private void updateCirclesDisabled() {
		
		for (int i = 0; i < pinCircles.length; i++) {
			
			if (i < enteredCount) {
				
				pinCircles[i].setBackgroundResource(R.drawable.icon_pass_disable);
			} else {
			
				pinCircles[i].setBackgroundResource(R.drawable.icon_pass_off);
			}
		}
	}
}
