/*
 * Dialog button handler that ticks the allowGreaterOpacity checkbox preference of the owning
 * MainActivity, whichever button was pressed.
 */
package com.syvirix.brightcom;

import android.content.DialogInterface;
import android.preference.CheckBoxPreference;

class AllowGreaterOpacityClickListener implements
		DialogInterface.OnClickListener {
	final MainActivity activity;

	AllowGreaterOpacityClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		((CheckBoxPreference) activity.findPreference("allowGreaterOpacity"))
				.setChecked(true);
	}
}
