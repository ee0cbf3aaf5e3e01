/*
 * While the filter is on, a full-screen View sits in an overlay window that is neither focusable
 * nor touchable, and its background colour and alpha come from FilterSettings. onStartCommand
 * turns each action into turnOn, turnOff, an opacity step or a scheduled fade. applyOpacity stores
 * the opacity and posts fadeAnimator on handler, and here it is reached through the binder. The
 * static active flag mirrors whether the view is attached and keeps turnOn and turnOff from
 * running twice. Each change is sent to the registered callbacks and pushed to both widget kinds.
 */
package com.syvirix.brightcom;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;

/**
 * Lays a translucent, coloured window over the whole screen. Bound clients reach it through
 * FilterServiceBinder; the settings screen, the widgets and the schedules send it actions.
 */
public class FilterService extends Service {
	/**
	 * The highest opacity the settings screen allows until allowGreaterOpacity is ticked.
	 */
	static final int MAX_ALLOWED_OPACITY = 80;
	/**
	 * Static, so widgets can read it through isActive without an instance. It is set right after
	 * addView and cleared right after removeView.
	 */
	static boolean active = false;

	/**
	 * Loaded from the default preferences in onCreate; turnOn, turnOff and applyOpacity read and
	 * change it in place.
	 */
	FilterSettings settings;
	View dimView;
	WindowManager windowManager;
	WindowManager.LayoutParams layoutParams;
	final Handler handler = new Handler();
	/**
	 * Callbacks registered through the binder. Each broadcast is wrapped in beginBroadcast and
	 * finishBroadcast, and these pairs must not nest.
	 */
	final RemoteCallbackList<StateChangedCallback> listeners = new RemoteCallbackList<StateChangedCallback>();
	/**
	 * Replaced on each scheduled start, and turnOff cancels whichever one is current.
	 */
	OpacityTransition scheduler;
	private FilterServiceBinder binder;
	private FadeAnimator fadeAnimator;

	static boolean isActive() {
		return active;
	}

	static void updateOpacityWidget(Context context) {
		updateWidgets(context, new OpacityWidgetProvider());
	}

	static void updateLaunchWidget(Context context) {
		updateWidgets(context, new LaunchWidgetProvider());
	}

	/**
	 * Calls the provider's onUpdate directly with all of its widget ids, so widgets refresh
	 * without any broadcast.
	 */
	private static void updateWidgets(Context context, AppWidgetProvider provider) {
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		provider.onUpdate(context, manager,
				manager.getAppWidgetIds(new ComponentName(context, provider.getClass())));
	}

	SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		settings = new FilterSettings(getPreferences());
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		dimView = new View(this);
		dimView.setBackgroundColor(settings.bgColor);
		// MATCH_PARENT in both directions plus FLAG_LAYOUT_IN_SCREEN covers the whole screen. The
		// not-focusable and not-touchable flags let touches and keys reach the apps below, and
		// TRANSLUCENT lets the alpha show through.
		layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT,
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
						: WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
				PixelFormat.TRANSLUCENT);
		scheduler = new OpacityTransition(this);
		binder = new FilterServiceBinder(this);
		fadeAnimator = new FadeAnimator(this);
		// From Android O a notification needs a channel; showNotification posts to this "filter"
		// channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
					.createNotificationChannel(new NotificationChannel("filter",
							getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, as a sticky restart can deliver, matches no action and only returns
		// START_STICKY.
		String action = intent == null ? null : intent.getAction();
		if ("syvirix.brightcom.action.TOGGLE".equals(action)) {
			if (active)
				turnOff();
			else
				turnOn();
		} else if ("syvirix.brightcom.action.STOP".equals(action)) {
			turnOff();
		} else if ("syvirix.brightcom.action.SCHEDULED".equals(action)) {
			turnOn();
			if (settings.doTransition) {
				// A cancelled transition stays stopped, so each start takes a new one.
				scheduler = new OpacityTransition(this);
				scheduler.setRange(settings.transitionFrom, settings.transitionTo);
				// duration is in seconds, so 10 becomes 10000 ms.
				scheduler.startFade(settings.duration * 1000);
			}
		} else if ("syvirix.brightcom.action.MORE_OPACITY".equals(action)) {
			// Each step is 5. For example, 78 with a cap of 80 gives 80, not 83.
			int max = getPreferences().getBoolean("allowGreaterOpacity", false) ? 100
					: MAX_ALLOWED_OPACITY;
			binder.setOpacity(Math.min(settings.opacity + 5, max));
		} else if ("syvirix.brightcom.action.LESS_OPACITY".equals(action)) {
			// Never goes below 0; for example, 3 goes to 0.
			binder.setOpacity(Math.max(settings.opacity - 5, 0));
		} else if ("syvirix.brightcom.action.LAUNCH".equals(action)) {
			turnOn();
			String app = getPreferences().getString("launch_app", null);
			// If no app is stored, or the package has no launch intent, the filter is still turned
			// on but nothing is opened.
			Intent launch = app == null ? null : getPackageManager().getLaunchIntentForPackage(app);
			if (launch != null)
				startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
		return START_STICKY;
	}

	private void turnOn() {
		if (active)
			return;
		settings.currentOpacity = settings.opacity;
		// Multiplying by 2.5 maps opacity 0–100 onto alpha 0–250; for example, 50 gives 125.
		dimView.getBackground().setAlpha(Math.round(2.5f * settings.opacity));
		windowManager.addView(dimView, layoutParams);
		active = true;
		if (settings.showNotification)
			showNotification(true);
		if (settings.silentMode)
			binder.setSilentMode(true);
		// Once the filter is on, any postponed start is over, so the flag that relabels the
		// settings toggle is removed.
		getPreferences().edit().remove("postponed").commit();
		sendEnabledChanged(true);
	}

	private void turnOff() {
		if (!active)
			return;
		// Stops the transition and any queued fade step before the view leaves the window.
		scheduler.cancel();
		handler.removeCallbacks(fadeAnimator);
		windowManager.removeView(dimView);
		if (settings.silentMode) {
			// Restores the ringer; the setting itself stays on.
			binder.setSilentMode(false);
			settings.silentMode = true;
		}
		active = false;
		// Passing true also removes the ongoing notification.
		stopForeground(true);
		sendEnabledChanged(false);
		// Bound clients such as MainActivity keep the service alive after this call, even though
		// the filter is off.
		stopSelf();
	}

	private void sendEnabledChanged(boolean enabled) {
		int n = listeners.beginBroadcast();
		for (int i = 0; i < n; i++) {
			try {
				// A dead client throws RemoteException; it is skipped so the remaining clients are
				// still told.
				listeners.getBroadcastItem(i).onEnabledChanged(enabled);
			} catch (RemoteException e) {
			}
		}
		listeners.finishBroadcast();
		updateOpacityWidget(this);
		updateLaunchWidget(this);
	}

	/**
	 * Fades to opacity, stores it and tells the notification, the widget and every callback.
	 */
	void applyOpacity(int opacity) {
		settings.opacity = opacity;
		// Removing first keeps only one fade pending, and that fade now heads for the new opacity.
		handler.removeCallbacks(fadeAnimator);
		handler.post(fadeAnimator);
		getPreferences().edit().putInt("filterOpacity", opacity).commit();
		// The notification text names the opacity, so it is rebuilt, without a ticker, while the
		// filter is on.
		if (active && settings.showNotification)
			showNotification(false);
		updateOpacityWidget(this);
		int n = listeners.beginBroadcast();
		for (int i = 0; i < n; i++) {
			try {
				listeners.getBroadcastItem(i).onOpacityChanged(opacity);
			} catch (RemoteException e) {
			}
		}
		listeners.finishBroadcast();
	}

	/**
	 * Shows the foreground notification, which names the opacity and opens the settings screen;
	 * withTicker also scrolls its text through the status bar.
	 */
	void showNotification(boolean withTicker) {
		String text = getString(R.string.notification, settings.opacity);
		Notification.Builder builder = new Notification.Builder(this)
				.setSmallIcon(R.drawable.ic_brightness_half)
				.setContentTitle(getString(R.string.app_name)).setContentText(text)
				.setOngoing(true).setContentIntent(PendingIntent.getActivity(this, 0,
						new Intent(this, MainActivity.class), 0));
		if (withTicker)
			builder.setTicker(text);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			builder.setChannelId("filter");
		// Id 1 is always used, so each call replaces the same ongoing notification and keeps the
		// service in the foreground.
		startForeground(1, builder.build());
	}
}
