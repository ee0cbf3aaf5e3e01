package com.syvirix.brightcom;

class ServiceRefresher implements Runnable {
	final MainActivity activity;

	ServiceRefresher(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Both widgets are updated with the activity as context.
		FilterService.updateLaunchWidget(this.activity);
		FilterService.updateOpacityWidget(this.activity);
	}
}
