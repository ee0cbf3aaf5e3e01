/*
 * Handler task that moves currentOpacity one unit toward opacity on each run and sets the overlay
 * alpha from it. It reposts itself every 20 ms until the two values match.
 */
package com.syvirix.brightcom;

class FadeAnimator implements Runnable {
	final FilterService service;

	FadeAnimator(FilterService service) {
		this.service = service;
	}

	@Override
	public void run() {
		int sign = service.settings.currentOpacity < service.settings.opacity ? 1
				: -1;
		service.settings.currentOpacity += sign;
		// Alpha is 2.5 times the opacity, rounded; for example, opacity 40 gives alpha 100.
		service.dimView.getBackground().setAlpha(
				Math.round(2.5f * service.settings.currentOpacity));
		service.dimView.postInvalidate();
		if (service.settings.currentOpacity != service.settings.opacity)
			service.handler.postDelayed(this, 20);
	}
}
