package com.syvirix.brightcom;

import android.content.SharedPreferences;
import android.os.AsyncTask;

/**
 * Commits the preferences in a background thread and runs the callback if the commit succeeded
 */
class CommitPreferencesTask extends AsyncTask<Void, Void, Void> {

	final MainActivity activity;
	final SharedPreferences preferences;
	final Runnable callback;

	CommitPreferencesTask(MainActivity activity, SharedPreferences preferences, Runnable callback) {
		this.activity = activity;
		this.preferences = preferences;
		this.callback = callback;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Commits on this background thread. The callback runs here, not on the UI thread, and
		// only if the commit succeeds.
		if (preferences.edit().commit() && callback != null) {
			callback.run();
		}
		return null;
	}
}
