/*
 * Carries out the binder calls inside the service, keeping the current theme under
 * extra_theme_type and a fallback under extra_theme_type_pre. setThemeIndex saves, restores or
 * resets that pair, and shows a toast on the main thread after a save. unlock reads the chosen
 * security type, starts the matching unlock activity and passes the caller's action on as
 * extra_unlock_type.
 */
package com.renverex.kia.lockscreen.aidlserver;

import android.content.Intent;

import com.renverex.util.LogUtil;
import com.renverex.util.PrefUtil;
import com.renverex.kia.lockscreen.aidl.LockScreenIfStub;
import com.renverex.kia.lockscreen.etc.UnLockAction;
import com.renverex.kia.lockscreen.settings.SecurityActivity;

final class LockScreenIfImpl extends LockScreenIfStub{
    LockScreenIFService service;

    LockScreenIfImpl(LockScreenIFService service) {
        this.service = service;
    }

    public final String getTheme() {
        return PrefUtil.getString(service, "extra_theme_type", null);
    }

    /**
     * Exceptions are caught and logged here, so a failing call still returns normally to the
     * remote caller.
     */
    public final void setThemeIndex(String saveKey, String packageName, boolean isSave) {
        try {
            LogUtil.debug("call setThemeIndex packagename : " + packageName);

            // On a save the resolved name goes into both keys, so a null or empty packageName
            // stores this app's own package as both current and previous.
            if (isSave) {
                String str = service.resolvePackageName(packageName);
                PrefUtil.putString(service, "extra_theme_type", str, null);
                PrefUtil.putString(service, "extra_theme_type_pre", str, null);
            } else if ((packageName != null) && (!"".equals(packageName))) {
                packageName = PrefUtil.getString(service, "extra_theme_type_pre", null);
                saveKey = service.resolvePackageName(packageName);
                PrefUtil.putString(service, "extra_theme_type", saveKey, null);
            } else {
                packageName = PrefUtil.getString(service, "extra_theme_type", null);
                String currentTheme = service.resolvePackageName(packageName);
                // The reset happens only when the resolved current theme equals saveKey. With
                // current "x" and saveKey "x", previous becomes "x" and current becomes this app's
                // package; with saveKey "y" nothing changes.
                if (currentTheme.equals(saveKey)) {
                    PrefUtil.putString(service, "extra_theme_type_pre", currentTheme, null);
                    PrefUtil.putString(service, "extra_theme_type", service.getPackageName(), null);
                }
            }

            if (isSave) {
                // Binder calls arrive on a binder thread, so the toast is handed to a handler on
                // the service's main looper.
                new ThemeToastHandler(this, service.getMainLooper()).sendEmptyMessage(0);
            }
        } catch (Exception e) {
            LogUtil.debug("setThemeIndex saveKey error");
            e.printStackTrace();
        }
    }

    @Override
    public final void unlock(String unlockAction) {
        LogUtil.debug("unlockTheme!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! unlockAction : " + unlockAction);
        // The equals checks are called on the constants, so a null security type falls through to
        // the plain unlock branch.
        String securityType = PrefUtil.getString(service, SecurityActivity.typeKey, null);

        //패턴인경우
        if(SecurityActivity.patternValue.equals( securityType ))
        {
            // Full screen is on only when the stored string is exactly "true".
            boolean isFullScreen = "true".equals(PrefUtil.getString(service, "extra_full_screen", null));

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.addCategory(Intent.CATEGORY_DEFAULT);

            intent.setClassName(service.getPackageName(), "com.renverex.kia.lockscreen.settings.SecurityUnlockPatternActivity");
            // NEW_TASK is required because the activity is started from a Service context, not
            // from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.putExtra("EXTRA_FULL_SCREEN", isFullScreen);
            intent.putExtra("extra_unlock_type", unlockAction);
            service.startActivity(intent);
        }

        //핀인경우
        else if(SecurityActivity.pinValue.equals( securityType ))
        {
            boolean isFullScreen = "true".equals(PrefUtil.getString(service, "extra_full_screen", null));

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.addCategory(Intent.CATEGORY_DEFAULT);

            intent.setClassName(service.getPackageName(), "com.renverex.kia.lockscreen.settings.SecurityUnlockPinActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.putExtra("EXTRA_FULL_SCREEN", isFullScreen);
            intent.putExtra("extra_unlock_type", unlockAction);
            service.startActivity(intent);
        }

        //아무것도 안한경우
        else
        {
            Intent intent = new Intent(service, UnLockAction.class);
            intent.putExtra("extra_unlock_type", unlockAction);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            service.startActivity(intent);
        }
    }
}
