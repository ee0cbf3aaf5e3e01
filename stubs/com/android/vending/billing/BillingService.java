package com.android.vending.billing;

import android.content.Context;

/**
 * Stand-in for the Google Play billing service, which is not rebuilt here. It answers that
 * billing is not supported, so nothing is ever paid; only a test's own call to setResponse
 * changes the answer.
 */
public final class BillingService {
	public static final int RESULT_OK = 0;
	public static final int RESULT_BILLING_UNAVAILABLE = 3;
	public static final int RESULT_ITEM_ALREADY_OWNED = 7;
	private static int response = RESULT_BILLING_UNAVAILABLE;

	private BillingService() {
	}

	/**
	 * For tests only.
	 */
	public static void setResponse(int testResponse) {
		response = testResponse;
	}

	/**
	 * Asks to buy sku; the answer is one of the RESULT_ codes.
	 */
	public static int purchase(Context context, String sku) {
		return response;
	}
}
