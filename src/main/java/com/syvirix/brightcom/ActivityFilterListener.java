/*
 * Receives filter state callbacks and wraps each opacity or on/off change in a runnable that the
 * held activity runs on its UI thread.
 */
package com.syvirix.brightcom;

/**
 * Forwards filter state changes to the UI thread
 */
class ActivityFilterListener extends StateChangedCallbackStub {
	final MainActivity activity;

	ActivityFilterListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onOpacityChanged(int opacity) {
		activity.runOnUiThread(new OpacityUpdateRunnable(this, opacity));
	}

	@Override
	public void onEnabledChanged(boolean enabled){
		activity.runOnUiThread(new FilterUpdateRunnable(this, enabled));
	}
}
