/*
 * Runs on the UI thread with the fetched version, or with null when none was found. It shows that
 * version, or the installed one as a fallback. It enables the update button when the fetched
 * version compares as newer.
 */
package com.renverex.kia.lockscreen.launcher;

final class VersionUpdateRunnable implements Runnable {
	 
	
	private final String version;
	
    private SettingVersionListener holder;

	VersionUpdateRunnable(SettingVersionListener holder, String version)
	{
		super(); 
		this.holder = holder;
		this.version = version;
	}

	@Override
	public final void run()
	{ 
		if( version != null) {
			holder.settingActivity.latestVersionView.setText("ver"+version);
		} else { 
			holder.settingActivity.latestVersionView.setText("ver"+SettingActivity.currentVersion);
		} 
		
		boolean enableUpdate = false;
		if( version != null) {
			// Versions are split on dots and compared part by part as integers. With three parts,
			// 1.2.3 against 1.2.4 enables the update at the third part. 1.3.0 against 1.2.9 stops
			// at the second part with no update. Equal versions end with setFlag false at the
			// third part.
			String currentParts[] = SettingActivity.currentVersion.split("\\."); 
			String latestParts[] = version.split("\\.");
			
			boolean  setFlag = true;
			for( int v = 0; v < latestParts.length; v++) { 
				
				int current = Integer.valueOf(currentParts[v]);
				int latest = Integer.valueOf(latestParts[v]);
				
				if( current < latest && setFlag) {
					enableUpdate = true;
					break;
				}  
				
				if( current == latest ) {
					
					if( v == 2 ) {
						setFlag = false; 
					} else { 
						setFlag = true;
					}
					
				} else if( current > latest ) {
					setFlag = false;
					enableUpdate = false; 
					break;
				}
				
			} 
			// setFlag holds the result, also when the loop runs to the end
			enableUpdate = setFlag;
		} 
		
		
		// The button is enabled only here. When no update is found, its state is left as it was.
		if(enableUpdate) {
			
			holder.settingActivity.updateButton.setEnabled(true);
			holder.settingActivity.updateButton.setTextColor(holder.settingActivity.getResources()
                        .getColorStateList(R.drawable.selector_lsetting_btn_txt_color));
			
			 
			holder.settingActivity.updateButton.setBackgroundResource(R.drawable.setting_btn_update);
			
        } 

	}
	
}
