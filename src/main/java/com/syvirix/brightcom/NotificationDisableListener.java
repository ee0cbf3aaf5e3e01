/*
 * Dialog click handler that unchecks the activity's "showNotification" checkbox preference,
 * whichever button index it receives.
 */
package com.syvirix.brightcom;

import android.content.DialogInterface;
import android.preference.CheckBoxPreference;

class NotificationDisableListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	NotificationDisableListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		((CheckBoxPreference) activity.findPreference("showNotification")).setChecked(false);
	}
}
