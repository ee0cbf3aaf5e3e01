/*
 * Preference with a single seek bar offset by min, so progress 0 means value min. Limits, a cap
 * (maxAllowed), a snapping interval and left/right unit labels come from XML attributes in two
 * namespaces. Each progress change is clamped, snapped, offered to the change listener, and then
 * persisted as an int or rolled back. setValue and setMaxAllowed move the bar, which sends them
 * through the same progress callback.
 */
package com.syvirix.brightcom;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {

	private final String logTag = getClass().getName();
	private int maxAllowed;
	private int max = 100;
	private int min = 0;
	private int interval = 1;
	private int value;
	private SeekBar seekBar;
	private TextView valueView;
	private String unitsLeft = "";
	private String unitsRight = "";


	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
	}

	public SeekBarPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(attrs);
	}

	private String getStringAttribute(AttributeSet attrs, String namespace, String name, String defaultValue) {
		String value = attrs.getAttributeValue(namespace, name);
		return (value != null) ? value : defaultValue;
	}

	private void readAttributes(AttributeSet attrs) {
		max = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android",
				"max", 100);
		min = attrs.getAttributeIntValue("http://brightcom.syvirix.com",
				"min", 0);
		maxAllowed = attrs.getAttributeIntValue("http://brightcom.syvirix.com",
				"maxAllowed", max);
		// A cap read from XML that is above max is lowered to max.
		if (maxAllowed > max) maxAllowed = max;
		unitsLeft = getStringAttribute(attrs, "http://brightcom.syvirix.com",
				"unitsLeft", "");
		// unitsRight falls back to the plain "units" attribute, then to an empty string.
		unitsRight = getStringAttribute(attrs, "http://brightcom.syvirix.com",
				"unitsRight", getStringAttribute(attrs, "http://brightcom.syvirix.com",
						"units", ""));

		// A non-numeric interval is logged and the step of 1 is kept.
		try {
			String newInterval = attrs.getAttributeValue("http://brightcom.syvirix.com",
					"interval");
			if (newInterval != null)
				interval = Integer.parseInt(newInterval);
		} catch (Exception e) {
			Log.e(logTag, "Invalid interval value", e);
		}
	}

	/**
	 * Updates the maximum allowed value for the seekbar
	 *
	 * @param maxAllowed new maximum allowed value
	 */
	public void setMaxAllowed(int maxAllowed) {
		if (maxAllowed != this.maxAllowed) {
			this.maxAllowed = maxAllowed;

			// Only a value above the new cap moves the bar; the resulting progress callback clamps
			// and persists it. seekBar must exist here.
			if (value > this.maxAllowed)
				seekBar.setProgress(this.maxAllowed - min);
		}
	}

	/**
	 * Updates current value
	 *
	 * @param newValue new value
	 */
	public void setValue(int newValue) {
		// With a view, the bar moves first, so the progress callback still sees the old value and
		// runs the change path.
		if (seekBar != null)
			seekBar.setProgress(newValue - min);
		value = newValue;
	}


	@Override
	public void onBindView(View view) {
		super.onBindView(view);

		try {
			// valueView and seekBar are null if onCreateView failed; the catch logs that instead
			// of throwing.
			valueView.setText(String.valueOf(value));
			valueView.setMinimumWidth(30);
			seekBar.setProgress(value - min);

		} catch (Exception e) {
			Log.e(logTag, "Error updating seek bar preference", e);
		}
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		RelativeLayout layout = null;

		try {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
					(Context.LAYOUT_INFLATER_SERVICE);
			layout = (RelativeLayout) inflater.inflate(R.layout.seek_bar_preference, parent, false);

			seekBar = (SeekBar) layout.findViewById(R.id.seekbar);
			// The bar covers max - min steps, for example min 10 and max 60 give progress 0 to 50.
			seekBar.setMax(max - min);
			seekBar.setOnSeekBarChangeListener(this);

			valueView = (TextView) layout.findViewById(R.id.seekBarPrefValue);

			TextView unitsRightView = (TextView) layout.findViewById(R.id.seekBarPrefUnitsRight);
			unitsRightView.setText(unitsRight);
			TextView unitsLeftView = (TextView) layout.findViewById(R.id.seekBarPrefUnitsLeft);
			unitsLeftView.setText(unitsLeft);

		} catch (Exception e) {
			Log.e(logTag, "Error creating seek bar preference", e);
		}

		return layout;
	}

	@Override
	protected Object onGetDefaultValue(TypedArray typedArray, int index) {
		return typedArray.getInt(index, 50);
	}

	@Override
	public void onProgressChanged(SeekBar seek, int progress, boolean fromTouch) {
		// Checks run in order: cap, then max, then min, and snapping only if none applied.
		// Example: min 0, interval 5, progress 23 gives 4.6, rounded to 5, so the value is 25.
		int newValue = progress + min;
		if (newValue != value) {
			if (newValue > maxAllowed) {
				newValue = maxAllowed;
			} else if (newValue > max) {
				newValue = max;
			} else if (newValue < min) {
				newValue = min;
			} else if (interval != 1 && newValue % interval != 0) {
				newValue = Math.round(((float) newValue) / interval) * interval;
			}

			// On rejection, setProgress re-enters this method with newValue equal to value, so the
			// inequality check stops it there.
			if (!callChangeListener(newValue)) {
				if (seek != null)
					seek.setProgress(value - min);
				return;
			}

			// For example, progress 23 snapped to 25 moves the thumb to 25.
			if (newValue - min != progress)
				seek.setProgress(newValue - min);
			value = newValue;
			if (valueView != null)
				valueView.setText(String.valueOf(newValue));
			persistInt(newValue);
		}
	}

	@Override
	protected void onSetInitialValue(boolean restore, Object defaultValue) {
		// A missing stored value reads as 50; a non-Integer default is logged and replaced by 50.
		if (restore)
			value = getPersistedInt(50);
		else {
			try {
				value = (Integer) defaultValue;
			} catch (Exception e) {
				Log.e(logTag, "Invalid default value: " + defaultValue.toString());
				value = 50;
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seek) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seek) {
	}

}
