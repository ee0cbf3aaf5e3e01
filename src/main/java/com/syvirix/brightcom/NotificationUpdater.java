package com.syvirix.brightcom;

class NotificationUpdater implements Runnable {
	final MainActivity activity;

	NotificationUpdater(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Only the opacity widget is updated here.
		FilterService.updateOpacityWidget(this.activity);
	}
}
