/*
 * Receives the selected range of a RangeSeekBarView, where minValue is never above maxValue.
 */
package com.syvirix.brightcom;

public interface OnRangeSeekBarChangeListener {
	void onRangeChanged(RangeSeekBarView bar, Integer minValue, Integer maxValue);
}
