/*
 * Client half of the binder interface: each call writes the interface token and its arguments into
 * a Parcel, sends it synchronously through the remote IBinder, and unpacks the reply. The write
 * order here must mirror the read order in LockScreenIfStub.onTransact. readException comes first
 * in each reply, so an exception raised on the service side is rethrown to the caller.
 */
package com.renverex.kia.lockscreen.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class LockScreenIfProxy implements ILockScreenIf {
	private IBinder remote;

	LockScreenIfProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	public final String getTheme() throws RemoteException
	{
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		String _result;
		try
		{
			_data.writeInterfaceToken(LockScreenIfStub.DESCRIPTOR);
			remote.transact(LockScreenIfStub.TRANSACTION_GetTheme, _data, _reply, 0);
			_reply.readException();
			_result = _reply.readString();
		}
		finally
		{
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	@Override
	public final void unlock(String _arg0) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(LockScreenIfStub.DESCRIPTOR);
			_data.writeString(_arg0);
			remote.transact(LockScreenIfStub.TRANSACTION_Unlock, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public final void setThemeIndex(String _arg0, String _arg1, boolean _arg2) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(LockScreenIfStub.DESCRIPTOR);
			_data.writeString(_arg0);
			_data.writeString(_arg1);
			// The boolean travels as an int, 1 for true and 0 for false; the stub turns any
			// nonzero value back into true.
			int tempInt = 0;
			if(_arg2)
				tempInt = 1;
			_data.writeInt(tempInt);
			remote.transact(LockScreenIfStub.TRANSACTION_SetThemeIndex, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}
}
