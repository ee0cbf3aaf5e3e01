/*
 * Cross-process contract of the filter service. Clients use it to change overlay and device
 * settings, read the enabled state and opacity, and register StateChangedCallback listeners.
 * FilterServiceStub implements it on the service side and FilterServiceProxy on the client side,
 * so every method may throw RemoteException.
 */
package com.syvirix.brightcom;

import android.os.IInterface;
import android.os.RemoteException;

public interface FilterServiceApi extends IInterface {
	void setBackgroundColor(int color) throws RemoteException;

	void registerCallback(StateChangedCallback callback)
			throws RemoteException;

	void setScreenDimmed(boolean dimmed) throws RemoteException;

	void setTransition(boolean doTransition, int transitionFrom,
			int transitionTo, int duration) throws RemoteException;

	boolean isEnabled() throws RemoteException;

	int getOpacity() throws RemoteException;

	void setOpacity(int opacity) throws RemoteException;

	void unregisterCallback(StateChangedCallback callback)
			throws RemoteException;

	void setButtonDimmed(boolean dimmed) throws RemoteException;

	void setNotificationEnabled(boolean enabled) throws RemoteException;

	void setSilentMode(boolean silentMode) throws RemoteException;
}
