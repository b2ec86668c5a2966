/*
 * Declares the binder calls a client can make: read the current theme, ask for an unlock, and set
 * or restore the theme.
 */
package com.renverex.kia.lockscreen.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ILockScreenIf extends IInterface {

    public String getTheme() throws RemoteException ;

    public void unlock(String unlockAction) throws RemoteException;

    public void setThemeIndex(String key, String value, boolean singleCall) throws RemoteException;

}
