/*
 * Sorts ResolveInfo entries by the label each one loads from the PackageManager, ignoring case.
 */
package com.syvirix.brightcom;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.Comparator;

/**
 * Orders activities by their label, case ignored.
 */
class LabelComparator implements Comparator<ResolveInfo> {
	final ActivityLabelLoader loader;
	final PackageManager packageManager;

	LabelComparator(ActivityLabelLoader loader, PackageManager packageManager) {
		this.loader = loader;
		this.packageManager = packageManager;
	}

	@Override
	public int compare(ResolveInfo a, ResolveInfo b) {
		// Labels are loaded again on every comparison, so sorting n items loads roughly n log n
		// labels.
		return a.loadLabel(packageManager).toString()
				.compareToIgnoreCase(b.loadLabel(packageManager).toString());
	}
}
