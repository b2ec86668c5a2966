/*
 * Settings screen with a single button that opens the system screen for choosing a new device lock
 * password through DevicePolicyManager.ACTION_SET_NEW_PASSWORD.
 */
package com.renverex.kia.lockscreen.settings;

import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renverex.common.BaseSettingsActivity;
import com.renverex.kia.lockscreen.launcher.R;

public class SystemLockScreenUnLockActivity extends BaseSettingsActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launcher_setting_lockscreen_unlock);
		findViewById(R.id.btn_go_unlock).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.btn_go_unlock:
				// The intent has no extras, so the system screen decides which lock types to
				// offer.
				Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
				startActivity(intent);
				break;
		}
	}
}
