/*
 * Dialog fragment that shows one of three fixed donation messages, chosen by an int type kept in
 * its arguments. newInstance stores the type in a one-entry bundle, and onCreateDialog reads it
 * back to pick the icon, title and message. The single OK button only closes the dialog.
 * Dismissing it finishes the host activity when the fragment is still attached.
 */
package com.syvirix.brightcom;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

public class DonationMessageDialog extends android.support.v4.app.DialogFragment {
	public static DonationMessageDialog newInstance(int type) {
		DonationMessageDialog dialog = new DonationMessageDialog();
		Bundle bundle = new Bundle(1);
		bundle.putInt("type", type);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		int icon = android.R.drawable.ic_dialog_info;
		// -1 marks no resource chosen; only the default branch leaves these unset.
		int titleRes = -1, msg = -1;

		// dialog type given to newInstance
		switch (getArguments().getInt("type")) {
		case 1:
			icon = android.R.drawable.ic_dialog_alert;
			titleRes = R.string.donations_billing_not_supported_title;
			msg = R.string.donations_billing_not_supported;
			break;
		case 2:
			titleRes = R.string.donation_thanks_dialog_title;
			msg = R.string.donation_thanks_dialog;
			break;
		case 3:
			titleRes = R.string.donation_already_owned_title;
			msg = R.string.donation_already_owned;
			break;
		// An unknown type also sets the icon to -1, so no known icon, title or message resource is
		// chosen.
		default:
			icon = -1;
			break;
		}

		return new AlertDialog.Builder(getActivity()).setIcon(icon).setTitle(titleRes)
				.setMessage(msg).setCancelable(true)
				.setNeutralButton(android.R.string.ok, null).create();
	}

	@Override
	public void onDismiss(final DialogInterface dialog) {
		// isAdded is checked because getActivity returns null once the fragment has been detached.
		super.onDismiss(dialog);
		if (isAdded())
			getActivity().finish();
	}
}
