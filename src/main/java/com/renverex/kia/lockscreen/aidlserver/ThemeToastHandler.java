package com.renverex.kia.lockscreen.aidlserver;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.renverex.kia.lockscreen.launcher.R;

final class ThemeToastHandler extends Handler
{
    private LockScreenIfImpl owner;

    ThemeToastHandler(LockScreenIfImpl paramLockScreenIfImpl, Looper paramLooper)
    {
        super(paramLooper);
        owner = paramLockScreenIfImpl;
    }

    public final void handleMessage(Message paramMessage)
    {
        Toast.makeText(owner.service, R.string.inven_toast_select_theme, 0).show();
    }
}
