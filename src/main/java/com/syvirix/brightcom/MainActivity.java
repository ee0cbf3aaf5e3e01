/*
 * Shows the preference screen and keeps the filter, the schedules and the widgets in step with it.
 * It binds FilterService on create. Once filterService is set, changes to opacity, notification,
 * silent mode and transition go to the service over the binder, while schedule keys become
 * broadcasts to the scheduling receivers. Two settings are confirmed in a dialog before they are
 * stored, and serviceCallback carries the service's state back to this screen.
 */
package com.syvirix.brightcom;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

/**
 * The settings screen. It binds FilterService and passes each stored change on to it, to the
 * schedule receivers or to the widgets.
 */
public class MainActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener,
		Preference.OnPreferenceChangeListener, SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * Null until the connection delivers the binder, and every use checks for null.
	 */
	FilterServiceApi filterService;
	final ActivityFilterListener serviceCallback = new ActivityFilterListener(this);
	SharedPreferences prefs;
	private final FilterServiceConnection connection = new FilterServiceConnection(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		findPreference("toggle").setOnPreferenceClickListener(this);
		findPreference("allowGreaterOpacity").setOnPreferenceChangeListener(this);
		findPreference("showNotification").setOnPreferenceChangeListener(this);
		// Raises the cap on the sliders from the start when the higher limit was already allowed.
		if (prefs.getBoolean("allowGreaterOpacity", false))
			setMaxAllowed(100);
		// A postponed start keeps this title until turnOn removes the flag.
		if (prefs.getBoolean("postponed", false))
			findPreference("toggle").setTitle(R.string.postponed);
		// From here on, every stored change goes through onSharedPreferenceChanged.
		prefs.registerOnSharedPreferenceChangeListener(this);
		// BIND_AUTO_CREATE creates the service if needed, but binding by itself does not turn the
		// filter on.
		bindService(new Intent(this, FilterService.class), connection, BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		prefs.unregisterOnSharedPreferenceChangeListener(this);
		if (filterService != null) {
			try {
				// Removed before unbinding, so the service no longer calls back into a destroyed
				// activity.
				filterService.unregisterCallback(serviceCallback);
			} catch (RemoteException e) {
			}
		}
		unbindService(connection);
		super.onDestroy();
	}

	/**
	 * The toggle says what a tap will do.
	 */
	void setToggleText(boolean enabled) {
		// When enabled is true the filter is on, so the title offers to turn it off.
		findPreference("toggle").setTitle(enabled ? R.string.turn_off : R.string.turn_on);
	}

	/**
	 * The opacity bar and the transition range share one cap.
	 */
	private void setMaxAllowed(int maxAllowed) {
		((SeekBarPreference) findPreference("filterOpacity")).setMaxAllowed(maxAllowed);
		((RangeSeekbarPreference) findPreference("alpha_transition")).setMaxAllowed(maxAllowed);
	}

	private void confirm(int message, DialogInterface.OnClickListener ok) {
		new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, ok)
				.setNegativeButton(android.R.string.cancel, null).show();
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// The service decides between on and off from its own state, so the click does not need to
		// know it.
		startService(new Intent(this, FilterService.class)
				.setAction("syvirix.brightcom.action.TOGGLE"));
		return true;
	}

	/**
	 * Ticking allowGreaterOpacity and unticking showNotification ask first; the OK of their
	 * dialog sets the box.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if ("allowGreaterOpacity".equals(preference.getKey()) && (Boolean) newValue) {
			confirm(R.string.allow_greater_opacity_warning, new AllowGreaterOpacityClickListener(this));
			return false;
		}
		if ("showNotification".equals(preference.getKey()) && !(Boolean) newValue) {
			confirm(R.string.disable_notification_warning, new NotificationDisableListener(this));
			return false;
		}
		// The opposite direction of those two boxes, and every other key, is stored at once.
		return true;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
		if ("allowGreaterOpacity".equals(key)) {
			// For example, unticking the box drops the cap back to 80.
			setMaxAllowed(prefs.getBoolean(key, false) ? 100 : FilterService.MAX_ALLOWED_OPACITY);
		} else if ("schedule".equals(key) || "initialTime".equals(key) || "finalTime".equals(key)) {
			// Any of the three time keys sends the same explicit broadcast to
			// UpdateSchedulingReceiver.
			sendBroadcast(new Intent(this, UpdateSchedulingReceiver.class));
		} else if ("sun_scheduling".equals(key)) {
			Intent intent = new Intent(this, SunSchedulingReceiver.class);
			// Turning the setting off sends the cancelled action. Turning it on sends a plain
			// broadcast and, when the network location provider is off, also offers to open the
			// location settings.
			if (!prefs.getBoolean(key, false))
				intent.setAction("syvirix.brightcom.action.cancelled");
			else if (!((LocationManager) getSystemService(LOCATION_SERVICE))
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
				confirm(R.string.enable_location, new LocationSettingsClickListener(this));
			sendBroadcast(intent);
		} else if ("launch_app".equals(key)) {
			// CommitPreferencesTask is handed a WidgetRefresher, which updates both widget kinds.
			new CommitPreferencesTask(this, prefs, new WidgetRefresher(this)).execute();
		} else if (filterService != null) {
			try {
				if ("filterOpacity".equals(key)) {
					// The default of 50 applies only when the key is missing.
					filterService.setOpacity(prefs.getInt(key, 50));
				} else if ("showNotification".equals(key)) {
					filterService.setNotificationEnabled(prefs.getBoolean(key, true));
					new CommitPreferencesTask(this, prefs, new OpacityWidgetRefresher(this)).execute();
				} else if ("silentMode".equals(key)) {
					filterService.setSilentMode(prefs.getBoolean(key, false));
				} else if ("doTransition".equals(key) || "alpha_transition".equals(key)
						|| "duration".equals(key)) {
					// A fresh FilterSettings sends all three transition values together, whichever
					// one changed.
					FilterSettings settings = new FilterSettings(prefs);
					filterService.setTransition(settings.doTransition, settings.transitionFrom,
							settings.transitionTo, settings.duration);
				}
			} catch (RemoteException e) {
			}
		}
	}

	/**
	 * Back from the location settings (request 73), the sun schedule asks for the location again.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 73)
			sendBroadcast(new Intent(this, SunSchedulingReceiver.class)
					.setAction("syvirix.brightcom.action.alarm_triggered"));
	}
}
