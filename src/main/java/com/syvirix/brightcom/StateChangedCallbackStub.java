/*
 * Listener-side binder base for StateChangedCallback. Subclasses supply the two handlers, and
 * onTransact decodes incoming parcels into calls on them. asInterface returns the local object
 * when the binder lives in this process; otherwise it wraps the binder in
 * StateChangedCallbackProxy. Unlike the service stub, the event cases write nothing into the
 * reply, matching the one-way calls the proxy makes.
 */
package com.syvirix.brightcom;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class StateChangedCallbackStub extends Binder implements StateChangedCallback {
    public StateChangedCallbackStub()
    {
        // Registering the descriptor lets queryLocalInterface return this object for in-process
        // callers.
        this.attachInterface(this, "com.syvirix.brightcom.IStateChangedCallback");
    }
    public static StateChangedCallback asInterface(IBinder obj)
    {
        if ((obj==null)) {
            // A null binder yields a null callback, which the service's register and unregister
            // calls ignore.
            return null;
        }
        IInterface iin = obj.queryLocalInterface("com.syvirix.brightcom.IStateChangedCallback");
        if (((iin!=null)&&(iin instanceof StateChangedCallback))) {
            return ((StateChangedCallback)iin);
        }
        return new StateChangedCallbackProxy(obj);
    }

    @Override public IBinder asBinder()
    {
        return this;
    }

    @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
        boolean handled = false;
        switch (code)
        {
            case INTERFACE_TRANSACTION:
            {
                // The descriptor query is answered without a token check.
                reply.writeString("com.syvirix.brightcom.IStateChangedCallback");
                handled = true;
                break;
            }
            case TRANSACTION_onOpacityChanged:
            {
                data.enforceInterface("com.syvirix.brightcom.IStateChangedCallback");
                // No reply is written, because the proxy sends one-way with a null reply parcel.
                this.onOpacityChanged(data.readInt());
                handled = true;
                break;
            }
            case TRANSACTION_onEnabledChanged:
            {
                data.enforceInterface("com.syvirix.brightcom.IStateChangedCallback");
                // Any nonzero int decodes as true.
                this.onEnabledChanged((0 != data.readInt()));
                handled = true;
                break;
            }
        }
        // Unhandled codes fall to Binder.onTransact, which handles the framework's own codes.
        if (!handled) handled = super.onTransact(code, data, reply, flags);
        return handled;
    }
    /**
     * These offsets must match what the proxy sends: onEnabledChanged is 0 and onOpacityChanged is
     * 1.
     */
    static final int TRANSACTION_onEnabledChanged = IBinder.FIRST_CALL_TRANSACTION + 0;
    static final int TRANSACTION_onOpacityChanged = IBinder.FIRST_CALL_TRANSACTION + 1;
}
