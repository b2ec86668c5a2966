/*
 * Called off the UI thread by the version fetch, it posts a VersionUpdateRunnable so the settings
 * views are touched only on the UI thread.
 */
package com.renverex.kia.lockscreen.launcher;

final class SettingVersionListener implements VersionListener  {

	final SettingActivity settingActivity;
	
	SettingVersionListener(SettingActivity settingActivity)
	{
		this.settingActivity = settingActivity;
	}
	
	@Override
	public final void onVersionFetched(String version)
	{ 
		settingActivity.runOnUiThread(new VersionUpdateRunnable(this, version));
	} 
}
