/*
 * Dialog preference that edits a time of day with a TimePicker and stores it as an int through
 * TimeOfDay's millisecond form. The picker is built in onCreateDialogView and filled from the held
 * time in onBindDialogView. On OK, the picker's hour and minute are written back, the summary is
 * refreshed, and the value is persisted if the change listener accepts it.
 */
package com.syvirix.brightcom;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

import com.syvirix.brightcom.util.TimeOfDay;

import java.text.DateFormat;
import java.util.TimeZone;

public class TimePreference extends DialogPreference {
	private TimeOfDay time = new TimeOfDay();
	private TimePicker timePicker = null;

	public TimePreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		setPositiveButtonText(android.R.string.ok);
		setNegativeButtonText(android.R.string.cancel);
	}

	@Override
	public CharSequence getSummary() {
		String timeString = null;
		if (time != null) {
			DateFormat formatter = android.text.format.DateFormat.getTimeFormat(getContext());
			// Formatted in UTC so the stored millisecond count is not shifted by the device's
			// time-zone offset.
			formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
			timeString = formatter.format(time.getMillis());
		}
		return(timeString);
	}

	@Override
	protected void onBindDialogView(View v) {
		super.onBindDialogView(v);
		// timePicker is assigned in onCreateDialogView, which runs before the dialog view is
		// bound.
		timePicker.setCurrentHour(time.getHour());
		timePicker.setCurrentMinute(time.getMinute());
	}

	@Override
	protected View onCreateDialogView() {
		timePicker = new TimePicker(getContext());
		timePicker.setIs24HourView(android.text.format.DateFormat.is24HourFormat(getContext()));
		return(timePicker);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);

		if (positiveResult) {
			time.setHour(timePicker.getCurrentHour()).setMinute(timePicker.getCurrentMinute());

			setSummary(getSummary());
			if (callChangeListener(time.getMillis())) {
				persistInt(time.getMillis());
			}
		}
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return(a.getInt(index, 0));
	}


	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		if (restoreValue) {
			// A missing stored value reads as 0.
			time.setMillis(getPersistedInt(0));
		} else {
			time.setMillis((Integer) defaultValue);
		}
		setSummary(getSummary());
	}
}
