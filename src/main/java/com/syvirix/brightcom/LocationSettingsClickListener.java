/*
 * Dialog button handler that opens the system location settings for a result with request code 73.
 * If no activity handles that intent, it shows a long toast instead of crashing.
 */
package com.syvirix.brightcom;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

class LocationSettingsClickListener implements
		DialogInterface.OnClickListener {
	final MainActivity activity;

	LocationSettingsClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			activity.startActivityForResult(new Intent(
					Settings.ACTION_LOCATION_SOURCE_SETTINGS), 73);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, R.string.setting_not_found,
					Toast.LENGTH_LONG).show();
		}
	}
}
