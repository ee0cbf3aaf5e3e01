/*
 * Test host for the service side of the app: startService clears the static active flag, makes
 * AsyncTasks run inline, creates a single FilterService and registers its binder so that later
 * bindService calls reach that instance. Call it before building any activity;
 * deliverStartedServices then hands intents queued by startService to that same instance.
 */
package com.syvirix.brightcom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Does for the app what Android does and Robolectric leaves out: creates FilterService, hands its
 * binder to bindService, and delivers the intents sent to it with startService.
 */
class Host {
	static FilterService service;

	static FilterService startService() {
		// Static, so a value set by an earlier test would otherwise carry over.
		FilterService.active = false;
		// AsyncTasks run at once, so none outlives its test.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Application app = RuntimeEnvironment.getApplication();
		service = Robolectric.setupService(FilterService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, FilterService.class), service.onBind(null));
		return service;
	}

	static void deliverStartedServices() {
		Intent intent;
		// Drains the queue in the order it was sent; an intent queued while one is being handled
		// is delivered in the same loop.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
			service.onStartCommand(intent, 0, 0);
	}
}
