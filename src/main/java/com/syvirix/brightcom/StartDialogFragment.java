/*
 * Shown at a scheduled start. "Start now" sends the SCHEDULED action to FilterService. "Postpone"
 * stores the postponed flag and sets a one-shot alarm that reopens StartDialogActivity fifteen
 * minutes later. Any dismissal finishes the host activity.
 */
package com.syvirix.brightcom;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * Asks at a scheduled start whether to turn the filter on now or later.
 */
public class StartDialogFragment extends android.support.v4.app.DialogFragment implements
		DialogInterface.OnClickListener {
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity()).setMessage(R.string.start_question)
				.setPositiveButton(R.string.start_now, this)
				.setNegativeButton(R.string.postpone, this).create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Context context = getActivity();
		if (which == DialogInterface.BUTTON_POSITIVE) {
			context.startService(new Intent(context, FilterService.class)
					.setAction("syvirix.brightcom.action.SCHEDULED"));
		} else {
			// This flag relabels the settings screen's toggle until turnOn removes it.
			PreferenceManager.getDefaultSharedPreferences(context).edit()
					.putBoolean("postponed", true).commit();
			// Request code 1 keeps this alarm apart from the schedules' daily one.
			((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(
					AlarmManager.RTC_WAKEUP,
					System.currentTimeMillis() + AlarmManager.INTERVAL_FIFTEEN_MINUTES,
					PendingIntent.getActivity(context, 1,
							new Intent(context, StartDialogActivity.class), 0));
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// isAdded prevents calling finish through getActivity after the fragment has left its
		// activity.
		if (isAdded())
			getActivity().finish();
	}
}
