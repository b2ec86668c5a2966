package com.renverex.kia.lockscreen.settings;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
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
  private ArrayList resolveInfos;

  @Override
  public void finish()
  {
    Logger.debug("ChooseLauncherActivity::finish");
    super.finish();
  }

  @Override
  public void onClick(View paramView)
  {
    int i = CommonUtils.parseInt(paramView.getTag().toString());
    PackageManager localPackageManager = getPackageManager();
    ResolveInfo localResolveInfo = (ResolveInfo)this.resolveInfos.get(i);
    SystemLockHomeActivity.saveLauncherInfo(this, localResolveInfo.loadLabel(localPackageManager).toString(), localResolveInfo.activityInfo.name, localResolveInfo.activityInfo.applicationInfo.packageName);
    Intent localIntent = getIntent();
    Bundle localBundle = new Bundle();
    localBundle.putParcelable("intent_resolveInfo", (Parcelable)this.resolveInfos.get(i));
    localIntent.putExtras(localBundle);
    setResult(-1, localIntent);
    finish();
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    Logger.debug("ChooseLauncherActivity::onCreate");
    WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
    localLayoutParams.flags = 2;
    localLayoutParams.dimAmount = 0.5F;
    getWindow().setAttributes(localLayoutParams);
    setContentView(R.layout.choose_launcher_dlg_view);
    LinearLayout localLinearLayout = (LinearLayout)findViewById(R.id.layout_choose_launcher_dlg);
    PackageManager localPackageManager = getPackageManager();
    Intent localIntent = new Intent("android.intent.action.MAIN", null);
    localIntent.addCategory("android.intent.category.HOME");
    localIntent.addCategory("android.intent.category.DEFAULT");
    List localList = localPackageManager.queryIntentActivities(localIntent, 0);
    LayoutInflater localLayoutInflater = (LayoutInflater)getSystemService("layout_inflater");
    LauncherPreferences.init(this);
    this.resolveInfos = new ArrayList();
    String str = CommonUtils.getPreference(this, "ext_set_packgename", null);
    int i = localList.size();
    for (int j = 0; j < i; j++)
    {
      ResolveInfo localResolveInfo = (ResolveInfo)localList.get(j);
      ActivityInfo localActivityInfo = localResolveInfo.activityInfo;
      // this app's own home activity is not offered
      if (!getPackageName().equals(localActivityInfo.packageName))
      {
        LinearLayout localLinearLayout2 = (LinearLayout)localLayoutInflater.inflate(R.layout.choose_launcher_dlg_view_item_c, null);
        // the tag is the item's position in resolveInfos
        localLinearLayout2.setTag("" + this.resolveInfos.size());
        localLinearLayout2.setOnClickListener(this);
        ImageView localImageView1 = (ImageView)localLinearLayout2.findViewById(R.id.iv_launcher_icon);
        TextView localTextView = (TextView)localLinearLayout2.findViewById(R.id.tv_launcher_name);
        ImageView localImageView2 = (ImageView)localLinearLayout2.findViewById(R.id.radio_launcher);
        if (localActivityInfo.packageName.equals(str))
          localImageView2.setBackgroundResource(R.drawable.btn_radio_on);
        localTextView.setText(localResolveInfo.loadLabel(localPackageManager).toString());
        this.resolveInfos.add(localResolveInfo);
        Drawable localDrawable = localActivityInfo.loadIcon(localPackageManager);
        localDrawable.setBounds(0, 0, localDrawable.getIntrinsicWidth(), localDrawable.getIntrinsicHeight());
        localImageView1.setImageDrawable(localDrawable);
        localLinearLayout.addView(localLinearLayout2);
      }
    }
  }

  @Override
  protected void onNewIntent(Intent paramIntent)
  {
    Logger.debug("ChooseLauncherActivity::onNewIntent");
    super.onNewIntent(paramIntent);
  }
}
