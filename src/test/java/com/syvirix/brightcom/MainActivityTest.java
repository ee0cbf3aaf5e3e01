/*
 * Checks the settings screen against the service that Host starts: each test builds MainActivity,
 * clicks preferences or moves the opacity bar, and then reads the service's settings, the
 * preference state or the alarms. The main looper must be idled after every action, because the
 * results arrive through posted tasks. Settings that need a warning dialog stay unchanged until
 * confirm presses its positive button.
 */
package com.syvirix.brightcom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.provider.Settings;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private FilterService service;
	private MainActivity activity;

	@Before
	public void openSettings() {
		service = Host.startService();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Lets the service connection complete, so the tests can read what the activity shows
		// about the service.
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void click(String key) {
		// performClick needs the screen that holds the preference, as a click outside a screen is
		// not dispatched.
		activity.findPreference(key).performClick(activity.getPreferenceScreen());
		idle();
	}

	/**
	 * Presses the positive button of the dialog shown last, so it must follow the click that
	 * opened it.
	 */
	private static void confirm() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private SeekBar opacityBar() {
		return (SeekBar) activity.findViewById(R.id.seekbar);
	}

	@Test
	public void toggleTurnsTheFilterOnAndItsTextFollows() {
		assertEquals("Turn filter on", activity.findPreference("toggle").getTitle());
		click("toggle");
		// The toggle only queues a startService intent; it has no effect until it is delivered
		// here.
		Host.deliverStartedServices();
		idle();
		assertTrue(FilterService.isActive());
		assertEquals("Turn filter off", activity.findPreference("toggle").getTitle());
	}

	@Test
	public void opacityBarReachesTheServiceUpToItsLimit() {
		opacityBar().setProgress(70);
		idle();
		assertEquals(70, service.settings.opacity);
		// Above the limit the stored value is cut down to MAX_ALLOWED_OPACITY rather than refused.
		opacityBar().setProgress(95);
		idle();
		assertEquals(FilterService.MAX_ALLOWED_OPACITY, service.settings.opacity);
	}

	@Test
	public void greaterOpacityIsAllowedOnlyAfterTheWarning() {
		CheckBoxPreference allow = (CheckBoxPreference) activity.findPreference("allowGreaterOpacity");
		click("allowGreaterOpacity");
		// Still unticked: the box changes only after the warning is confirmed.
		assertFalse(allow.isChecked());
		confirm();
		assertTrue(allow.isChecked());
		opacityBar().setProgress(95);
		idle();
		assertEquals(95, service.settings.opacity);

		// Unticking needs no confirmation and pulls the stored 95 back to the limit at once.
		click("allowGreaterOpacity");
		assertFalse(allow.isChecked());
		assertEquals(FilterService.MAX_ALLOWED_OPACITY, service.settings.opacity);
	}

	@Test
	public void notificationIsTurnedOffOnlyAfterTheWarning() {
		CheckBoxPreference show = (CheckBoxPreference) activity.findPreference("showNotification");
		// Turning the notification off is held back by a warning, so the box stays ticked until
		// confirmed.
		click("showNotification");
		assertTrue(show.isChecked());
		assertTrue(service.settings.showNotification);
		confirm();
		assertFalse(show.isChecked());
		assertFalse(service.settings.showNotification);
	}

	@Test
	public void fixedScheduleSetsTwoDailyAlarms() {
		click("schedule");
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		// Two alarms, both repeating every day, come from turning the fixed schedule on.
		assertEquals(2, alarms.getScheduledAlarms().size());
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
			assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);

		// A second click turns the schedule off and cancels both alarms.
		click("schedule");
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void sunScheduleWithoutNetworkLocationOffersTheLocationSettings() {
		// With the network provider off, the sun schedule shows a dialog offering the location
		// settings.
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		click("sun_scheduling");
		confirm();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started.intent.getAction());
		assertEquals(73, started.requestCode);
		AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		// The alarm count is read after confirming, when the settings screen has already been
		// started.
		assertEquals(1, shadowOf(alarmManager).getScheduledAlarms().size());
	}
}
