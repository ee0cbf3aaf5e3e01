/*
 * Client-side FilterServiceApi that turns each call into a binder transaction. Each method writes
 * the interface token and arguments into a pooled Parcel and calls transact with the matching
 * FilterServiceStub code. It then rethrows any exception the service reported, reads a return
 * value if there is one, and recycles both parcels in finally. Flags are 0, so every call waits
 * for the service's reply.
 */
package com.syvirix.brightcom;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class FilterServiceProxy implements FilterServiceApi {
	/**
	 * The service's binder; every method transacts on it, and asBinder returns it.
	 */
	private IBinder remote;

	FilterServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public void setBackgroundColor(int color) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			// This token must equal the string the stub passes to enforceInterface, or the service
			// side throws instead of running the call.
			data.writeInterfaceToken("com.syvirix.brightcom.IFilterService");
			data.writeInt(color);
			// Flag 0 makes this a two-way call that blocks until the reply parcel is filled.
			remote.transact(FilterServiceStub.TRANSACTION_setBackgroundColor,
					data, reply, 0);
			// Rethrows an exception the service wrote into the reply; without this, a failed call
			// would look like a success.
			reply.readException();
		} finally {
			// Parcels come from a shared pool, so both are returned even when transact or
			// readException throws.
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void registerCallback(StateChangedCallback callback)
			throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.syvirix.brightcom.IFilterService");
			// A null callback goes over as a null binder; the stub turns it back into null, and
			// registerCallback then ignores it.
			data.writeStrongBinder(callback != null ? callback.asBinder()
					: null);
			remote.transact(FilterServiceStub.TRANSACTION_registerCallback,
					data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void setScreenDimmed(boolean dimmed) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.syvirix.brightcom.IFilterService");
			// Booleans travel as ints, 1 for true and 0 for false, and the stub decodes them with
			// 0 != readInt.
			data.writeInt(dimmed ? 1 : 0);
			remote.transact(FilterServiceStub.TRANSACTION_setScreenDimmed,
					data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void setTransition(boolean doTransition, int transitionFrom,
			int transitionTo, int duration) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.syvirix.brightcom.IFilterService");
			// The write order must match the stub's reads: flag, from, to, duration. For example,
			// true, 0, 50, 30 becomes the ints 1, 0, 50, 30.
			data.writeInt(doTransition ? 1 : 0);
			data.writeInt(transitionFrom);
			data.writeInt(transitionTo);
			data.writeInt(duration);
			remote.transact(FilterServiceStub.TRANSACTION_setTransition, data,
					reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public boolean isEnabled() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.syvirix.brightcom.IFilterService");
			remote.transact(FilterServiceStub.TRANSACTION_isEnabled, data,
					reply, 0);
			reply.readException();
			// Any nonzero int reads as true.
			return 0 != reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public IBinder asBinder() {
		return this.remote;
	}

	@Override
	public int getOpacity() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.syvirix.brightcom.IFilterService");
			remote.transact(FilterServiceStub.TRANSACTION_getOpacity, data,
					reply, 0);
			reply.readException();
			// Read after readException, because the stub writes the no-exception header before the
			// value.
			return reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void setOpacity(int opacity) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.syvirix.brightcom.IFilterService");
			data.writeInt(opacity);
			remote.transact(FilterServiceStub.TRANSACTION_setOpacity, data,
					reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void unregisterCallback(StateChangedCallback callback)
			throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.syvirix.brightcom.IFilterService");
			// Same null handling as registerCallback; a null binder is ignored on the service
			// side.
			data.writeStrongBinder(callback != null ? callback.asBinder()
					: null);
			remote.transact(FilterServiceStub.TRANSACTION_unregisterCallback,
					data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void setButtonDimmed(boolean dimmed) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.syvirix.brightcom.IFilterService");
			data.writeInt(dimmed ? 1 : 0);
			remote.transact(FilterServiceStub.TRANSACTION_setButtonDimmed,
					data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void setNotificationEnabled(boolean enabled) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.syvirix.brightcom.IFilterService");
			data.writeInt(enabled ? 1 : 0);
			// Encodes the flag as 1 or 0, like the other boolean setters.
			remote.transact(
					FilterServiceStub.TRANSACTION_setNotificationEnabled, data,
					reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void setSilentMode(boolean silentMode) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.syvirix.brightcom.IFilterService");
			data.writeInt(silentMode ? 1 : 0);
			remote.transact(FilterServiceStub.TRANSACTION_setSilentMode, data,
					reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
