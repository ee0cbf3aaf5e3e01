/*
 * Bridges MainActivity and the filter service. On connect it wraps the binder, registers the
 * activity's callback, and syncs the toggle text and the opacity slider from the service. On
 * disconnect it clears the reference and shows the toggle as off.
 */
package com.syvirix.brightcom;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

class FilterServiceConnection implements ServiceConnection {
	final MainActivity activity;

	FilterServiceConnection(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName cn, IBinder service) {
		activity.filterService = FilterServiceStub.asInterface(service);
		// A RemoteException skips the remaining steps silently, leaving the toggle or slider
		// unsynced.
		try {
			activity.filterService
					.registerCallback(activity.serviceCallback);
			// While the postponed preference is true, the toggle text is left as it was.
			if (!activity.prefs.getBoolean("postponed",
					false))
				activity.setToggleText(activity.filterService
						.isEnabled());
			((SeekBarPreference) activity.findPreference("filterOpacity"))
					.setValue(activity.filterService.getOpacity());
		} catch (RemoteException e) {
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.filterService = null;
		activity.setToggleText(false);
	}
}
