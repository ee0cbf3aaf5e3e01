/*
 * Runs on its own thread to collect every launcher activity and sort them with a comparator built
 * from the package manager. It then fills the preference's static entries array with package names
 * and its activities list with label and icon maps.
 */
package com.syvirix.brightcom;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ActivityLabelLoader extends Thread {
	final ActivityListPreference preference;

	ActivityLabelLoader(ActivityListPreference preference) {
		this.preference = preference;
	}

	@Override
	public void run() {
		final PackageManager packageManager = preference.getContext().getPackageManager();
		try {
			final List<ResolveInfo> list = packageManager.queryIntentActivities(
					new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);

			Collections.sort(list, new LabelComparator(this, packageManager));

			// Both static collections are replaced before the loop, so index i of entries and of
			// activities describe the same sorted activity.
			ActivityListPreference.entries = new CharSequence[list.size()];
			ActivityListPreference.activities = new ArrayList<Map<String, Object>>(list.size());
			int idx = 0;
			for (ResolveInfo ri : list) {
				// Interruption is checked before each item, so a cancelled load stops between
				// items.
				if (isInterrupted()) {
					return;
				}
				Map<String, Object> activity = new HashMap<String, Object>(2);
				activity.put("entry", ri.loadLabel(packageManager));
				activity.put("icon", ri.loadIcon(packageManager));
				ActivityListPreference.activities.add(activity);
				ActivityListPreference.entries[idx++] = ri.activityInfo.packageName;
			}

		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}
}
