/*
 * Re-registers or cancels the two daily alarms for time-based filtering, ignoring only the
 * replacement of other packages. When "schedule" is on, the stored start and end times each become
 * their next future occurrence and are set as repeating daily alarms. The start alarm opens
 * StartDialogActivity and the end alarm sends STOP to FilterService. When "schedule" is off, both
 * alarms are cancelled except on boot.
 */
package com.syvirix.brightcom;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.syvirix.brightcom.util.TimeOfDay;

import java.util.Calendar;

/**
 * Reschedules the daily filter on/off alarms, as the AlarmManager jobs might have been unregistered,
 * and cancels them when scheduling is disabled
 */
public class UpdateSchedulingReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (!Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction()) ||
				intent.getDataString().contains(context.getPackageName())) {
			final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			final PendingIntent filterOnPending = PendingIntent.getActivity(context, 0,
					new Intent(context, StartDialogActivity.class), 0);
			final PendingIntent filterOffPending = PendingIntent.getService(context, 0,
					new Intent(context, FilterService.class).setAction("syvirix.brightcom.action.STOP"), 0);

			final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			if (preferences.getBoolean("schedule", false)) {
				final TimeOfDay initialTime = new TimeOfDay(preferences.getInt("initialTime", 79200000));
				final TimeOfDay finalTime = new TimeOfDay(preferences.getInt("finalTime", 28800000));

				final Calendar now = Calendar.getInstance();
				final Calendar filterOnTime = Calendar.getInstance();
				final Calendar filterOffTime = Calendar.getInstance();

				// Each time is set on today's date with seconds and milliseconds cleared, then
				// moved a day ahead if already past; at 23:00, a 22:00 start and an 08:00 end both
				// land on tomorrow.
				filterOnTime.set(Calendar.HOUR_OF_DAY, initialTime.getHour());
				filterOnTime.set(Calendar.MINUTE, initialTime.getMinute());
				filterOnTime.clear(Calendar.SECOND);
				filterOnTime.clear(Calendar.MILLISECOND);

				filterOffTime.set(Calendar.HOUR_OF_DAY, finalTime.getHour());
				filterOffTime.set(Calendar.MINUTE, finalTime.getMinute());
				filterOffTime.clear(Calendar.SECOND);
				filterOffTime.clear(Calendar.MILLISECOND);

				if (filterOnTime.before(now))
					filterOnTime.add(Calendar.DAY_OF_MONTH, 1);
				if (filterOffTime.before(now))
					filterOffTime.add(Calendar.DAY_OF_MONTH, 1);

				// These are the same pending intents used for cancelling, so re-registering
				// replaces earlier alarms instead of adding duplicates.
				alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, filterOnTime.getTimeInMillis(),
						AlarmManager.INTERVAL_DAY, filterOnPending);
				alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, filterOffTime.getTimeInMillis(),
						AlarmManager.INTERVAL_DAY, filterOffPending);
			} else {
				// Alarms do not survive a reboot, so on boot there is nothing to cancel.
				if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
					alarmManager.cancel(filterOnPending);
					alarmManager.cancel(filterOffPending);
				}
			}
		}
	}
}
