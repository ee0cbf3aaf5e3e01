/*
 * Starts a purchase of the "donation" item on first creation and shows a DonationMessageDialog
 * whose type is picked from the billing response.
 */
package com.syvirix.brightcom;

import android.os.Bundle;

import com.android.vending.billing.BillingService;

/**
 * Asks the billing service for a donation and shows the matching DonationMessageDialog, which
 * finishes this activity when it goes.
 */
public class DonationActivity extends android.support.v4.app.FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Skipped on re-creation, so a rotation neither starts a second purchase nor stacks a
		// second dialog.
		if (savedInstanceState == null) {
			int response = BillingService.purchase(this, "donation");
			// RESULT_OK gives type 2, RESULT_ITEM_ALREADY_OWNED gives 3, and any other response
			// gives 1.
			int type = response == BillingService.RESULT_OK ? 2
					: response == BillingService.RESULT_ITEM_ALREADY_OWNED ? 3 : 1;
			DonationMessageDialog.newInstance(type).show(getSupportFragmentManager(), "donation");
		}
	}
}
