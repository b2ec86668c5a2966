/*
 * Hosts the lock-screen binder. Every onBind returns the same LockScreenIfImpl built with this
 * service, which also calls back into resolvePackageName and uses the service as its Context. A
 * screen-off receiver stays registered from onCreate until onDestroy.
 */
package com.renverex.kia.lockscreen.aidlserver;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.renverex.kia.lockscreen.aidl.LockScreenIfStub;

public class LockScreenIFService extends Service
{
    private LockScreenIfStub binder = new LockScreenIfImpl(this);
    private BroadcastReceiver screenOffReceiver = new ScreenOffReceiver();

    /**
     * Null or empty input becomes this app's own package name; anything else passes through
     * unchanged.
     */
    public final String resolvePackageName(String packageName)
    {
        if ((packageName == null) || ("".equals(packageName)))
            packageName = getPackageName();
        return packageName;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public void onDestroy()
    {
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

}
