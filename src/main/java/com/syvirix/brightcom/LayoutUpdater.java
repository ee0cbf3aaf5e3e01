/*
 * Handler task that pushes the service's current layoutParams to the window manager for the
 * overlay view, so brightness changes made to the params take effect.
 */
package com.syvirix.brightcom;

class LayoutUpdater implements Runnable {
	final FilterServiceBinder owner;

	LayoutUpdater(FilterServiceBinder owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.service.windowManager.updateViewLayout(owner.service.dimView,
				owner.service.layoutParams);
	}
}
