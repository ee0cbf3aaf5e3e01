/*
 * Robolectric tests of DonationActivity. They check that the donate entry on the settings screen
 * opens it, that each billing response shows its dialog title, and that dismissing the dialog
 * finishes the activity. BillingService.setResponse fixes the reply to the next purchase, and
 * unpaid resets it to billing-unavailable after every test so no test sees another's response.
 */
package com.syvirix.brightcom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.BillingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DonationActivityTest {
	@After
	public void unpaid() {
		BillingService.setResponse(BillingService.RESULT_BILLING_UNAVAILABLE);
	}

	private static DonationActivity open(Intent intent) {
		DonationActivity activity = Robolectric.buildActivity(DonationActivity.class, intent).setup().get();
		// Runs posted work so the dialog fragment is actually showing before the test reads its
		// title.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static String title() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	@Test
	public void donateEntryShowsBillingNotSupportedAndFinishesOnDismiss() {
		Host.startService();
		MainActivity settings = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The click starts DonationActivity. The started intent is captured rather than run, and
		// is then passed to open.
		settings.findPreference("donate").performClick(settings.getPreferenceScreen());
		Intent intent = shadowOf(settings).getNextStartedActivity();
		assertEquals(DonationActivity.class.getName(), intent.getComponent().getClassName());

		DonationActivity activity = open(intent);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Billing not supported", title());
		dialog.dismiss();
		// The dismissal reaches the fragment, and so finishes the activity, only once the looper
		// has run.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void purchasedAndAlreadyOwnedShowTheirMessages() {
		BillingService.setResponse(BillingService.RESULT_OK);
		// A null intent is enough, since the activity reads nothing from its intent.
		open(null);
		assertEquals("Thank you", title());
		BillingService.setResponse(BillingService.RESULT_ITEM_ALREADY_OWNED);
		open(null);
		assertEquals("Already donated", title());
	}
}
