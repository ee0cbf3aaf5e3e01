/*
 * Service-side binder base for FilterServiceApi. Subclasses supply the methods, and onTransact
 * decodes incoming parcels into calls on them. asInterface returns the local object when the
 * binder lives in this process, and otherwise wraps it in FilterServiceProxy. Each case checks the
 * token, reads arguments in the proxy's write order, calls the method, then writes a no-exception
 * header followed by any result.
 */
package com.syvirix.brightcom;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class FilterServiceStub extends Binder implements
		FilterServiceApi {
	public FilterServiceStub() {
		// Registering the descriptor lets queryLocalInterface find this object directly when
		// caller and service share a process.
		this.attachInterface(this, "com.syvirix.brightcom.IFilterService");
	}

	public static FilterServiceApi asInterface(IBinder obj) {
		// A null binder yields null rather than a proxy.
		if (obj == null)
			return null;
		IInterface iin = obj
				.queryLocalInterface("com.syvirix.brightcom.IFilterService");
		if (iin != null && iin instanceof FilterServiceApi)
			return (FilterServiceApi) iin;
		return new FilterServiceProxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		boolean handled = false;
		switch (code) {
		// The descriptor query is answered without a token check, since it carries no arguments.
		case INTERFACE_TRANSACTION:
			reply.writeString("com.syvirix.brightcom.IFilterService");
			handled = true;
			break;
		case TRANSACTION_registerCallback:
			data.enforceInterface("com.syvirix.brightcom.IFilterService");
			// A null binder becomes a null callback, which registerCallback drops.
			this.registerCallback(StateChangedCallbackStub.asInterface(data
					.readStrongBinder()));
			reply.writeNoException();
			handled = true;
			break;
		case TRANSACTION_unregisterCallback:
			data.enforceInterface("com.syvirix.brightcom.IFilterService");
			this.unregisterCallback(StateChangedCallbackStub.asInterface(data
					.readStrongBinder()));
			reply.writeNoException();
			handled = true;
			break;
		case TRANSACTION_setBackgroundColor:
			data.enforceInterface("com.syvirix.brightcom.IFilterService");
			this.setBackgroundColor(data.readInt());
			reply.writeNoException();
			handled = true;
			break;
		case TRANSACTION_setOpacity:
			data.enforceInterface("com.syvirix.brightcom.IFilterService");
			this.setOpacity(data.readInt());
			reply.writeNoException();
			handled = true;
			break;
		case TRANSACTION_setScreenDimmed:
			data.enforceInterface("com.syvirix.brightcom.IFilterService");
			// Any nonzero int decodes as true.
			this.setScreenDimmed(0 != data.readInt());
			reply.writeNoException();
			handled = true;
			break;
		case TRANSACTION_setButtonDimmed:
			data.enforceInterface("com.syvirix.brightcom.IFilterService");
			this.setButtonDimmed(0 != data.readInt());
			reply.writeNoException();
			handled = true;
			break;
		case TRANSACTION_setNotificationEnabled:
			data.enforceInterface("com.syvirix.brightcom.IFilterService");
			this.setNotificationEnabled(0 != data.readInt());
			reply.writeNoException();
			handled = true;
			break;
		case TRANSACTION_setSilentMode:
			data.enforceInterface("com.syvirix.brightcom.IFilterService");
			this.setSilentMode(0 != data.readInt());
			reply.writeNoException();
			handled = true;
			break;
		case TRANSACTION_isEnabled:
			data.enforceInterface("com.syvirix.brightcom.IFilterService");
			// The result is computed first, so the header is written before the value the proxy
			// reads after readException.
			boolean enabled = this.isEnabled();
			reply.writeNoException();
			reply.writeInt(enabled ? 1 : 0);
			handled = true;
			break;
		case TRANSACTION_getOpacity:
			data.enforceInterface("com.syvirix.brightcom.IFilterService");
			int opacity = this.getOpacity();
			reply.writeNoException();
			reply.writeInt(opacity);
			handled = true;
			break;
		case TRANSACTION_setTransition:
			data.enforceInterface("com.syvirix.brightcom.IFilterService");
			// Java evaluates arguments left to right, so these four reads take flag, from, to and
			// duration in the order the proxy wrote them.
			this.setTransition(0 != data.readInt(), data.readInt(),
					data.readInt(), data.readInt());
			reply.writeNoException();
			handled = true;
			break;
		}
		// Unknown codes go to Binder.onTransact, which handles the framework's own codes and
		// returns false for the rest.
		if (!handled)
			handled = super.onTransact(code, data, reply, flags);
		return handled;
	}

	/**
	 * Codes are offsets 0 to 10 from FIRST_CALL_TRANSACTION, each used once. The proxy reads these
	 * same constants, so a client built against other values would reach the wrong method.
	 */
	static final int TRANSACTION_isEnabled = IBinder.FIRST_CALL_TRANSACTION + 0;
	static final int TRANSACTION_getOpacity = IBinder.FIRST_CALL_TRANSACTION + 7;
	static final int TRANSACTION_setTransition = IBinder.FIRST_CALL_TRANSACTION + 8;
	static final int TRANSACTION_setSilentMode = IBinder.FIRST_CALL_TRANSACTION + 6;
	static final int TRANSACTION_setNotificationEnabled = IBinder.FIRST_CALL_TRANSACTION + 5;
	static final int TRANSACTION_setButtonDimmed = IBinder.FIRST_CALL_TRANSACTION + 4;
	static final int TRANSACTION_setOpacity = IBinder.FIRST_CALL_TRANSACTION + 2;
	static final int TRANSACTION_setBackgroundColor = IBinder.FIRST_CALL_TRANSACTION + 1;
	static final int TRANSACTION_setScreenDimmed = IBinder.FIRST_CALL_TRANSACTION + 3;
	static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 9;
	static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 10;
}
