/*
 * Runs one Robolectric test through JUnit from a plain main method, so the app can be started
 * outside a test suite and its settings screen printed as text. The test starts the service host,
 * builds the activity named by the package's launcher intent, and lets the main looper run. It
 * then prints the title, one line per preference row, the toggle's title and the service's
 * opacity. Any failure's trace is printed and sets the exit code.
 */
package com.syvirix.brightcom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric as the launcher does, and prints what its screen shows.
 */
public class Launcher {
	public static void main(String[] args) {
		// Has Robolectric instrument the Android classes itself instead of loading preinstrumented
		// jars.
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		Result result = new JUnitCore().run(Start.class);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		// Exit status 0 only when the test passed, so scripts can check it.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/**
	 * The texts and tick boxes that a row of the settings screen shows.
	 */
	static String shown(View view) {
		// Checked first because a CompoundButton is also a TextView; reversing the order would
		// print its label instead of a tick box.
		if (view instanceof CompoundButton)
			return ((CompoundButton) view).isChecked() ? " [x]" : " [ ]";
		// Empty texts add nothing, so no double spaces appear; for example a row with a title
		// "Opacity" and a ticked box gives " Opacity [x]".
		if (view instanceof TextView)
			return ((TextView) view).getText().length() == 0 ? "" : " " + ((TextView) view).getText();
		String text = "";
		// The instanceof test in the loop condition makes any other view give an empty string.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			text += shown(((ViewGroup) view).getChildAt(i));
		return text;
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Start {
		@Test
		public void start() throws Exception {
			Application app = RuntimeEnvironment.getApplication();
			// Must come before the activity is built so that its bindService call finds the
			// registered binder.
			Host.startService();
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Class<? extends Activity> launcherActivity = Class.forName(
					launch.getComponent().getClassName()).asSubclass(Activity.class);
			MainActivity activity = (MainActivity) Robolectric.buildActivity(launcherActivity, launch)
					.setup().get();
			// Runs the tasks the activity posted while starting, such as the service connection,
			// before anything is read.
			shadowOf(Looper.getMainLooper()).idle();

			PreferenceScreen screen = activity.getPreferenceScreen();
			System.out.println(activity.getTitle());
			for (int i = 0; i < screen.getPreferenceCount(); i++)
				System.out.println(" " + shown(screen.getPreference(i).getView(null, activity.getListView())));
			System.out.println("toggle: " + screen.findPreference("toggle").getTitle());
			System.out.println("opacity: " + activity.filterService.getOpacity() + "%");
		}
	}
}
