/*
 * Handler task that reapplies the stored opacity through FilterService.applyOpacity, posted by
 * FilterServiceBinder.setOpacity.
 */
package com.syvirix.brightcom;

class OpacityUpdater implements Runnable {
	final FilterServiceBinder owner;

	OpacityUpdater(FilterServiceBinder owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.service.applyOpacity(owner.service.settings.opacity);
	}
}
