/*
 * Checks that a location update sent to SunSchedulingReceiver sets alarms near sunrise and sunset
 * for that place. The test fixes the time zone, turns sun scheduling on and passes a location as
 * the broadcast extra. It then reads each scheduled alarm's hour and tells the two kinds apart by
 * whether the alarm starts a service.
 */
package com.syvirix.brightcom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class SunSchedulingReceiverTest {
	@Test
	public void locationSetsSunriseStopAndSunsetStartAlarms() {
		// On the equator at longitude 0 the sun rises near 06:00 and sets near 18:00 UTC.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		Context context = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("sun_scheduling", true).commit();
		// A new Location has latitude and longitude 0, the point that the comment above relies on.
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		new SunSchedulingReceiver().onReceive(context, new Intent("syvirix.brightcom.action.location_changed")
				.putExtra(LocationManager.KEY_LOCATION_CHANGED, location));

		List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(
				(AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
		assertFalse(alarms.isEmpty());
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
			Calendar time = Calendar.getInstance();
			time.setTimeInMillis(alarm.triggerAtTime);
			// Minutes become a fraction of the hour, so 06:12 gives 6.2.
			float hour = time.get(Calendar.HOUR_OF_DAY) + time.get(Calendar.MINUTE) / 60f;
			// An alarm that starts a service is taken as the sunrise alarm; every other alarm is
			// checked against sunset.
			boolean sunrise = shadowOf(alarm.operation).isServiceIntent();
			// A half-hour tolerance allows for the sun times moving through the year.
			assertEquals(sunrise ? 6 : 18, hour, 0.5);
		}
	}
}
