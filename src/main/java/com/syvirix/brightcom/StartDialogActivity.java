/*
 * Decides how the filter starts. It closes at once if FilterService is already active. Otherwise
 * it shows the start dialog when "showStartDialog" is true or unset, or else starts the service
 * with the scheduled action and closes.
 */
package com.syvirix.brightcom;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

public class StartDialogActivity extends android.support.v4.app.FragmentActivity {
	static int sdkVersion = Build.VERSION.SDK_INT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (FilterService.isActive()) {
			finish();
		} else {
			SharedPreferences preferences = getSharedPreferences(getPackageName() + "_preferences",
					Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
			if (preferences.getBoolean("showStartDialog", true))
				new StartDialogFragment().show(getSupportFragmentManager(), "startDialog");
			else {
				startService(new Intent(this, FilterService.class).setAction("syvirix.brightcom.action.SCHEDULED"));
				finish();
			}
		}
	}
}
