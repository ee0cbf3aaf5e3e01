package com.syvirix.brightcom;

import android.content.SharedPreferences;
import android.os.RemoteException;

/**
 * Steps opacity from startOpacity to targetOpacity. setRange must run before startFade.
 */
class OpacityTransition implements Runnable {
	final FilterService service;
	private long lastUpdateTime;
	private int delay, direction;
	private int startOpacity, targetOpacity;
	private boolean stopped;
	private SharedPreferences prefs;

	OpacityTransition(FilterService service) {
		this.service = service;
		this.stopped = false;
		this.prefs = this.service.getPreferences();
	}

	private void applyOpacity(int opacity) {
		// The time of each step is kept so run can tell how many steps are due.
		lastUpdateTime = System.currentTimeMillis();
		
		// Prevents from over-opacified filter
		if (   (direction > 0 && opacity  > this.targetOpacity) 
			|| (direction < 0 && opacity < this.targetOpacity) ) {
			// A catch-up jump of several steps is clamped so it never passes targetOpacity.
			opacity = this.targetOpacity;
		}

		service.settings.currentOpacity = opacity;
		service.settings.opacity = opacity;
		service.dimView.getBackground().setAlpha(Math.round(2.5f *  opacity));
		service.dimView.postInvalidate();
		if (FilterService.active && service.settings.showNotification)
			service.showNotification(false);

		// Each step is stored under "filterOpacity", updated in the widget and sent to every
		// callback.
		prefs.edit().putInt("filterOpacity", opacity).commit();

		FilterService.updateOpacityWidget(service);

		int n = service.listeners.beginBroadcast();
		// Indexes count down from n to 1 as i - 1. A RemoteException from one callback is ignored
		// so the rest still get the value.
		for (int i = n; i > 0; --i) {
			try {
				service.listeners.getBroadcastItem(i - 1).onOpacityChanged(
						opacity);
			} catch (RemoteException e) {
			}
		}
		service.listeners.finishBroadcast();
	}

	public void cancel() {
		// Nothing in this class clears stopped, so a cancelled transition stays stopped.
		if (!this.stopped) {
			this.stopped = true;
			service.handler.removeCallbacks(this);
		}
	}

	/**
	 * Delay per step is the total over the number of steps: 30000 ms from 0 to 50 gives 600 ms.
	 * abs covers falling ranges. An empty range counts as one step, and a delay is at least 1 ms.
	 */
	public void startFade(int duration) {
		
		// delay between two opacity steps
		this.delay = Math.max(1,
				Math.abs(duration / Math.max(1, Math.abs(targetOpacity - startOpacity))));
		
		//Apply start opacity. When it already shows, the fade still counts from now.
		lastUpdateTime = System.currentTimeMillis();
		if (service.settings.currentOpacity != this.startOpacity)
			applyOpacity(startOpacity);
		// The first step runs one delay after the start opacity is shown.
		service.handler.postDelayed(this, this.delay);
	}

	// Sets the limit for opacity. Includes automatic direction. 
	public void setRange(int startOpacity, int targetOpacity) {
		this.startOpacity = startOpacity;
		this.targetOpacity = targetOpacity;
		this.direction = startOpacity < targetOpacity ? 1 : -1;
	}

	public void run() {
		// Late runs catch up: with a 600 ms delay and 1500 ms elapsed, 2 steps are applied and the
		// next run is posted in 600 - 300 = 300 ms.
		int elapsed = (int) (System.currentTimeMillis() - lastUpdateTime);
		if (elapsed < delay)
			elapsed = delay;
		if (!this.stopped) {
 			applyOpacity(service.settings.currentOpacity 
					+ direction * (elapsed / delay ));
			if (service.settings.currentOpacity != this.targetOpacity)
				service.handler
						.postDelayed(this, delay - elapsed % delay);
		}
	}
}
