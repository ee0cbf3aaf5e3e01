/*
 * Checks the start prompt against the host service: each test opens StartDialogActivity after
 * Host.startService and sees whether it starts the filter, postpones it, or closes without asking.
 * Results are read from the static active flag, the default preferences and the scheduled alarms.
 * Started intents only reach the service through Host.deliverStartedServices.
 */
package com.syvirix.brightcom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartDialogActivityTest {
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		Host.startService();
		// The default preferences file is the one the activity reads, so changes made here reach
		// it.
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private static StartDialogActivity open() {
		StartDialogActivity activity = Robolectric.buildActivity(StartDialogActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idling runs the work that the button posts before the test checks for it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startNowTurnsTheFilterOn() {
		StartDialogActivity activity = open();
		press(DialogInterface.BUTTON_POSITIVE);
		Host.deliverStartedServices();
		assertTrue(FilterService.isActive());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void postponeIsStoredAndAsksAgainLater() {
		StartDialogActivity activity = open();
		press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(prefs.getBoolean("postponed", false));
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) activity
				.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(StartDialogActivity.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		assertTrue(activity.isFinishing());

		// Sent straight to the service to show that turning the filter on clears the postponed
		// mark.
		Host.service.onStartCommand(new Intent().setAction("syvirix.brightcom.action.TOGGLE"), 0, 0);
		assertFalse(prefs.contains("postponed"));
	}

	@Test
	public void withoutTheDialogTheFilterStartsAtOnce() {
		// With the dialog switched off the activity starts the filter and closes without asking.
		prefs.edit().putBoolean("showStartDialog", false).commit();
		StartDialogActivity activity = open();
		Host.deliverStartedServices();
		assertTrue(FilterService.isActive());
		assertTrue(activity.isFinishing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void closesAtOnceWhenTheFilterIsOn() {
		// Set after startService cleared it, so the activity sees the filter as already on.
		FilterService.active = true;
		assertTrue(open().isFinishing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
