/*
 * Runnable that refreshes both the launch widgets and the opacity widgets, using MainActivity as
 * context; it is handed to CommitPreferencesTask when launch_app changes.
 */
package com.syvirix.brightcom;

class WidgetRefresher implements Runnable {
	final MainActivity activity;

	WidgetRefresher(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Both widgets are updated with the activity as context.
		FilterService.updateLaunchWidget(this.activity);
		FilterService.updateOpacityWidget(this.activity);
	}
}
