/*
 * Checks the home-key settings: the system lock button, the toggle that reflects whether this
 * app's HomeActivity is the default home, and the launcher chooser that stores the picked
 * launcher. Fake launchers and preferred-activity entries are added to the shadow package manager.
 * Each case builds its own default-home state before the screen is created, since the screen reads
 * that state when it starts.
 */
package com.renverex.kia.lockscreen.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.renverex.common.PreferenceUtil;
import com.renverex.kia.lockscreen.etc.HomeActivity;
import com.renverex.kia.lockscreen.etc.LauncherPreferences;
import com.renverex.kia.lockscreen.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeSettingsTest {
	/**
	 * Shared package manager whose shadow holds the fake launchers and the default-home entries.
	 */
	private final PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
	/**
	 * This app's HomeActivity, the component the toggle treats as "on" when it is the default.
	 */
	private final ComponentName own = new ComponentName(RuntimeEnvironment.getApplication(), HomeActivity.class);

	/**
	 * MAIN with HOME and DEFAULT, the categories a home intent is resolved against. It is used
	 * both to register launchers and to set preferred ones.
	 */
	private static IntentFilter homeFilter() {
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_HOME);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		return filter;
	}

	/** Installs a launcher, as a package with a HOME activity. */
	private ComponentName installLauncher(String packageName, String label) {
		// The class name is package + ".Home", which the chooser test later reads back as the
		// stored class name.
		ComponentName component = new ComponentName(packageName, packageName + ".Home");
		shadowOf(pm).addActivityIfNotPresent(component).nonLocalizedLabel = label;
		shadowOf(pm).addIntentFilterForActivity(component, homeFilter());
		return component;
	}

	@Test
	public void systemLockButtonOpensTheNewPasswordScreen() {
		// The button leads to the system screen for setting a new device password.
		SystemLockScreenUnLockActivity activity = Robolectric.setupActivity(SystemLockScreenUnLockActivity.class);
		activity.findViewById(R.id.btn_go_unlock).performClick();
		assertEquals(DevicePolicyManager.ACTION_SET_NEW_PASSWORD, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void homeKeyToggleFollowsTheDefaultHomeAndLeadsToWhereItIsChanged() {
		// With this on, an ambiguous home intent resolves to the system chooser, so having no
		// default home shows up as ResolverActivity.
		shadowOf(pm).setShouldShowActivityChooser(true);
		ComponentName other = installLauncher("com.x.launcher", "X Home");

		// no default home: the system's chooser
		assertNull(LauncherPreferences.getLauncherPackageName(RuntimeEnvironment.getApplication()));
		SystemLockHomeActivity activity = Robolectric.setupActivity(SystemLockHomeActivity.class);
		ToggleButton toggle = activity.findViewById(R.id.toggle_lockhome);
		// The toggle is off because this app is not the default home.
		assertFalse(toggle.isChecked());
		toggle.performClick();
		assertEquals("com.android.internal.app.ResolverActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Started with no stored launcher, HomeActivity starts nothing and finishes.
		Activity home = Robolectric.setupActivity(HomeActivity.class);
		assertNull(shadowOf(home).getNextStartedActivity());
		assertTrue(home.isFinishing());

		// another default home: its app details, where its default is cleared
		pm.addPreferredActivity(homeFilter(), IntentFilter.MATCH_CATEGORY_EMPTY, null, other);
		activity = Robolectric.setupActivity(SystemLockHomeActivity.class);
		toggle = activity.findViewById(R.id.toggle_lockhome);
		assertFalse(toggle.isChecked());
		toggle.performClick();
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		assertEquals("package:com.x.launcher", details.getDataString());

		// this app as default home: on, and off clears it and opens the chooser
		pm.addPreferredActivity(homeFilter(), IntentFilter.MATCH_CATEGORY_EMPTY, null, own);
		activity = Robolectric.setupActivity(SystemLockHomeActivity.class);
		toggle = activity.findViewById(R.id.toggle_lockhome);
		assertTrue(toggle.isChecked());
		// Turning the toggle off clears the stored launcher package and opens the chooser.
		toggle.performClick();
		assertEquals("com.android.internal.app.ResolverActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertNull(LauncherPreferences.getLauncherPackageName(activity));

		// the launcher button: the chosen launcher's label is shown and stored
		activity.findViewById(R.id.btn_select_launcher).performClick();
		// The launcher button starts ChooseLauncherActivity for a result. The result is supplied
		// by hand below, with X's ResolveInfo under "intent_resolveInfo".
		Intent choose = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(ChooseLauncherActivity.class.getName(), choose.getComponent().getClassName());
		// setPackage narrows the HOME query to X's single entry.
		ResolveInfo chosen = pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage("com.x.launcher"), 0).get(0);
		shadowOf(activity).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("intent_resolveInfo", chosen));
		// The returned label becomes the button text and is also stored under "ext_set_hometitle".
		assertEquals("X Home", ((Button) activity.findViewById(R.id.btn_select_launcher)).getText().toString());
		assertEquals("X Home", PreferenceUtil.getString(activity, "ext_set_hometitle", null));
	}

	@Test
	public void launcherChoiceListsOtherHomesMarksTheStoredOneAndReturnsTheTappedOne() {
		installLauncher("com.x.launcher", "X Home");
		ComponentName z = installLauncher("com.z.launcher", "Z Home");
		// Z is the default, so the chooser should mark it as selected.
		pm.addPreferredActivity(homeFilter(), IntentFilter.MATCH_CATEGORY_EMPTY, null, z);

		ChooseLauncherActivity activity = Robolectric.setupActivity(ChooseLauncherActivity.class);
		// On start, the chooser stores the default launcher's package.
		assertEquals("com.z.launcher", PreferenceUtil.getString(activity, "ext_set_packgename", null));
		LinearLayout list = activity.findViewById(R.id.layout_choose_launcher_dlg);
		// Two rows, X then Z: only the other launchers are listed, not this app's HomeActivity.
		assertEquals(2, list.getChildCount());
		assertEquals("Z Home", ((TextView) list.getChildAt(1).findViewById(R.id.tv_launcher_name)).getText().toString());
		// The stored launcher's radio uses btn_radio_on and every other row uses icon_pass_off.
		assertEquals(R.drawable.btn_radio_on, shadowOf(list.getChildAt(1).findViewById(R.id.radio_launcher).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.icon_pass_off, shadowOf(list.getChildAt(0).findViewById(R.id.radio_launcher).getBackground()).getCreatedFromResId());

		// Tapping X stores its label, class and package, returns RESULT_OK with its ResolveInfo,
		// and finishes.
		list.getChildAt(0).performClick();
		assertEquals("X Home", PreferenceUtil.getString(activity, "ext_set_hometitle", null));
		assertEquals("com.x.launcher.Home", PreferenceUtil.getString(activity, "ext_set_classname", null));
		assertEquals("com.x.launcher", PreferenceUtil.getString(activity, "ext_set_packgename", null));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		ResolveInfo result = shadowOf(activity).getResultIntent().getParcelableExtra("intent_resolveInfo");
		assertEquals("com.x.launcher", result.activityInfo.packageName);
		assertTrue(activity.isFinishing());
	}
}
