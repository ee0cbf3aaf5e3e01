/*
 * Holds one on/off state and, when run, sets the title of the owner activity's toggle to match; as
 * a Runnable it can be posted to the UI thread.
 */
package com.syvirix.brightcom;

/**
 * Puts the filter state on the toggle.
 */
class FilterUpdateRunnable implements Runnable {
	final ActivityFilterListener owner;
	final boolean enabled;

	FilterUpdateRunnable(ActivityFilterListener owner, boolean enabled) {
		this.owner = owner;
		this.enabled = enabled;
	}

	@Override
	public void run() {
		owner.activity.setToggleText(enabled);
	}
}
