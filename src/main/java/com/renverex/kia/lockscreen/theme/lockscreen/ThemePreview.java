/*
 * Settings and preview screen for this theme. Two check boxes store the show-info and use-music
 * preferences that the lock screen reads, and other buttons change the wallpaper, reset settings,
 * share, open the launcher app or apply the theme. Choices are saved with CommonUtil.setPreference
 * and shown through refreshState. refreshState toggles the preview overlays and, when asked,
 * reloads the preview in a PreviewLoadTask behind a loading dialog. The launcher's lock service is
 * bound in onResume and released in onPause, and applying the theme only works while the service
 * is bound.
 */
package com.renverex.kia.lockscreen.theme.lockscreen;

import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.renverex.common.BaseActivity;
import com.renverex.common.CommonUtil;
import com.renverex.common.LogUtil;
import com.renverex.kia.lockscreen.aidl.ILockScreenIf;
import com.renverex.kia.lockscreen.launcher.R;

public class ThemePreview extends BaseActivity implements View.OnClickListener {
    /**
     * While this is null, the apply button does nothing.
     */
    ILockScreenIf themeService;

    private CheckBox showInfoBox;
    private CheckBox useMusicBox;

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            // Shares a plain-text store link built from this package name.
            case R.id.btn_perview_share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + this.getPackageName());
                shareIntent.setType("text/plain");
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
                break;

            case R.id.menu_inven: {
                Intent menuIntent = new Intent(Intent.ACTION_MAIN);
                menuIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                menuIntent.setPackage("com.renverex.kia.lockscreen.launcher");
                // Checks whether the launcher app is installed. If it is, its InvenActivity opens;
                // otherwise its store page opens.
                ResolveInfo resolveInfo = getPackageManager().resolveActivity(menuIntent, 0);
                if(resolveInfo != null) {
                    Intent launchIntent = new Intent(Intent.ACTION_VIEW);
                    launchIntent.setClassName("com.renverex.kia.lockscreen.launcher", "com.renverex.kia.lockscreen.launcher.InvenActivity");
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    startActivity(launchIntent);
                } else {
                    LogUtil.w("resolveInfo is null");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse("market://details?id=" + "com.renverex.kia.lockscreen.launcher"));
                    startActivity(intent);
                }
                // The preview closes in both cases.
                finish();
            }
            finish();
            break;

            case R.id.btn_setlock_theme:
                if(themeService != null) {
                    try {
                        // Passes this package name for both name arguments. RESULT_OK is set only
                        // if the remote call does not throw, but the screen closes either way.
                        themeService.setThemeIndex(this.getPackageName(), this.getPackageName(), true);
                        setResult(RESULT_OK);
                    } catch(RemoteException e) {
                        e.printStackTrace();
                    }
                    finish();
                }
                break;

            case R.id.btn_init:
                // Resets both options to "true" and deletes this theme's saved wallpaper file.
                showInfoBox.setChecked(true);
                useMusicBox.setChecked(true);

                CommonUtil.setPreference(this, "extra_show_info", "true", null);
                CommonUtil.setPreference(this, "extra_use_music", "true", null);
                CommonUtil.deleteFile(SelectWallpaperActivity.getWallpaperPath(this));

                // Set before the full refresh, so a later refreshState call with init false shows
                // the reset toast once.
                initPending = true;
                refreshState(true, true, true);
                break;

            case R.id.touch_layout_preview_show_info:
                // Tapping the surrounding row flips the box and then falls through to save it. A
                // tap on the box itself arrives already flipped by the widget.
                showInfoBox.setChecked(!showInfoBox.isChecked());
            case R.id.check_show_info:
                if(showInfoBox.isChecked()) {
                    CommonUtil.setPreference(this, "extra_show_info", "true", null);
                } else {
                    CommonUtil.setPreference(this, "extra_show_info", "false", null);
                }
                refreshState(true, false, false);
                break;
            case R.id.touch_layout_preview_change_wallpaper: {
                // When this screen returns, the reload in onResume picks up the new wallpaper.
                Intent intent = new Intent(this, SelectWallpaperActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.touch_layout_preview_use_music:
                // Uses the same fall-through as the show-info row: flip the box, then save its
                // state below.
                useMusicBox.setChecked(!useMusicBox.isChecked());
            case R.id.check_use_music:
                if(useMusicBox.isChecked()) {
                    CommonUtil.setPreference(this, "extra_use_music", "true", null);
                } else {
                    CommonUtil.setPreference(this, "extra_use_music", "false", null);
                }
                refreshState(false, true, false);
                break;
            default:
                break;
        }
    }

    private ServiceConnection serviceConnection = new PreviewServiceConnection(this);

    boolean initPending;

    /**
     * Each flag selects a part to update. The two overlays are VISIBLE only for the exact value
     * "true" and GONE otherwise. init reloads the whole preview; when init is false, a pending
     * reset toast is shown instead.
     */
    private void refreshState(boolean showInfo, boolean musicBox, boolean init) {
        if(showInfo) {
            String extra_show_info = CommonUtil.getPreference(this, "extra_show_info", null);
            findViewById(R.id.iv_preview_time).setVisibility("true".equals(extra_show_info) ? View.VISIBLE : View.GONE);
        }
        if(musicBox) {
            String extra_use_music = CommonUtil.getPreference(this, "extra_use_music", null);
            findViewById(R.id.iv_preview_music).setVisibility("true".equals(extra_use_music) ? View.VISIBLE : View.GONE);
        }

        if(init) {
            // An open dialog is dismissed and shown again rather than stacked; a new dialog is
            // created only the first time.
            if(progressDialog != null) {
                progressDialog.dismiss();
            } else if(progressDialog == null) {
                progressDialog = LoadingDialog.create(ThemePreview.this, "", "");
            }
            progressDialog.show();

            PreviewLoadTask previewLoadTask = new PreviewLoadTask(this);
            previewLoadTask.execute();
        } else {
            if(initPending) {
                initPending = false;
                Toast.makeText(ThemePreview.this, R.string.alert_init, Toast.LENGTH_SHORT).show();
            }
        }
    }

    LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.preview);

        findViewById(R.id.menu_inven).setOnClickListener(this);
        findViewById(R.id.btn_setlock_theme).setOnClickListener(this);
        findViewById(R.id.btn_perview_share).setOnClickListener(this);
        findViewById(R.id.btn_perview_del).setOnClickListener(this);
        findViewById(R.id.touch_layout_preview_show_info).setOnClickListener(this);
        findViewById(R.id.touch_layout_preview_change_wallpaper).setOnClickListener(this);
        findViewById(R.id.touch_layout_preview_use_music).setOnClickListener(this);
        findViewById(R.id.btn_init).setOnClickListener(this);

        showInfoBox = (CheckBox)findViewById(R.id.check_show_info);
        showInfoBox.setOnClickListener(this);
        {
            final String SHOW_INFO = "true";
            // A missing or empty value is written back as "true", so this screen and the lock
            // screen agree on the default.
            String extra_show_info = CommonUtil.getPreference(this, "extra_show_info", null);
            if(extra_show_info == null || "".equals(extra_show_info)) {
                CommonUtil.setPreference(this, "extra_show_info", SHOW_INFO, null);
                extra_show_info = SHOW_INFO;
            }
            showInfoBox.setChecked(SHOW_INFO.equals(extra_show_info));
        }
        useMusicBox = (CheckBox)findViewById(R.id.check_use_music);
        useMusicBox.setOnClickListener(this);
        {
            final String USE_MUSIC = "true";
            String extra_use_music = CommonUtil.getPreference(this, "extra_use_music", null);
            if(extra_use_music == null || "".equals(extra_use_music)) {
                CommonUtil.setPreference(this, "extra_use_music", USE_MUSIC, null);
                extra_use_music = USE_MUSIC;
            }
            useMusicBox.setChecked(USE_MUSIC.equals(extra_use_music));
        }

        // Draws the initial state; onResume, which runs next, starts another reload.
        refreshState(true, true, true);
    }

    @Override
    protected void onPause() {

        super.onPause();
        // Releases the binding made in onResume, keeping bind and unbind paired.
        unbindService(serviceConnection);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = new Intent();
        intent.setAction("com.renverex.kia.lockscreen.aidl");
        intent.setPackage("com.renverex.kia.lockscreen.launcher");
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);

        // Reloads the preview on every return, for example after a new wallpaper has been cropped
        // in SelectWallpaperActivity.
        refreshState(false, false, true);
    }
}
