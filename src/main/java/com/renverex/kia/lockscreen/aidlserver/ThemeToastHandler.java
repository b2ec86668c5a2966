/*
 * Shows a short theme-selected toast, with the owner's service as Context, whenever any message
 * arrives. The message contents are ignored, and the toast runs on the looper passed in.
 */
package com.renverex.kia.lockscreen.aidlserver;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.renverex.kia.lockscreen.launcher.R;

final class ThemeToastHandler extends Handler
{
    private LockScreenIfImpl owner;

    ThemeToastHandler(LockScreenIfImpl owner, Looper looper)
    {
        super(looper);
        this.owner = owner;
    }

    public final void handleMessage(Message msg)
    {
        Toast.makeText(owner.service, R.string.inven_toast_select_theme, Toast.LENGTH_SHORT).show();
    }
}
