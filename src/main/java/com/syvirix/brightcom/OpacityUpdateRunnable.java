/*
 * Holds one opacity so it can be put on the settings screen's slider later, as a Runnable that can
 * be posted to the UI thread.
 */
package com.syvirix.brightcom;

/**
 * Puts the service's opacity on the filterOpacity bar.
 */
class OpacityUpdateRunnable implements Runnable {
	final ActivityFilterListener owner;
	final int opacity;

	OpacityUpdateRunnable(ActivityFilterListener owner, int opacity) {
		this.owner = owner;
		this.opacity = opacity;
	}

	@Override
	public void run() {
		((SeekBarPreference) owner.activity.findPreference("filterOpacity"))
				.setValue(opacity);
	}
}
