/*
 * Shows a dimmed dialog that lists every activity answering the home intent, leaves out this app's
 * own package, and returns the one the user taps. onCreate queries the PackageManager and inflates
 * one row per launcher. It tags each row with that launcher's index in resolveInfos and turns on
 * the radio of the launcher whose package matches the saved "ext_set_packgename" preference.
 * onClick reads the tag back as an index and saves the label, class and package through
 * SystemLockHomeActivity.saveLauncherInfo. It then returns the ResolveInfo under
 * "intent_resolveInfo" with RESULT_OK. resolveInfos is filled only in onCreate, so row tags and
 * list positions stay aligned.
 */
package com.renverex.kia.lockscreen.settings;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renverex.kia.lockscreen.etc.LauncherPreferences;
import com.renverex.kia.lockscreen.launcher.R;
import com.renverex.util.BaseActivity;
import com.renverex.util.CommonUtils;
import com.renverex.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ChooseLauncherActivity extends BaseActivity
  implements View.OnClickListener
{
  /**
   * Launchers in row order; an entry is appended only together with its row, so a row's tag is
   * always its index here.
   */
  private ArrayList resolveInfos;

  @Override
  public void finish()
  {
    Logger.debug("ChooseLauncherActivity::finish");
    super.finish();
  }

  @Override
  public void onClick(View view)
  {
    // The tag was written as a decimal string in onCreate, e.g. the third visible row carries "2"
    // and maps to resolveInfos.get(2).
    int position = CommonUtils.parseInt(view.getTag().toString());
    PackageManager pm = getPackageManager();
    ResolveInfo resolveInfo = (ResolveInfo)this.resolveInfos.get(position);
    SystemLockHomeActivity.saveLauncherInfo(this, resolveInfo.loadLabel(pm).toString(), resolveInfo.activityInfo.name, resolveInfo.activityInfo.applicationInfo.packageName);
    // The result reuses the intent that started this activity, with the chosen ResolveInfo added
    // as a parcelable extra.
    Intent intent = getIntent();
    Bundle extras = new Bundle();
    extras.putParcelable("intent_resolveInfo", resolveInfo);
    intent.putExtras(extras);
    setResult(RESULT_OK, intent);
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Logger.debug("ChooseLauncherActivity::onCreate");
    // A fresh LayoutParams replaces the window attributes so the content behind is dimmed by half
    // and the activity looks like a dialog.
    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    params.dimAmount = 0.5F;
    getWindow().setAttributes(params);
    setContentView(R.layout.choose_launcher_dlg_view);
    LinearLayout launcherList = (LinearLayout)findViewById(R.id.layout_choose_launcher_dlg);
    PackageManager pm = getPackageManager();
    Intent homeIntent = new Intent(Intent.ACTION_MAIN, null);
    homeIntent.addCategory(Intent.CATEGORY_HOME);
    homeIntent.addCategory(Intent.CATEGORY_DEFAULT);
    // Flags 0 returns every activity matching MAIN with the HOME and DEFAULT categories; an empty
    // result leaves the list empty.
    List homeActivities = pm.queryIntentActivities(homeIntent, 0);
    LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
    LauncherPreferences.init(this);
    this.resolveInfos = new ArrayList();
    // With no saved value this is null, and equals(null) is false, so no radio is turned on.
    String savedPackageName = CommonUtils.getPreference(this, "ext_set_packgename", null);
    for (int i = 0; i < homeActivities.size(); i++)
    {
      ResolveInfo resolveInfo = (ResolveInfo)homeActivities.get(i);
      ActivityInfo activityInfo = resolveInfo.activityInfo;
      // this app's own home activity is not offered
      if (!getPackageName().equals(activityInfo.packageName))
      {
        LinearLayout item = (LinearLayout)inflater.inflate(R.layout.choose_launcher_dlg_view_item_c, null);
        // the tag is the item's position in resolveInfos
        item.setTag("" + this.resolveInfos.size());
        item.setOnClickListener(this);
        ImageView icon = (ImageView)item.findViewById(R.id.iv_launcher_icon);
        TextView name = (TextView)item.findViewById(R.id.tv_launcher_name);
        ImageView radio = (ImageView)item.findViewById(R.id.radio_launcher);
        // Only the saved launcher's radio is changed; the other rows keep the layout's default
        // drawable.
        if (activityInfo.packageName.equals(savedPackageName))
          radio.setBackgroundResource(R.drawable.btn_radio_on);
        name.setText(resolveInfo.loadLabel(pm).toString());
        this.resolveInfos.add(resolveInfo);
        Drawable drawable = activityInfo.loadIcon(pm);
        // Bounds are set to the icon's own size, e.g. a 96x96 icon gets (0, 0, 96, 96).
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        icon.setImageDrawable(drawable);
        launcherList.addView(item);
      }
    }
  }

  @Override
  protected void onNewIntent(Intent intent)
  {
    Logger.debug("ChooseLauncherActivity::onNewIntent");
    super.onNewIntent(intent);
  }
}
