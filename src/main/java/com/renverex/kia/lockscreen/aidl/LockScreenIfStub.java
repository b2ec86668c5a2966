/*
 * Service half of the binder interface, extended by the concrete implementation. onTransact
 * dispatches each call by its code. It checks the interface token, reads the arguments in the
 * order the proxy wrote them, and calls the abstract method. It then writes the no-exception
 * marker before any result.
 */
package com.renverex.kia.lockscreen.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class LockScreenIfStub extends Binder implements ILockScreenIf {

	static final String DESCRIPTOR = "com.renverex.kia.lockscreen.aidl.lockscreenif";

	public LockScreenIfStub() {
		this.attachInterface(this, DESCRIPTOR);
	}
	
	/**
	 * Returns the stub itself when the binder lives in this process, which the constructor's
	 * attachInterface makes possible, so those calls skip parceling. Any other binder is wrapped
	 * in a proxy, and null yields null.
	 */
	public static ILockScreenIf asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if (iin != null && iin instanceof ILockScreenIf) {
			return (ILockScreenIf) iin;
		}
		return new LockScreenIfProxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {

		switch (code) {
		case INTERFACE_TRANSACTION: {
			reply.writeString(DESCRIPTOR);
			return true;
		}

		case TRANSACTION_SetThemeIndex: {
			data.enforceInterface(DESCRIPTOR);
			String _arg0;
			_arg0 = data.readString();
			String _arg1;
			_arg1 = data.readString();
			boolean _arg2;
			_arg2 = (0 != data.readInt());
			setThemeIndex(_arg0, _arg1, _arg2);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_Unlock:
		{
			data.enforceInterface(DESCRIPTOR);
			String _arg0;
			_arg0 = data.readString();
			unlock(_arg0);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_GetTheme: {
			data.enforceInterface(DESCRIPTOR);
			String _result = getTheme();
			reply.writeNoException();
			reply.writeString(_result);
			return true;
		}
		}
		return super.onTransact(code, data, reply, flags);
	}

	/**
	 * Proxy and stub must share these codes: SetThemeIndex is FIRST_CALL_TRANSACTION, Unlock one
	 * above, GetTheme two above.
	 */
	static final int TRANSACTION_GetTheme = IBinder.FIRST_CALL_TRANSACTION + 2;
	static final int TRANSACTION_Unlock = IBinder.FIRST_CALL_TRANSACTION + 1;
	static final int TRANSACTION_SetThemeIndex = IBinder.FIRST_CALL_TRANSACTION + 0;
}
