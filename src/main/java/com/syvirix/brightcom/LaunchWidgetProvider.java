/*
 * Builds the view of every launch widget. The icon shows FilterService.isActive at the moment of
 * the update, and a tap sends the LAUNCH action to FilterService, which turns the filter on and
 * starts the chosen app.
 */
package com.syvirix.brightcom;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

/**
 * Widget whose icon shows whether the filter is on; a tap turns it on and opens the app chosen in
 * ActivityListPreference.
 */
public class LaunchWidgetProvider extends AppWidgetProvider {
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		RemoteViews widget = new RemoteViews(context.getPackageName(), R.layout.launch_widget);
		// getService reaches FilterService directly. Request code 0 and the fixed action give
		// every widget the same PendingIntent.
		widget.setOnClickPendingIntent(R.id.icon, PendingIntent.getService(context, 0,
				new Intent(context, FilterService.class)
						.setAction("syvirix.brightcom.action.LAUNCH"), 0));
		// The state is read only at update time, so FilterService calls updateLaunchWidget on
		// every on/off change to keep the icon current.
		widget.setImageViewResource(R.id.icon, FilterService.isActive()
				? R.drawable.ic_brightness_half : R.drawable.ic_brightness_full);
		appWidgetManager.updateAppWidget(appWidgetIds, widget);
	}
}
