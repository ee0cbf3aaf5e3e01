/*
 * Checks preference widgets by driving their real views rather than by setting values directly: a
 * range bar moved with touch events, a time picker dialog, and a list of launcher apps. Each test
 * stores any preference it needs before openSettings builds MainActivity, then reads the results
 * back from the activity's prefs or from the service that Host started. find and drag work on
 * views that were never attached to a window, which is why the tests lay out the range bar
 * themselves.
 */
package com.syvirix.brightcom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TimePicker;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
	private FilterService service;

	@Before
	public void startService() {
		service = Host.startService();
	}

	private static MainActivity openSettings() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Depth-first search that returns the view itself when it matches, otherwise the first match
	 * among its children in order, or null when none matches.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view))
			return type.cast(view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * All three events share one timestamp and a fixed y of 5, inside the 50-pixel-high layout
	 * below, so only the x positions matter.
	 */
	private static void drag(View view, float fromX, float toX) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, 5, 0));
	}

	@Test
	public void draggingTheTransitionRangeStoresItUpToMaxAllowed() {
		// Written before the activity is built, so the screen starts with transitions turned on.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("doTransition", true).commit();
		MainActivity activity = openSettings();
		View row = activity.findPreference("alpha_transition").getView(null, activity.getListView());
		RangeSeekBarView bar = find(row, RangeSeekBarView.class);
		// 1000 pixels between the thumbs' centres at min and at max, one per thousandth.
		float left = 12 * bar.getResources().getDisplayMetrics().density;
		// With a density of 1, left is 12 and the bar is 1024 pixels wide, leaving exactly 1000
		// between the two ends.
		bar.layout(0, 0, Math.round(1000 + 2 * left), 50);

		// Drags to the far end; the stored upper value is 80, not 100, which is the cap the test
		// name refers to.
		drag(bar, left + 500, left + 1000);
		assertEquals("0:80", activity.prefs.getString("alpha_transition", null));
		// Grabs the lower thumb at 0 and moves it 200 pixels, and 200 of 1000 is stored as 20.
		drag(bar, left, left + 200);
		assertEquals("20:80", activity.prefs.getString("alpha_transition", null));
		assertEquals(20, service.settings.transitionFrom);
		assertEquals(80, service.settings.transitionTo);
	}

	@Test
	public void timePreferenceClosedWithATimeStoresItsMillis() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("schedule", true).commit();
		MainActivity activity = openSettings();
		DialogPreference finalTime = (DialogPreference) activity.findPreference("finalTime");
		finalTime.performClick(activity.getPreferenceScreen());
		// The picker is looked up inside the dialog's own view tree, since it belongs to the
		// dialog and not to the activity.
		TimePicker picker = find(finalTime.getDialog().getWindow().getDecorView(), TimePicker.class);
		picker.setHour(22);
		picker.setMinute(0);
		((AlertDialog) finalTime.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// 22 hours times 3,600,000 milliseconds gives 79,200,000, the time of day counted from
		// midnight.
		assertEquals(79200000, activity.prefs.getInt("finalTime", 0));
		// Some formatters put a narrow no-break space before PM; replacing it makes the text match
		// either way.
		assertEquals("10:00 PM", finalTime.getSummary().toString().replace('\u202f', ' '));
	}

	/**
	 * Registers a fake app whose main activity answers the launcher intent, so the app list can
	 * find it.
	 */
	private static void addLauncherApp(String packageName, String label) {
		ResolveInfo app = new ResolveInfo();
		app.nonLocalizedLabel = label;
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = packageName;
		app.activityInfo.name = packageName + ".Main";
		app.activityInfo.applicationInfo = new ApplicationInfo();
		app.activityInfo.applicationInfo.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), app);
	}

	@Test
	public void appListShowsLauncherAppsByLabelAndStoresThePick() {
		addLauncherApp("org.example.zeta", "zeta");
		addLauncherApp("org.example.alpha", "Alpha");
		MainActivity activity = openSettings();
		activity.findPreference("launch_app").performClick(activity.getPreferenceScreen());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter apps = dialog.getListView().getAdapter();
		StringBuilder labels = new StringBuilder();
		for (int i = 0; i < apps.getCount(); i++)
			labels.append(((Map<?, ?>) apps.getItem(i)).get("entry")).append(';');
		// The list is ordered by label and includes the app's own launcher entry between the two
		// added apps.
		assertEquals("Alpha;Screen Filter;zeta;", labels.toString());

		// Item 2 is zeta in that ordering, and its package name is what gets stored.
		shadowOf(dialog).clickOnItem(2);
		assertEquals("org.example.zeta", activity.prefs.getString("launch_app", null));
	}
}
