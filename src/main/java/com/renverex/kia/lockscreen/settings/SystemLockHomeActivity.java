/*
 * Settings screen for using this app as the home launcher. A toggle shows whether
 * LauncherPreferences reports this package as the launcher. Clicking it clears the current
 * preferred launcher where needed, then runs checkHomeLauncher, which either reapplies a recorded
 * launcher or opens the system home chooser. A separate button starts ChooseLauncherActivity for
 * result 1000; the chosen app's label, class and package are saved to preferences and the label is
 * shown on the button. Toggle state is re-read in onCreate, onRestart and onResume.
 */
package com.renverex.kia.lockscreen.settings;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;

import com.renverex.common.AppUtils;
import com.renverex.common.BaseSettingsActivity;
import com.renverex.common.LogUtil;
import com.renverex.kia.lockscreen.etc.HomeActivity;
import com.renverex.kia.lockscreen.etc.LauncherPreferences;
import com.renverex.kia.lockscreen.launcher.R;

public class SystemLockHomeActivity extends BaseSettingsActivity implements View.OnClickListener {

	private ToggleButton toggleLockHome;
	private Button launcherButton;
	
	/**
	 * Centres the on or off text in its half of the toggle by padding from the left or right edge.
	 */
	private void updateToggleText() {
		LogUtil.debug("SystemLockHomeActivity updateTogUseLockScreen");
		if (toggleLockHome != null) {
			 
			int x = toggleLockHome.getWidth() / 4;
			// The width is 0 before layout, so a quarter of the lockscreen_use_on image's width is
			// used instead.
			if (x <= 0) {

				try {
					
					Bitmap _button  = 
							BitmapFactory.decodeResource(getResources(),
									R.drawable.lockscreen_use_on);
					x = _button.getWidth() / 4;
					_button.recycle();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// Example: a width of 200 gives x = 50, and a 40-pixel label gives x1 = 50 - 20 = 30,
			// so the text spans 30 to 70, centred on 50.
			int x1 = x - (int) (toggleLockHome.getPaint()	
					.measureText(toggleLockHome.getTextOn().toString()) * 0.5f);
			
			int x2 = x - (int) (toggleLockHome.getPaint()
					.measureText(toggleLockHome.getTextOff().toString()) * 0.5f);
			
			if (toggleLockHome.isChecked()) {
				
				toggleLockHome.setGravity(Gravity.LEFT
						| Gravity.CENTER_VERTICAL);
				toggleLockHome.setPadding(x1, 0, 0, 0);
			} else {
				
				toggleLockHome.setGravity(Gravity.RIGHT
						| Gravity.CENTER_VERTICAL);
				toggleLockHome.setPadding(0, 0, x2, 0);
			}
		}	
	}
	
	/**
	 * Opens ChooseLauncherActivity in this package for a result; onActivityResult handles request
	 * code 1000.
	 */
	public static void startLauncherChooser(Activity p_activity, int request_result_id) {
		
		Intent _intent = new Intent(Intent.ACTION_MAIN);
		_intent.addCategory(Intent.CATEGORY_DEFAULT);
		_intent.setClassName(p_activity.getPackageName(), "com.renverex.kia.lockscreen.settings.ChooseLauncherActivity");
		_intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		p_activity.startActivityForResult(_intent, 1000);
	}
	
	/**
	 * Stores label, class and package under three preference keys; a null context saves nothing.
	 */
	public static void saveLauncherInfo(Context context,
			String p_appLabel, String p_className, String p_packageName) {

		if (context != null) {
			LogUtil.debug("SystemLockHomeActivity setLauncherInfo");
			
			AppUtils.setPreference(context,
					"ext_set_hometitle",
					p_appLabel,
					null);
			
			AppUtils.setPreference(context,
					"ext_set_classname",
					p_className,
					null);
			
			AppUtils.setPreference(context,
					"ext_set_packgename",
					p_packageName,
					null);
		}
	}

	/**
	 * 
	 * 해당 런쳐를 취소합니다.
	 * @param packageName
	 * 	현재 설정된 런처의 패키지 이름
	 */
	private void clearPreferredLauncher(String packageName) {
		
		// A null or empty name falls back to the launcher recorded by LauncherPreferences;
		// exceptions are printed and swallowed.
		try {
			
			if (packageName == null || "".equals(packageName))
				packageName = LauncherPreferences.getLauncherPackageName(this);
			
			if (packageName != null) {
				getApplicationContext().getPackageManager().clearPackagePreferredActivities(packageName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets the toggle and mirrors it into extra_lockhome_on_off as the string true or false.
	 */
	private void applyToggleState(boolean isChecked) {
		LogUtil.debug("SystemLockHomeActivity setTogChecked");
		toggleLockHome.setChecked(isChecked);

		LogUtil.debug("SystemLockHomeActivity saveTogCheked");
		toggleLockHome.isChecked();
		try {
			
			if (toggleLockHome.isChecked()) {
				
				AppUtils.setPreference(this,
						"extra_lockhome_on_off",
						"true",
						null);

			} else {

				AppUtils.setPreference(this,
						"extra_lockhome_on_off",
						"false",
						null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Branches on the recorded launcher. Another app's package is cleared and reapplied; no
	 * recorded package opens the system chooser; this package just turns the toggle on.
	 */
	private void checkHomeLauncher() {
		
		String launcher_package_name = null;

		launcher_package_name = LauncherPreferences.getLauncherPackageName(this);

		LogUtil.debug("SystemLockHomeActivity checkHome launcher_package_name : " + launcher_package_name);

		if (launcher_package_name	!= null && !getPackageName().equals(launcher_package_name)) {
			
			clearPreferredLauncher(launcher_package_name);
			LauncherPreferences.applyLauncher(this, launcher_package_name);
		}
			
		else if (launcher_package_name == null) {
			
			// ResolverActivity is targeted with the HOME and DEFAULT categories so the user picks
			// a home app; the launch state is then set to 0.
			Intent selector = new Intent(Intent.ACTION_MAIN);
			selector.addCategory(Intent.CATEGORY_HOME);
			selector.addCategory(Intent.CATEGORY_DEFAULT);
			selector.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
			startActivity(selector);
			HomeActivity.setLaunchState(0);
			
		} else if (getPackageName().equals(launcher_package_name)) {
			
			applyToggleState(true);
			
		} else {
			LauncherPreferences.applyLauncher(this, launcher_package_name);
		}
	}
	
	/**
	 * The toggle is on only when the recorded launcher is this package; a null name gives off.
	 */
	private void refreshToggleState() {
		String launcher_package_name = null;
	
		launcher_package_name = LauncherPreferences.getLauncherPackageName(this);
		
		LogUtil.debug("SystemLockHomeActivity updateTogChecked launcher_package_name : " + launcher_package_name);
		
		if (getPackageName().equals(launcher_package_name)) {
			
			applyToggleState(true);
		} else {
			
			applyToggleState(false);
		}

		updateToggleText();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only request 1000 with RESULT_OK is handled; the chooser returns the picked ResolveInfo
		// under intent_resolveInfo.
		if (requestCode == 1000) {
			
			if (resultCode == RESULT_OK) {
				LogUtil.debug("SystemLockHomeActivity onActivityResult");
				
				String _appLabel = "";
				PackageManager _packageManager = this.getPackageManager();
				ResolveInfo _resolveInfo = (ResolveInfo)
						data.getParcelableExtra("intent_resolveInfo");
				_appLabel = _resolveInfo.loadLabel(_packageManager).toString();
				
				String _className = _resolveInfo.activityInfo.name;
				String _packageName = _resolveInfo.activityInfo.applicationInfo.packageName;
				saveLauncherInfo(this, _appLabel, _className, _packageName);
				
				// The label is saved even when empty, but only a non-empty label replaces the
				// button text.
				if (!_appLabel.equals("")) {
					if (launcherButton != null)
						launcherButton.setText(_appLabel);
				}
				updateToggleText();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
			case R.id.toggle_lockhome:
				LogUtil.debug("onClick : toggle_lockhome");
	
				// ToggleButton has already flipped its state when the click arrives, so isChecked
				// reports the new state.
				if (toggleLockHome.isChecked()) {
					
					checkHomeLauncher();
				} else {
					LogUtil.debug("SystemLockHomeActivity unCheckHome");
	
					// Turning the toggle off first clears a recorded launcher, then runs
					// checkHomeLauncher as in the on case.
					String launcher_package_name = LauncherPreferences.getLauncherPackageName(this);
					
					if (launcher_package_name != null && !"".equals(launcher_package_name)) {
	
						clearPreferredLauncher(launcher_package_name);
					}
					checkHomeLauncher();
				}
				updateToggleText();
				break;
				
			case R.id.btn_select_launcher:
				startLauncherChooser(this, 1000);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launcher_setting_lockhome);

		findViewById(R.id.btn_select_launcher).
			setOnClickListener(this);
		
		launcherButton = (Button) findViewById(R.id.btn_select_launcher);
		toggleLockHome = (ToggleButton) findViewById(R.id.toggle_lockhome);
		toggleLockHome.setOnClickListener(this);
		
		// The toggle is synced before the saved launcher label is applied to the button.
		refreshToggleState();
		
		String _label = AppUtils.getPreference(this,
				"ext_set_hometitle",
				null);
			
		if (_label != null && !"".equals(_label))
			launcherButton.setText(_label);
	}
	
	@Override
	protected void onRestart() {
		LogUtil.debug("SystemLockHomeActivity onRestart");
		refreshToggleState();
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		LogUtil.debug("SystemLockHomeActivity onResume");
		// Re-reads the launcher on each resume so the toggle matches the current setting.
		refreshToggleState();
		try {
			String _label = AppUtils.getPreference(this,
					"ext_set_hometitle",
					null);
			if (!_label.equals("")) {
				if (launcherButton != null)
					launcherButton.setText(_label);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
		
	}
}
