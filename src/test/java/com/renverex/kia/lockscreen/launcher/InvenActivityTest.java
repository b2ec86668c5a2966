/*
 * Drives the theme inventory screen under Robolectric. The test installs fake launcher activities
 * into the shadow package manager and stores a selected theme. It then checks the grid's cells,
 * the selected marker, and the intent that each cell and menu item starts. Shadow state is reset
 * for each test, so these packages and the preference exist only for this run.
 */
package com.renverex.kia.lockscreen.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.renverex.common.PreferenceUtil;
import com.renverex.kia.lockscreen.theme.lockscreen.ThemePreview;
import com.renverex.kia.lockscreen.webview.CWebview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class InvenActivityTest {
	/**
	 * Package of the installed theme that the test marks as selected and expects to see in grid
	 * cell 3.
	 */
	private static final String THEME = "com.renverex.kia.lockscreen.theme.a12345";

	/**
	 * Registers packageName + ".Main" as a MAIN/LAUNCHER activity with the given label, so queries
	 * for launcher activities find it. The label is what a listed cell shows, as "Ocean" does
	 * below.
	 */
	private static void installLauncherActivity(String packageName, String label) {
		ComponentName component = new ComponentName(packageName, packageName + ".Main");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component).nonLocalizedLabel = label;
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
	}

	/**
	 * Reads a cell's title by child index, which matches the adapter position while the grid
	 * starts at its first item, as it does with only five cells.
	 */
	private static String title(GridView grid, int position) {
		return ((TextView) grid.getChildAt(position).findViewById(R.id.tv_theme_title)).getText().toString();
	}

	@Test
	public void listsThemesMarksTheSelectedOneAndOpensEachCell() {
		installLauncherActivity("com.example.notes", "Notes");
		installLauncherActivity("com.renverex.kia.lockscreen.theme.a00000001", "Bundled");
		installLauncherActivity(THEME, "Ocean");
		// The stored value selects THEME, so only cell 3 should show the selected marker.
		PreferenceUtil.putString(RuntimeEnvironment.getApplication(), "extra_theme_type", THEME, null);

		InvenActivity activity = Robolectric.setupActivity(InvenActivity.class);
		// Runs work posted to the main thread during setup before the grid is inspected.
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = activity.findViewById(R.id.inven_grid);
		// Five cells: the sample, two fixed theme entries, the one installed theme and a trailing
		// "more" cell. The Notes package is not a theme, and neither it nor the a00000001 package
		// gets a cell of its own.
		assertEquals(5, grid.getAdapter().getCount());
		assertEquals(activity.getString(R.string.launcher_name_sample), title(grid, 0));
		assertEquals(activity.getString(R.string.launcher_name_theme1), title(grid, 1));
		assertEquals(activity.getString(R.string.launcher_name_theme2), title(grid, 2));
		assertEquals("Ocean", title(grid, 3));
		assertEquals(activity.getString(R.string.inven_more), title(grid, 4));
		assertEquals(View.VISIBLE, grid.getChildAt(3).findViewById(R.id.tv_theme_selected).getVisibility());
		assertEquals(View.INVISIBLE, grid.getChildAt(0).findViewById(R.id.tv_theme_selected).getVisibility());

		// getNextStartedActivity pops recorded intents one at a time, so each click below is read
		// back exactly once, in click order.
		ShadowActivity shadow = shadowOf(activity);
		grid.getChildAt(0).performClick();
		// The sample cell opens the app's own ThemePreview; the installed theme instead opens
		// THEME + ".ThemePreview" with its package passed as an extra.
		assertEquals(ThemePreview.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		grid.getChildAt(3).performClick();
		Intent installed = shadow.getNextStartedActivity();
		assertEquals(THEME + ".ThemePreview", installed.getComponent().getClassName());
		assertEquals(THEME, installed.getStringExtra("EXTRA_THEME_PACKAGE_NAME"));
		grid.getChildAt(1).performClick();
		// A fixed theme cell opens its store page through a market URI.
		assertEquals("market://details?id=com.renverex.kia.lockscreen.theme.a00000002", shadow.getNextStartedActivity().getDataString());
		// The more cell and the more menu both open CWebview, passing the app store address under
		// "_if_URL".
		grid.getChildAt(4).performClick();
		Intent store = shadow.getNextStartedActivity();
		assertEquals(CWebview.class.getName(), store.getComponent().getClassName());
		assertEquals(activity.getString(R.string.kia_appstore_url), store.getStringExtra("_if_URL"));

		activity.findViewById(R.id.menu_more).performClick();
		assertEquals(activity.getString(R.string.kia_appstore_url), shadow.getNextStartedActivity().getStringExtra("_if_URL"));
		activity.findViewById(R.id.menu_setting).performClick();
		assertEquals(SettingActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		// Opening settings also finishes the inventory screen.
		assertTrue(activity.isFinishing());
	}
}
