/*
 * Runnable that refreshes only the opacity widgets, using MainActivity as context; it is handed to
 * CommitPreferencesTask when showNotification changes.
 */
package com.syvirix.brightcom;

class OpacityWidgetRefresher implements Runnable {
	final MainActivity activity;

	OpacityWidgetRefresher(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Only the opacity widget is updated here.
		FilterService.updateOpacityWidget(this.activity);
	}
}
