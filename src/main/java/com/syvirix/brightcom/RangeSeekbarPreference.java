/*
 * Preference showing a two-thumb range bar with min and max labels, persisted as a "min:max"
 * string. Limits, an upper cap (maxAllowed), the initial selection and a unit suffix come from XML
 * attributes. The bar is created in onCreateView and wired to this listener in onBindView, so
 * setMaxAllowed needs a created view. Each range change is clamped to the cap, offered to the
 * change listener, and then stored or rolled back on the bar.
 */
package com.syvirix.brightcom;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.simonvt.numberpicker.ResourceIds;

public class RangeSeekbarPreference extends Preference implements OnRangeSeekBarChangeListener {
	private int rangeMin, rangeMax, selectedMin, selectedMax, maxAllowed;

	private TextView minValueView, maxValueView;
	private String units;
	private RangeSeekBarView seekBar;

	public RangeSeekbarPreference(Context context) {
		this(context, null);
	}

	public RangeSeekbarPreference(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RangeSeekbarPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setLayoutResource(R.layout.range_seekbar_preference);

		if (attrs != null) {
			// maxAllowed defaults to rangeMax, so it is read after it.
			TypedArray attributes = context.obtainStyledAttributes(attrs, ResourceIds.RangeSeekBar, defStyle, 0);
			rangeMin = attributes.getInt(ResourceIds.RangeSeekBar_min, 0);
			rangeMax = attributes.getInt(ResourceIds.RangeSeekBar_max, 100);
			maxAllowed = attributes.getInt(ResourceIds.RangeSeekBar_maxAllowed, rangeMax);
			selectedMin = attributes.getInt(ResourceIds.RangeSeekBar_selectedMin, rangeMin);
			selectedMax = attributes.getInt(ResourceIds.RangeSeekBar_selectedMax, rangeMax);
			units = attributes.getString(ResourceIds.RangeSeekBar_unit);
			if (units == null) units = "";
		}
	}

	/**
	 * Updates the maximum allowed value for the range bar
	 */
	public void setMaxAllowed(int maxAllowed) {
		this.maxAllowed = maxAllowed;
		// Only a selection above the new cap is pulled down, and the clamped pair then goes
		// through onRangeChanged so the listener and storage see it.
		if (selectedMax > this.maxAllowed) {
			seekBar.setSelectedMaxValue(this.maxAllowed);
			onRangeChanged(seekBar, seekBar.getSelectedMinValue(), seekBar.getSelectedMaxValue());
		}
	}

	/**
	 * Callback invoked when the range has been modified.
	 */
	@Override
	public void onRangeChanged(RangeSeekBarView bar, Integer minValue, Integer maxValue) {
		// Example: with maxAllowed 80, dragging the upper thumb to 95 yields 80 and moves the
		// thumb back to 80.
		if (maxValue > maxAllowed) {
			maxValue = maxAllowed;
			seekBar.setSelectedMaxValue(maxAllowed);
		}
		// Integer values are unboxed against the int fields, so a drag that ends on the stored
		// pair does nothing.
		if (selectedMin != minValue || selectedMax != maxValue) {
			String rangeString = minValue + ":" + maxValue;
			if (callChangeListener(rangeString)) {
				selectedMin = minValue;
				selectedMax = maxValue;
				minValueView.setText(selectedMin + units);
				maxValueView.setText(selectedMax + units);
				persistString(rangeString);
			} else {
				// A rejected change snaps both thumbs back to the last accepted pair.
				seekBar.setSelectedMinValue(selectedMin);
				seekBar.setSelectedMaxValue(selectedMax);
			}
		}
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);

		minValueView = (TextView) view.findViewById(R.id.minValue);
		minValueView.setText(selectedMin + units);
		maxValueView = (TextView) view.findViewById(R.id.maxValue);
		maxValueView.setText(selectedMax + units);
		// Thumbs are restored before this preference is set as listener, so the restore itself is
		// not routed to onRangeChanged.
		seekBar.setSelectedMinValue(selectedMin);
		seekBar.setSelectedMaxValue(selectedMax);
		seekBar.setNotifyWhileDragging(true);
		seekBar.setOnRangeSeekBarChangeListener(this);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		View view = super.onCreateView(parent);
		// A new bar spanning rangeMin to rangeMax is built for each created view; the other
		// methods use whichever one was created last.
		seekBar = new RangeSeekBarView(rangeMin, rangeMax, getContext());
		((FrameLayout) view.findViewById(R.id.seekbar_container)).addView(seekBar);
		return view;
	}

	/**
	 * Called when dependency is changed
	 */
	@Override
	public void onDependencyChanged(Preference dependency, boolean disableDependent) {
		super.onDependencyChanged(dependency, disableDependent);
		// Guarded because a dependency change can arrive before any view exists.
		if (seekBar != null)
			seekBar.setEnabled(!disableDependent);
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getString(index);
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		String range;
		if (restoreValue) {
			range = getPersistedString("0:100");
		} else {
			range = (String) defaultValue;
		}

		// A value such as "20:80" gives selectedMin 20 and selectedMax 80; with nothing persisted,
		// "0:100" is used.
		String[] rangeValue = range.split(":");
		selectedMin = Integer.parseInt(rangeValue[0]);
		selectedMax = Integer.parseInt(rangeValue[1]);
	}
}
