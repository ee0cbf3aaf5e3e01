/*
 * Robolectric tests that drive FilterService through its start actions, its binder and the
 * widgets. They then check the overlay view's alpha, the stored preferences, the notification, the
 * ringer and the callbacks that were heard. The main looper is advanced by hand with idleFor, so
 * fades and transitions can be checked at chosen moments. start sends an intent through the
 * context and has Host deliver it, so the action has already run when start returns.
 */
package com.syvirix.brightcom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ProgressBar;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FilterServiceTest {
	/**
	 * Every callback value in arrival order: an Integer for opacity and a Boolean for on/off.
	 */
	private final List<Object> heard = new ArrayList<Object>();
	private final StateChangedCallbackStub callback = new StateChangedCallbackStub() {
		@Override
		public void onOpacityChanged(int opacity) {
			heard.add(opacity);
		}

		@Override
		public void onEnabledChanged(boolean isEnabled) {
			heard.add(isEnabled);
		}
	};
	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
	}

	private FilterService start(String action) {
		context.startService(new Intent(context, FilterService.class).setAction(action));
		Host.deliverStartedServices();
		return Host.service;
	}

	/**
	 * Starts the service, then a scheduled start that fades over the range in 10 s.
	 */
	private FilterService startScheduledFade(String range) {
		// The range string is "from:to"; the tests below treat its parts as transitionFrom and
		// transitionTo.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("doTransition", true)
				.putString("alpha_transition", range).putInt("duration", 10).commit();
		Host.startService();
		return start("syvirix.brightcom.action.SCHEDULED");
	}

	private static void idleFor(Duration duration) {
		shadowOf(Looper.getMainLooper()).idleFor(duration);
	}

	private static FilterServiceApi api(FilterService service) {
		// Wraps the service's binder in the client interface, as a bound client would see it.
		return FilterServiceStub.asInterface(service.onBind(null));
	}

	private static List<View> views(FilterService service) {
		return ((ShadowWindowManagerImpl) Shadow.extract(service.windowManager)).getViews();
	}

	/**
	 * ColorDrawable rounds the alpha it is given down by up to one.
	 */
	private static void assertAlpha(int expected, FilterService service) {
		// The tolerance of 1 allows, for example, 2.5 × 50 = 125 to read as 124.
		assertEquals(expected, ((ColorDrawable) service.dimView.getBackground()).getAlpha(), 1);
	}

	@Test
	public void toggleAddsAndRemovesTheOverlay() throws Exception {
		FilterService service = Host.startService();
		api(service).registerCallback(callback);
		start("syvirix.brightcom.action.TOGGLE");
		assertTrue(views(service).contains(service.dimView));
		// 125 is 2.5 × 50, the opacity when nothing is stored.
		assertAlpha(125, service);
		assertNotNull(shadowOf(service).getLastForegroundNotification());

		start("syvirix.brightcom.action.TOGGLE");
		assertTrue(views(service).isEmpty());
		assertTrue(shadowOf(service).isForegroundStopped());
		// The callback was registered before the first toggle, so it hears on, then off, and
		// nothing else.
		assertEquals(List.of(true, false), heard);
	}

	@Test
	public void setOpacityFadesToItAndStoresIt() throws Exception {
		FilterService service = Host.startService();
		start("syvirix.brightcom.action.TOGGLE");
		// Registered after the toggle, so only the opacity change is heard.
		api(service).registerCallback(callback);
		api(service).setOpacity(60);
		// After 100 ms the fade from 125 toward 150 is partway there; one second later it has
		// arrived.
		idleFor(Duration.ofMillis(100));
		assertAlpha(140, service);
		idleFor(Duration.ofSeconds(1));
		assertAlpha(150, service);
		assertEquals(60, PreferenceManager.getDefaultSharedPreferences(context).getInt("filterOpacity", 0));
		assertEquals(List.of(60), heard);
	}

	@Test
	public void silentModeSilencesTheRingerWhileTheFilterIsOn() {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("silentMode", true).commit();
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Starting from vibrate shows that turning off restores the earlier mode rather than a
		// fixed one.
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		Host.startService();
		start("syvirix.brightcom.action.TOGGLE");
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		start("syvirix.brightcom.action.TOGGLE");
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
	}

	@Test
	public void scheduledStartWithTransitionStepsToTheTarget() {
		FilterService service = startScheduledFade("10:20");
		assertTrue(FilterService.isActive());
		// The fade starts at transitionFrom, 10, which is alpha 25.
		assertAlpha(25, service);
		idleFor(Duration.ofSeconds(5));
		// Half of the 10 s has passed, so the opacity is halfway through 10 to 20, which is 15.
		assertEquals(15, service.settings.currentOpacity);
		idleFor(Duration.ofSeconds(6));
		// After the end, the opacity stays at transitionTo: 20, which is alpha 50.
		assertEquals(20, service.settings.currentOpacity);
		assertAlpha(50, service);
	}

	@Test
	public void scheduledStartFromTheShownOpacityStillFadesStepByStep() {
		// From 50 to 60 over 10 s is one step per second, so after one second the opacity is 51.
		FilterService service = startScheduledFade("50:60");
		idleFor(Duration.ofSeconds(1));
		assertEquals(51, service.settings.currentOpacity);
	}

	@Test
	public void scheduledStartWithAnEmptyRangeOrNoDurationShowsTheTarget() throws Exception {
		FilterService service = startScheduledFade("40:40");
		// When from equals to, the fade simply holds 40.
		idleFor(Duration.ofSeconds(11));
		assertEquals(40, service.settings.currentOpacity);

		// A duration of zero is set through the binder, and the next scheduled start then shows
		// transitionTo at once.
		api(service).setTransition(true, 10, 20, 0);
		start("syvirix.brightcom.action.SCHEDULED");
		idleFor(Duration.ofSeconds(1));
		assertEquals(20, service.settings.currentOpacity);
	}

	@Test
	public void opacityWidgetButtonsStepWithinTheAllowedRange() {
		// Without allowGreaterOpacity, 78 + 5 goes past the cap of 80, so the plus button gives
		// 80.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("filterOpacity", 78).commit();
		Host.startService();
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
		int id = widgets.createWidget(OpacityWidgetProvider.class, R.layout.opacity_widget);
		widgets.getViewFor(id).findViewById(R.id.button_plus).performClick();
		Host.deliverStartedServices();
		idleFor(Duration.ofSeconds(1));
		assertEquals(80, ((ProgressBar) widgets.getViewFor(id).findViewById(R.id.filterOpacity)).getProgress());

		widgets.getViewFor(id).findViewById(R.id.icon).performClick();
		Host.deliverStartedServices();
		assertTrue(FilterService.isActive());
		// Seventeen steps of 5 would take 80 below 0, which tests the floor.
		for (int i = 0; i < 17; i++)
			start("syvirix.brightcom.action.LESS_OPACITY");
		idleFor(Duration.ofSeconds(2));
		assertEquals(0, ((ProgressBar) widgets.getViewFor(id).findViewById(R.id.filterOpacity)).getProgress());
	}

	@Test
	public void launchWidgetTurnsTheFilterOnAndOpensTheChosenApp() {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("launch_app", context.getPackageName()).commit();
		Host.startService();
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
		int id = widgets.createWidget(LaunchWidgetProvider.class, R.layout.launch_widget);
		widgets.getViewFor(id).performClick();
		Host.deliverStartedServices();
		assertTrue(FilterService.isActive());
		assertEquals(MainActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void everyBinderCallWorksThroughTheProxy() throws Exception {
		FilterService service = Host.startService();
		// Wraps the binder in FilterServiceProxy directly, so every call goes through the proxy.
		FilterServiceApi api = new FilterServiceProxy(service.onBind(null));
		api.registerCallback(callback);
		assertFalse(api.isEnabled());
		start("syvirix.brightcom.action.TOGGLE");
		assertTrue(api.isEnabled());

		api.setOpacity(40);
		api.setBackgroundColor(Color.RED);
		idleFor(Duration.ofSeconds(1));
		assertEquals(40, api.getOpacity());
		// The alpha byte is forced to full so that only the RGB part is compared.
		assertEquals(Color.RED, ((ColorDrawable) service.dimView.getBackground()).getColor() | 0xff000000);
		// Opacity 40 gives alpha 100.
		assertAlpha(100, service);

		api.setScreenDimmed(true);
		api.setButtonDimmed(true);
		idleFor(Duration.ofMillis(10));
		// Dimming sets screenBrightness to 0.1 and buttonBrightness to 0 on the overlay's layout
		// params.
		assertEquals(0.1f, service.layoutParams.screenBrightness, 0f);
		assertEquals(0f, service.layoutParams.buttonBrightness, 0f);

		api.setTransition(true, 5, 60, 90);
		assertTrue(service.settings.doTransition);
		assertEquals(60, service.settings.transitionTo);
		api.setNotificationEnabled(false);
		// Turning the notification off takes the service out of the foreground.
		assertTrue(shadowOf(service).isForegroundStopped());
		api.setSilentMode(true);
		assertEquals(AudioManager.RINGER_MODE_SILENT,
				((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());

		api.unregisterCallback(callback);
		start("syvirix.brightcom.action.STOP");
		// The callback is unregistered before STOP, so the off event is not in heard.
		assertEquals(List.of(true, 40, 40), heard);
	}
}
