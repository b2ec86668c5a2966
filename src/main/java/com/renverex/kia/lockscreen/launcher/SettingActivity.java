/*
 * Shows and edits the lock on/off and full screen settings, stored as the strings "true" or
 * "false", and shows the security type chosen elsewhere. onCreate also starts a VersionFetchTask.
 * Its result comes back through SettingVersionListener and VersionUpdateRunnable, which read
 * currentVersion, latestVersionView and updateButton from here to show the latest version and
 * enable the update button. The menu buttons switch between this screen and InvenActivity without
 * animation, finishing the screen left behind.
 */
package com.renverex.kia.lockscreen.launcher;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.renverex.common.BaseActivity;
import com.renverex.common.PreferenceUtil;
import com.renverex.kia.lockscreen.settings.SecurityActivity;
import com.renverex.kia.lockscreen.settings.SystemLockHomeActivity;
import com.renverex.kia.lockscreen.settings.SystemLockScreenUnLockActivity;
import com.renverex.kia.lockscreen.webview.CWebview;

public class SettingActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Static so that VersionUpdateRunnable can compare against it. onCreate sets it from the
	 * installed version name.
	 */
	static String currentVersion = ""; 
	private CheckBox fullScreenCheck;
	private ToggleButton lockToggle; 
	/**
	 * VersionUpdateRunnable reads and enables this button; nothing in this class enables it.
	 */
	Button updateButton ;
	
	private TextView currentVersionView;
	/**
	 * Stays empty until VersionUpdateRunnable fills it with the fetched or the current version.
	 */
	TextView latestVersionView;

	static {
		Uri.parse("content://com.google.android.gsf.gservices");
	}


	/**
	 * 토글 레이아웃 업데이트 
	 */
	private final void updateToggleLayout() {
		
		if(lockToggle != null) {
			// The text is centered on a point a quarter of the width in from the side it sits on.
			int w = lockToggle.getWidth() / 4; 
			if(w <= 0) {
				// not laid out yet: fall back to the drawable's width
				try {
					Bitmap bMap = BitmapFactory.decodeResource(getResources(), R.drawable.lockscreen_use_on);
					w = bMap.getWidth() / 4;
					bMap.recycle();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}  

			// The padding is w minus half the text width, so the middle of the text lands at w.
			// For example, a width of 200 gives w 50, and a 40 px label gets padding 30 and spans
			// 30 to 70, centered on 50.
			int rcPaddingR = w - (int)(lockToggle.getPaint().measureText(lockToggle.getTextOn().toString()) * 0.5f);
			int rcPaddingLO = w - (int)(lockToggle.getPaint().measureText(lockToggle.getTextOff().toString()) * 0.5f);
			
			// When on, the text sits at the left, padded from the left. When off, it sits at the
			// right, padded from the right.
			if( lockToggle.isChecked()) {
				lockToggle.setGravity(Gravity.LEFT |Gravity.CENTER_VERTICAL);
				lockToggle.setPadding(rcPaddingR, 0, 0, 0);
			} else {
				lockToggle.setGravity(Gravity.RIGHT |Gravity.CENTER_VERTICAL);
				lockToggle.setPadding(0, 0, rcPaddingLO, 0);
			}
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.menu_inven:
			startActivity(new Intent(this, InvenActivity.class));
			overridePendingTransition(0,0);
			finish();
			break;
		case R.id.menu_more: 
			CWebview.launch(this, getApplicationContext().getString(R.string.kia_appstore_url ));
			overridePendingTransition(0,0);
			break;
		case R.id.touch_layout_setting_uselock:
			lockToggle.setChecked(!lockToggle.isChecked());
			// falls through to store the new state

		case R.id.toggle_setting_uselock:
			// A ToggleButton flips its own checked state before onClick runs. So whether the
			// toggle or its row was tapped, this stores the new state.
			if(lockToggle.isChecked()) PreferenceUtil.putString(this,"extra_on_off", "true", null);
			else PreferenceUtil.putString(this,"extra_on_off", "false", null);
			updateToggleLayout();
			break;
		case R.id.touch_layout_os_lockscreen_unlock:
			startActivity(new Intent(this, SystemLockScreenUnLockActivity.class));
			break;
		case R.id.touch_layout_homekey_unlock:
			startActivity(new Intent(this, SystemLockHomeActivity.class));
			break;
		case R.id.touch_layout_security:
			startActivity(new Intent(this, SecurityActivity.class));
			break;
		case R.id.touch_layout_fullscreen:
			fullScreenCheck.setChecked(!fullScreenCheck.isChecked());
			// falls through to store the new state
		case R.id.check_full_screen:
			// Works like the lock toggle: the checkbox has already changed by the time its own
			// click arrives.
			if(fullScreenCheck.isChecked()) PreferenceUtil.putString(this,"extra_full_screen", "true", null);
			else PreferenceUtil.putString(this,"extra_full_screen", "false", null);
			break;
		case R.id.touch_layout_send_email:
			
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("plain/text");
			sendIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
					new String[] { "support@mail.example" });
			startActivity(Intent.createChooser(sendIntent, "Choose an Email client :"));
			
			break;
		case R.id.btn_update:
			
			String packageName = this.getPackageName();
			Intent intent1 = new Intent(Intent.ACTION_VIEW);
			// Opens the store page for this app's own package as a new task.
			intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			intent1.setData(Uri.parse("market://details?id="+packageName));
			startActivity(intent1);
			
			break; 
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.launcher_setting);

		findViewById(R.id.menu_inven).setOnClickListener(this);
		findViewById(R.id.menu_setting).setOnClickListener(this);
		findViewById(R.id.menu_more).setOnClickListener(this);
		findViewById(R.id.touch_layout_setting_uselock).setOnClickListener(this);
		findViewById(R.id.touch_layout_os_lockscreen_unlock).setOnClickListener(this);
		findViewById(R.id.touch_layout_homekey_unlock).setOnClickListener(this);
		findViewById(R.id.touch_layout_security).setOnClickListener(this);
		findViewById(R.id.touch_layout_send_email).setOnClickListener(this);
		findViewById(R.id.touch_layout_fullscreen).setOnClickListener(this);

		fullScreenCheck = (CheckBox)findViewById(R.id.check_full_screen);
		fullScreenCheck.setOnClickListener(this);
		
		String full = PreferenceUtil.getString(this,"extra_full_screen", null);  
		// Any stored value other than "true", including an empty one, shows as unchecked.
		fullScreenCheck.setChecked( "true".equals( full ) );

		lockToggle = (ToggleButton) findViewById(R.id.toggle_setting_uselock);
		lockToggle.setOnClickListener(this);
		String on_off = PreferenceUtil.getString(this,"extra_on_off", null); 
		lockToggle.setChecked( "true".equals( on_off ) );
		updateToggleLayout();

		currentVersionView = (TextView) findViewById(R.id.tv_version_cur);
		latestVersionView = (TextView) findViewById(R.id.tv_version_latest);
		
		// Must be set before the fetch starts, since VersionUpdateRunnable compares the fetched
		// version against it.
		currentVersion = PreferenceUtil.getVersionName(this);

		currentVersionView.setText("ver"+currentVersion);
		latestVersionView.setText("");
		
		updateButton = (Button) findViewById(R.id.btn_update);
		updateButton.setOnClickListener(this); 
		
		SettingVersionListener listener = new SettingVersionListener(this);
 
		// The request runs off the UI thread. On success, the listener is called from another
		// thread and posts its view changes back to the UI thread. If the request fails, the
		// latest version label stays empty.
		VersionFetchTask fetchTask = new VersionFetchTask(this, listener); 
		fetchTask.execute(new String[] { "http://market.android.com/details?id=com.renverex.kia.lockscreen.launcher" });
		
		updateToggleLayout();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		 
	}
	
	@Override
	protected void onResume() { 
		super.onResume();
		try {
			 // Re-read on every resume so a change made in SecurityActivity shows on return. The
			 // constants call equals, so a missing type falls to the last branch and shows the
			 // first label.
			 String type = PreferenceUtil.getString(this,SecurityActivity.typeKey, null); 
			 TextView vSecurityType = (TextView)findViewById(R.id.tv_security_type);
			  if(vSecurityType != null) {
		        	if(SecurityActivity.patternValue.equals(type) ) { 
		        		vSecurityType.setText(getString(R.string.setting_security_btn_2));
		        	} else if(SecurityActivity.pinValue.equals(type)) { 
		        		vSecurityType.setText(getString(R.string.setting_security_btn_3));
		        	} else { 
		        		vSecurityType.setText(getString(R.string.setting_security_btn_1));
		        	} 
		        }
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
	}

}
