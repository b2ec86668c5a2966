/*
 * Logs each lifecycle step and does its real work in onPause, which finishes the activity every
 * time. Before finishing, onPause looks at the top activity of the second running task. When that
 * activity is the selected theme's lock screen or the security unlock screen, it starts
 * HomeActivity with that package and class.
 */
package com.renverex.kia.lockscreen.launcher;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;

import com.renverex.common.Logger;
import com.renverex.common.PreferenceUtil;
import com.renverex.kia.lockscreen.etc.HomeActivity;

import java.util.List;

public class LockScreenActivity extends Activity {

	@Override
	public void finish()
	{
		Logger.debug("LockScreenActivity::finish");
		super.finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Logger.debug("LockScreenActivity::onCreate");
	}
	
	@Override
	protected void onDestroy()
	{
		Logger.debug("LockScreenActivity::onDestroy");
		super.onDestroy();
	} 
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		Logger.debug("LockScreenActivity::onNewIntent");
		super.onNewIntent(intent);
	}
	
	 @Override
	 protected void onPause()
	 {
		 Logger.debug("LockScreenActivity::onPause");
		 super.onPause();
		 
		 try {
			 
			 // This is the stored theme package, compared below with the package of the examined
			 // task's top activity.
			 String themePackageName =  PreferenceUtil.getString(this,"extra_theme_type", null);
			 	 
			 ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
				// Up to two tasks are requested. Only when two come back is the last, less recent
				// one examined.
				List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(2);
				int cnt = taskInfo.size();
				if (cnt > 1) {
					ActivityManager.RunningTaskInfo _info = taskInfo.get(cnt - 1);
					String packageName = _info.topActivity.getPackageName();
					String className = _info.topActivity.getClassName(); 
 
					// The built-in default theme's package is mapped to this app's package, the
					// value MainActivity stores as the default theme, so the comparison below can
					// match it.
					if("com.renverex.kia.lockscreen.theme.a00000000".equals(packageName)) packageName = getPackageName();
					
					
					// With no stored theme it reads "", which matches no package.
					if(themePackageName.equals(packageName) && className.matches(".*kia.*") && className.matches(".*lockscreen.*") && className.matches(".*theme.*") && className.matches(".*ThemeLockScreen.*") ) {
						// Reached only when the top activity belongs to the stored theme package
						// and its class name contains every listed fragment, including
						// ThemeLockScreen.
						Logger.debug("TRUE!!!!! 무시!! pn:"+packageName+"cn:"+className);
						HomeActivity.startHomeActivity(this, packageName, className);
						finish();
					} else if(className.matches(".*kia.*") && className.matches(".*lockscreen.*") && className.matches(".*settings.*") && className.matches(".*SecurityUnlock.*") ) {
						Logger.debug("TRUE!!!!! 무시!! pn:"+packageName+"cn:"+className);
						HomeActivity.startHomeActivity(this, packageName, className);
						overridePendingTransition(0,0);
						finish();
					}  else if(className.matches(".*kia.*") && className.matches(".*lockscreen.*") && className.matches(".*etc.*") && className.matches(".*LockScreenActivity.*") ) {
						Logger.debug("TRUE!!!!! 무시!! pn:"+packageName+"cn:"+className);
						
					}  else {						
						Logger.debug("FALSE!!!!! thpack "+themePackageName+"pn:"+packageName+"cn:"+className+" goto launcher");
					}  
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			} 
			
			// Runs in every case, including after an exception or when fewer than two tasks come
			// back, so this activity never outlives a pause.
			finish();		
	 }
	 
	@Override
	protected void onRestart()
	{
		Logger.debug("LockScreenActivity::onRestart");
		super.onRestart();
	}
	
	@Override
	protected void onUserLeaveHint()
	{
		Logger.debug("LockScreenActivity::onUserLeaveHint");
		super.onUserLeaveHint();
	}
	
}
