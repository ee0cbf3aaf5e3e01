/*
 * Builds the home-screen widget's remote views on each update. Three pending intents send toggle,
 * more-opacity and less-opacity actions to FilterService, and the icon image reflects whether the
 * filter service is active. The progress bar and icon tint are read from the shared preferences
 * file, and the same view set is then applied to every widget id passed in.
 */
package com.syvirix.brightcom;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.widget.RemoteViews;

public class OpacityWidgetProvider extends AppWidgetProvider {
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// All three pending intents use request code 0 and differ only in action, which is enough
		// to keep them distinct pending intents.
		PendingIntent toggle = PendingIntent.getService(context, 0,
				new Intent(context, FilterService.class)
						.setAction("syvirix.brightcom.action.TOGGLE"), 0);
		PendingIntent moreOpacity = PendingIntent.getService(context, 0,
				new Intent(context, FilterService.class)
						.setAction("syvirix.brightcom.action.MORE_OPACITY"), 0);
		PendingIntent lessOpacity = PendingIntent.getService(context, 0,
				new Intent(context, FilterService.class)
						.setAction("syvirix.brightcom.action.LESS_OPACITY"), 0);

		RemoteViews widget = new RemoteViews(context.getPackageName(), R.layout.opacity_widget);
		widget.setOnClickPendingIntent(R.id.icon, toggle);
		widget.setOnClickPendingIntent(R.id.button_less, lessOpacity);
		widget.setOnClickPendingIntent(R.id.button_plus, moreOpacity);
		if (FilterService.isActive()) {
			widget.setImageViewResource(R.id.icon, R.drawable.ic_brightness_half);
		} else {
			widget.setImageViewResource(R.id.icon, R.drawable.ic_brightness_full);
		}

		// Multi-process mode is requested on Honeycomb and later so values written by another
		// process are re-read; older versions fall back to private mode.
		SharedPreferences preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
		widget.setInt(R.id.filterOpacity, "setProgress", preferences.getInt("filterOpacity", 50));
		// The icon tint is applied only after Eclair MR1. It defaults to 0x33b5e5 when no color is
		// stored.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) widget.setInt(R.id.icon, "setColorFilter", preferences.getInt("widget_color", 0x33b5e5));

		appWidgetManager.updateAppWidget(appWidgetIds, widget);
	}
}
