/*
 * Builds the theme list shown in the grid: three built-in entries come first, then one entry per
 * installed launcher activity whose package name matches the theme name patterns, minus the
 * packages the built-in entries already cover. onCreate stores that list in the static themes
 * field and hands it to ThemeAdapter, and openTheme later reads the same field by index. Index 0
 * opens the local ThemePreview, other indexes open the theme package's preview activity or its
 * store page, and an index equal to the list size opens the store web view. onResume re-marks the
 * selected theme from the stored extra_theme_type value.
 */
package com.renverex.kia.lockscreen.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.renverex.common.BaseActivity;
import com.renverex.common.Logger;
import com.renverex.common.PreferenceUtil;
import com.renverex.kia.lockscreen.etc.ThemeAdapter;
import com.renverex.kia.lockscreen.etc.ThemeItem;
import com.renverex.kia.lockscreen.theme.lockscreen.ThemePreview;
import com.renverex.kia.lockscreen.webview.CWebview;

import java.util.ArrayList;
import java.util.List;

public class InvenActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Static, so every instance shares it and each onCreate replaces it; openTheme indexes into
	 * it.
	 */
	private static ArrayList  themes;
	private ThemeAdapter themeAdapter;

	private ArrayList loadThemes(Context context)
	{ 
		PackageManager pm = context.getPackageManager();
		Intent i = new Intent(Intent.ACTION_MAIN, null);
		i.addCategory(Intent.CATEGORY_LAUNCHER);

		// Every activity that shows in the launcher is a candidate here; the filtering by package
		// name happens below.
		List<ResolveInfo> resolveInfos = pm.queryIntentActivities(i, 0);

		ArrayList themes = buildDefaultThemes(context);
		// These packages are skipped in the scan because buildDefaultThemes already adds entries
		// for them. The first default entry is stored under this app's own package name.
		String[] sysPackage = {context.getPackageName(), "com.renverex.kia.lockscreen.theme.a00000002", "com.renverex.kia.lockscreen.theme.a00000001"};
		ResolveInfo resolveInfo;
		ActivityInfo activityInfo;
		for( int k = 0, size = resolveInfos.size(); k < size; k++) {
			resolveInfo = resolveInfos.get(k);
			activityInfo = resolveInfo.activityInfo;

			boolean pass = false;
			for( int p = 0; p < sysPackage.length; p++) 
			{
				if( sysPackage[p].equals(activityInfo.packageName) ) {
					pass = true;
					break;
				}
			}
			if(pass) continue;

			String packageName = activityInfo.packageName;
			// A package qualifies only if its name contains all four fragments.
			if( packageName.matches(".*kia.*") && packageName.matches(".*lockscreen.*") && packageName.matches(".*theme.*") && packageName.matches(".*a.*")) {
				// The launcher label is the fallback title if the theme's own name cannot be read.
				CharSequence cs = resolveInfo.loadLabel(pm);
				String title = cs.toString();
				
				try 
				{
					
					// Reads the theme package's own theme_name string. A missing package throws
					// NameNotFoundException, and a missing string gives id 0, whose getString
					// throws. Both are caught below and leave the launcher label as the title.
					Context themeContext = createPackageContext(packageName, 0);
					Resources res = themeContext.getResources();
					
					if (res != null) {
						int id = res.getIdentifier("theme_name", "string", packageName);
						Logger.debug("res id : " +id);
						CharSequence title2 = themeContext.getString(id);
						title = title2+"";
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// Activity class names are derived by suffix. For package p, the lock screen is
				// p.ThemeLockScreen and the preview, which openTheme launches, is p.ThemePreview.
				ThemeItem t = new ThemeItem("",
						title,  
						activityInfo.packageName, 
						activityInfo.packageName+".ThemeLockScreen",
						activityInfo.packageName+".ThemePreview");

				themes.add(t);
			}
		}

		return themes;
	}

	/** 
	 *  기본 테마 목록
	 */
	private ArrayList buildDefaultThemes(Context context) {

		ArrayList themes = new ArrayList();

		String a1 = "com.renverex.kia.lockscreen.theme.a00000000";
		String a2 = "com.renverex.kia.lockscreen.theme.a00000002";
		String a3 = "com.renverex.kia.lockscreen.theme.a00000001";
		
		// packs, names and ico are parallel arrays: position i of each describes the same entry.
		String[] packs = {a1, a2, a3};
		String[] names = {getString(R.string.launcher_name_sample), getString(R.string.launcher_name_theme1), getString(R.string.launcher_name_theme2) };
		
		int[] ico = { R.drawable.thumb_theme, R.drawable.thumb_theme_003, R.drawable.thumb_theme_002} ;
		
		try {

			for (int i = 0; i < packs.length; i++) {
				// Entry 0 takes this app's package name as its packageName, which is the default
				// extra_theme_type that MainActivity stores. Its class names are still built from
				// packs[0].
				ThemeItem theme = new ThemeItem(
						"", 
						names[i], 
						i == 0 ? context.getPackageName() : packs[i],
								packs[i]+".ThemeLockScreen",
								packs[i]+".ThemePreview");
				
				themes.add(theme.withThumbnail(ico[i]));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return themes;
	}

	/**
	 * 테마 선택 보여주기.
	 * @param index
	 */
	public final void openTheme(int index) {
		//more...
		if(index == themes.size()) {
			// An index one past the last theme stands for the extra more entry. It opens the store
			// page in CWebview with no transition animation.
			CWebview.launch(this, getApplicationContext().getString(R.string.kia_appstore_url ) );
			overridePendingTransition(0,0);
			return ;
			
		} else {
			// Reads "" when nothing was stored. It is passed on to the theme unchanged.
			String pn = PreferenceUtil.getString(this,"extra_theme_type", null);
			
			switch (index) {
			// Index 0 is the built-in default theme. It is previewed by this app's own
			// ThemePreview rather than by a derived class name.
			case 0: {
				Intent intent = new Intent(this, ThemePreview.class);
				startActivity(intent);
				break;
			}
			default:
				try {
					ThemeItem aItem = (ThemeItem) themes.get(index); 

					if(aItem != null) {
						// Resolving a launcher activity in the item's package tests whether that
						// package is installed before its preview class is tried.
						Intent intent = new Intent(Intent.ACTION_MAIN);
						intent.addCategory(Intent.CATEGORY_LAUNCHER);
						intent.setPackage(aItem.packageName); 
						PackageManager pm = getPackageManager();
						ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);

						if( resolveInfo != null) {
							Intent viewIntent = new Intent(Intent.ACTION_VIEW);
							// This is an explicit component built from the derived p.ThemePreview
							// name. The stored theme package goes along as
							// EXTRA_THEME_PACKAGE_NAME.
							viewIntent.setClassName(aItem.packageName, aItem.previewClass);
							viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							viewIntent.putExtra("EXTRA_THEME_PACKAGE_NAME", pn);
							startActivity(viewIntent); 
						} else {
							Logger.warn("resolveInfo is null");
							String packageName = aItem.packageName;
							// The package is not installed, so the store details page for it opens
							// instead.
							Intent intent1 = new Intent(Intent.ACTION_VIEW);
							intent1.addCategory(Intent.CATEGORY_DEFAULT); 
							intent1.setData(Uri.parse("market://details?id="+packageName));
							startActivity(intent1);
						}
					}

				} catch (Exception e) {
					// Catches an index outside the list and a failed launch, such as a preview
					// class that does not exist. The error is only logged.
					Logger.debug("======================================================22222");
					e.printStackTrace();
				} 

				break;
			}
		}

	}

	@Override
	public void onClick(View view) {

		// Settings replaces this screen: SettingActivity starts with no transition and this
		// activity finishes. menu_inven is registered too but has no case, so tapping it does
		// nothing.
		switch (view.getId()) {
		case R.id.menu_setting:
			startActivity(new Intent(this, SettingActivity.class));
			overridePendingTransition(0, 0);
			finish();
			break;
		case R.id.menu_more:
			CWebview.launch(this, getApplicationContext().getString(R.string.kia_appstore_url ) );
			overridePendingTransition(0,0);
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {


		super.onCreate(savedInstanceState);
		setContentView(R.layout.launcher_inven);
		findViewById(R.id.menu_inven).setOnClickListener(this);
		findViewById(R.id.menu_setting).setOnClickListener(this);
		findViewById(R.id.menu_more).setOnClickListener(this);

		// Must run before the adapter is built, since ThemeAdapter receives this list.
		themes = loadThemes(this); 

		GridView gridview = (GridView) findViewById(R.id.inven_grid);
		themeAdapter = new ThemeAdapter(this, themes);

		gridview.setAdapter(themeAdapter); 
	}

	@Override
	protected void onDestroy() {

		super.onDestroy(); 
	}

	@Override
	protected void onResume() {

		// themeAdapter is set only in onCreate. invalidateViews redraws the visible cells so the
		// new selection shows.
		if(themeAdapter != null) {
			String type = PreferenceUtil.getString(this,"extra_theme_type", null);
			themeAdapter.setSelectedTheme(type);
			GridView gridview = (GridView)findViewById(R.id.inven_grid);
			gridview.invalidateViews();
		}

		super.onResume();
	}

}
