/*
 * Mutable settings record shared by the service code. It is filled from SharedPreferences, with
 * defaults for missing keys.
 */
package com.syvirix.brightcom;

import android.content.SharedPreferences;
import android.graphics.Color;

class FilterSettings {
	/**
	 * currentOpacity is not loaded from prefs and starts at 0.
	 */
	int currentOpacity, opacity, bgColor, transitionFrom, transitionTo,
			duration;
	/**
	 * -1 means no ringer mode is saved, and setSilentMode restores only when the value is not -1.
	 */
	int ringerModeBefore = -1;
	boolean doTransition, showNotification, silentMode;

	FilterSettings(SharedPreferences prefs) {
		opacity = prefs.getInt("filterOpacity", 50);
		bgColor = prefs.getInt("bgColor", Color.BLACK);
		showNotification = prefs.getBoolean("showNotification", true);
		silentMode = prefs.getBoolean("silentMode", false);
		doTransition = prefs.getBoolean("doTransition", false);
		// The value is stored as "from:to"; the default "0:50" gives transitionFrom 0 and
		// transitionTo 50. A value without a colon, or with non-numeric parts, throws.
		String transition = prefs.getString("alpha_transition", "0:50");
		String[] opacities = transition.split(":");
		transitionFrom = Integer.parseInt(opacities[0]);
		transitionTo = Integer.parseInt(opacities[1]);
		duration = prefs.getInt("duration", 30);
	}
}
