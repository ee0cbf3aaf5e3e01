/*
 * Handler task that repaints the dim overlay with the stored background color and then applies the
 * stored opacity on top of that new color.
 */
package com.syvirix.brightcom;

class ColorOpacityUpdater implements Runnable {
	final FilterServiceBinder owner;

	ColorOpacityUpdater(FilterServiceBinder owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.service.dimView.setBackgroundColor(owner.service.settings.bgColor);
		owner.service.applyOpacity(owner.service.settings.opacity);
	}
}
