/*
 * Caller-side StateChangedCallback that forwards each event to a listener's binder. Each method
 * writes the interface token and one int into a pooled Parcel, transacts one-way with no reply
 * parcel, and recycles the data in finally. Since nothing is read back, exceptions thrown by the
 * listener never reach the caller.
 */
package com.syvirix.brightcom;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class StateChangedCallbackProxy implements StateChangedCallback
{
    private IBinder remote;
    StateChangedCallbackProxy(IBinder remote)
    {
        this.remote = remote;
    }
    @Override public void onOpacityChanged(int newOpacity) throws RemoteException
    {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.syvirix.brightcom.IStateChangedCallback");
            data.writeInt(newOpacity);
            // FLAG_ONEWAY returns without waiting for the listener, so a slow client does not hold
            // up the broadcasting service.
            remote.transact(StateChangedCallbackStub.TRANSACTION_onOpacityChanged, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }
    @Override public void onEnabledChanged(boolean newEnabled) throws RemoteException
    {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.syvirix.brightcom.IStateChangedCallback");
            // true is sent as 1 and false as 0; the stub treats any nonzero int as true.
            data.writeInt(newEnabled?1:0);
            remote.transact(StateChangedCallbackStub.TRANSACTION_onEnabledChanged, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

    @Override public IBinder asBinder()
    {
        // Returns the listener's binder, which identifies the same listener when it is
        // unregistered.
        return this.remote;
    }
}
