/*
 * Drives sunrise/sunset scheduling through a chain of broadcasts to itself. An intent with no
 * action sets a daily noon alarm. That alarm, boot, a time-zone change or replacement of this
 * package requests a network location when "sun_scheduling" is on. The location returns as a
 * location_changed broadcast, either from the location manager or sent directly with the last
 * known fix. From it, alarms are set that stop FilterService at sunrise and open
 * StartDialogActivity at sunset; the cancelled action removes the noon alarm and, when "schedule"
 * is off, those two alarms as well.
 */
package com.syvirix.brightcom;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.widget.Toast;

import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Handles scheduling based on the sunset and sunrise times.
 * Once a day the receiver requests the location from the network provider (or falls back to the
 * last known network location) and sets the alarms for the next sunrise and sunset.
 */
public class SunSchedulingReceiver extends BroadcastReceiver {

	private static com.luckycatlabs.sunrisesunset.dto.Location toCalculatorLocation(Location location) {
		return new com.luckycatlabs.sunrisesunset.dto.Location(location.getLatitude(), location.getLongitude());
	}

	/**
	 * Returns today at 12:00:00.000 in the default time zone; it serves as the daily alarm start
	 * and as the cut-off for choosing which day's sunrise to use.
	 */
	private static Calendar getNoon() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 12);
		cal.clear(Calendar.MINUTE);
		cal.clear(Calendar.SECOND);
		cal.clear(Calendar.MILLISECOND);
		return cal;
	}

	private void log(String text) {
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private static boolean isAirplaneModeOff(Context context) {
		// Starts true, so a setting that cannot be read counts as airplane mode off; the setting
		// lives in Settings.Global from API 17 and in Settings.System before that.
		boolean airplaneModeOff = true;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				airplaneModeOff = Settings.Global.getInt(context.getContentResolver(),
						Settings.Global.AIRPLANE_MODE_ON) != 1;
			} else {
				airplaneModeOff = Settings.System.getInt(context.getContentResolver(),
						Settings.System.AIRPLANE_MODE_ON) != 1;
			}
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return airplaneModeOff;
	}

	private static Calendar getTomorrow() {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, 1);
		return cal;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		final String action = intent.getAction();
		if (action == null || action.length() == 0) {
			final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			final Intent broadcastIntent = new Intent(context, getClass()).setAction("syvirix.brightcom.action.alarm_triggered");
			final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, broadcastIntent, 0);
			// Registering the same pending intent again replaces the earlier alarm, so repeated
			// calls keep a single daily noon alarm.
			am.setRepeating(AlarmManager.RTC_WAKEUP, getNoon().getTimeInMillis(),
					AlarmManager.INTERVAL_DAY, pendingIntent);
		} else if ("syvirix.brightcom.action.alarm_triggered".equals(action) ||
				Intent.ACTION_BOOT_COMPLETED.equals(action) ||
				Intent.ACTION_TIMEZONE_CHANGED.equals(action) ||
				Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
			// Only request the location in sun-scheduling mode, ignoring updates of other packages
			if (!Intent.ACTION_PACKAGE_REPLACED.equals(action) ||
					intent.getDataString().contains(context.getPackageName())) {
				if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("sun_scheduling", false)) {
					log("requesting location");
					Toast.makeText(context, R.string.request_location, Toast.LENGTH_SHORT).show();
					final LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
					final String provider = LocationManager.NETWORK_PROVIDER;
					final Intent broadcastIntent = new Intent(context, getClass()).setAction("syvirix.brightcom.action.location_changed");
					// With the provider usable, hourly updates are sent to the location_changed
					// broadcast; otherwise the last known fix, which may be null, is sent there
					// directly under a custom extra.
					if (isAirplaneModeOff(context) && lm.isProviderEnabled(provider)) {
						lm.requestLocationUpdates(provider, AlarmManager.INTERVAL_HOUR, 0f,
								PendingIntent.getBroadcast(context, 0, broadcastIntent, 0));
					} else {
						broadcastIntent.putExtra("last_known_location", lm.getLastKnownLocation(provider));
						context.sendBroadcast(broadcastIntent);
					}
				}
			}
		} else if ("syvirix.brightcom.action.location_changed".equals(action)) {
			// A provider update carries KEY_LOCATION_CHANGED, and the updates are then removed
			// using a pending intent with the same component, action and request code as the
			// registered one.
			if (intent.getExtras() != null) {
				Location location = intent.getParcelableExtra(LocationManager.KEY_LOCATION_CHANGED);
				if (location != null) {
					((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(
							PendingIntent.getBroadcast(context, 0, intent, 0));
				} else {
					location = intent.getParcelableExtra("last_known_location");
				}

				if (location == null) {
					Toast.makeText(context, R.string.localization_failed, Toast.LENGTH_SHORT).show();
				} else {
					// Checked again because the preference can change while the location request
					// is pending.
					if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("sun_scheduling", false)) {
						log("location acquired : " + location);
						Toast.makeText(context, R.string.location_acquired, Toast.LENGTH_SHORT).show();

						final SunriseSunsetCalculator calculator = new SunriseSunsetCalculator(toCalculatorLocation(location), TimeZone.getDefault());

						final Calendar now = Calendar.getInstance();
						// Sunrise uses today's date before noon and tomorrow's from noon on, while
						// sunset always uses today; at 15:00 this pairs tomorrow's sunrise with
						// today's sunset.
						final Calendar target = now.before(getNoon()) ? now : getTomorrow();
						final Calendar sunrise = calculator.getOfficialSunriseCalendarForDate(target);
						final Calendar sunset = calculator.getOfficialSunsetCalendarForDate(now);

						log("sunrise : " + DateFormat.format("dd MMM k:mm", sunrise));
						log("sunset : " + DateFormat.format("dd MMM k:mm", sunset));

						final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

						// Times already past are skipped; for example, a location arriving at
						// 22:00 sets no sunset alarm, and the next noon run schedules one.
						if (sunrise.after(now)) {
							final Intent brightenScreenIntent = new Intent(context, FilterService.class).setAction("syvirix.brightcom.action.STOP");
							final PendingIntent brightenScreenPending = PendingIntent.getService(context, 0, brightenScreenIntent, 0);
							am.set(AlarmManager.RTC_WAKEUP, sunrise.getTimeInMillis(), brightenScreenPending);
						}

						if (sunset.after(now)) {
							final Intent dimScreenIntent = new Intent(context, StartDialogActivity.class);
							final PendingIntent dimScreenPending = PendingIntent.getActivity(context, 0, dimScreenIntent, 0);
							am.set(AlarmManager.RTC_WAKEUP, sunset.getTimeInMillis(), dimScreenPending);
						}
					}
				}
			}
		} else if ("syvirix.brightcom.action.cancelled".equals(action)) {
			// The intent equals the one registered for the noon alarm, so the matching pending
			// intent is found and cancelled.
			final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			am.cancel(PendingIntent.getBroadcast(context, 0,
					new Intent(context, getClass()).setAction("syvirix.brightcom.action.alarm_triggered"), 0));

			final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			// The STOP and StartDialogActivity pending intents are shared with time-based
			// scheduling, so they are left in place when "schedule" is on (true by default here).
			if (!preferences.getBoolean("schedule", true)) {
				am.cancel(PendingIntent.getService(context, 0,
						new Intent(context, FilterService.class).setAction("syvirix.brightcom.action.STOP"), 0));
				am.cancel(PendingIntent.getActivity(context, 0,
						new Intent(context, StartDialogActivity.class), 0));
			}
		}
	}
}
