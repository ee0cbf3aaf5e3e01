/*
 * Service-side implementation of FilterServiceApi. Each call writes into the FilterService's
 * shared settings or layout params. Where the overlay has to change, it posts one of three
 * reusable Runnables to the service handler, so view work is queued there rather than done on the
 * calling binder thread. Layout updates are posted only while the service is active; otherwise the
 * new params are only stored.
 */
package com.syvirix.brightcom;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.view.WindowManager;

class FilterServiceBinder extends FilterServiceStub {
	final FilterService service;
	final Runnable opacityRunnable = new OpacityUpdater(this);
	final Runnable colorRunnable = new ColorOpacityUpdater(this);
	final Runnable layoutRunnable = new LayoutUpdater(this);

	FilterServiceBinder(FilterService service) {
		this.service = service;
	}

	@Override
	public void setBackgroundColor(int bgColor) {
		service.settings.bgColor = bgColor;
		service.handler.post(colorRunnable);
	}

	@Override
	public void registerCallback(StateChangedCallback callback) {
		if (callback != null)
			service.listeners.register(callback);
	}

	@Override
	public void setScreenDimmed(boolean dimmed) {
		// Undimming takes away the brightness override and returns to the system brightness.
		if (dimmed)
			service.layoutParams.screenBrightness = 0.1f;
		else
			service.layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
		// While inactive, the new brightness only stays in layoutParams.
		if (isEnabled())
			service.handler.post(layoutRunnable);
	}

	@Override
	public void setTransition(boolean doTransition, int transitionFrom,
			int transitionTo, int duration) {
		service.settings.doTransition = doTransition;
		service.settings.transitionFrom = transitionFrom;
		service.settings.transitionTo = transitionTo;
		service.settings.duration = duration;
	}

	@Override
	public boolean isEnabled() {
		return FilterService.isActive();
	}

	@Override
	public int getOpacity() {
		return service.settings.opacity;
	}

	@Override
	public void setOpacity(int opacity) {
		// Only a changed value cancels service.scheduler and reposts, so repeating the current
		// opacity does nothing.
		if (service.settings.opacity != opacity) {
			service.scheduler.cancel();
			service.settings.opacity = opacity;
			service.handler.post(opacityRunnable);
		}
	}

	@Override
	public void unregisterCallback(StateChangedCallback callback) {
		if (callback != null)
			service.listeners.unregister(callback);
	}

	@Override
	public void setButtonDimmed(boolean dimmed) {
		// buttonBrightness exists only from API 8, so on older releases the call has no effect at
		// all.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			if (dimmed)
				service.layoutParams.buttonBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_OFF;
			else
				service.layoutParams.buttonBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
			if (isEnabled())
				service.handler.post(layoutRunnable);
		}
	}

	@Override
	public void setNotificationEnabled(boolean enabled) {
		service.settings.showNotification = enabled;
		// While active, enabling shows the notification and disabling calls stopForeground(true),
		// which drops it. While inactive, only the flag is stored.
		if (enabled && isEnabled())
			service.showNotification(false);
		else if (isEnabled())
			service.stopForeground(true);
	}

	@Override
	public void setSilentMode(boolean silentMode) {
		service.settings.silentMode = silentMode;

		// Reads the static flag directly; the ringer is touched only while the filter is active.
		if (FilterService.active) {
			AudioManager am = (AudioManager) service
					.getSystemService(Context.AUDIO_SERVICE);

			if (silentMode) {
				// The current ringer mode is saved before silencing so that turning silent mode
				// off can restore it.
				service.settings.ringerModeBefore = am.getRingerMode();
				am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			} else {
				// Restores only when a mode was saved and the phone is still silent, so a mode
				// changed in between is left alone.
				if (service.settings.ringerModeBefore != -1
						&& am.getRingerMode() == AudioManager.RINGER_MODE_SILENT)
					am.setRingerMode(service.settings.ringerModeBefore);
			}
		}
	}
}
