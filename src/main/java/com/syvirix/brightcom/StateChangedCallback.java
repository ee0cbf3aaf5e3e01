/*
 * Listener interface the service calls to report opacity and enabled-state changes, carried over
 * binder by StateChangedCallbackStub and StateChangedCallbackProxy.
 */
package com.syvirix.brightcom;

import android.os.IInterface;
import android.os.RemoteException;

public interface StateChangedCallback extends IInterface {
	void onOpacityChanged(int opacity) throws RemoteException;
	void onEnabledChanged(boolean isEnabled) throws RemoteException;
}
