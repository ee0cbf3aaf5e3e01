/*
 * Values map linearly onto x positions across the width, less one thumb radius at each end, and
 * onTouchEvent reverses that mapping. A thumb is chosen on touch-down and kept for the whole
 * gesture. The setters clamp so that min ≤ selectedMin ≤ selectedMax ≤ max always holds. The
 * listener hears the range on release, or on every move when notifyWhileDragging is set.
 */
package com.syvirix.brightcom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Two thumbs on one bar between min and max. A drag moves the nearer thumb, and the thumbs never
 * cross. Drawn in code: the bar, the selected part and the two thumbs.
 */
public class RangeSeekBarView extends View {
	private final int min, max;
	private int selectedMin, selectedMax;
	/**
	 * draggingMax is chosen on ACTION_DOWN and used until the gesture ends.
	 */
	private boolean notifyWhileDragging, draggingMax;
	private OnRangeSeekBarChangeListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * 12 dp converted to pixels; it also sets the view's height and the width of its lines.
	 */
	private final float thumbRadius;

	public RangeSeekBarView(int min, int max, Context context) {
		super(context);
		this.min = min;
		this.max = max;
		selectedMin = min;
		selectedMax = max;
		thumbRadius = 12 * context.getResources().getDisplayMetrics().density;
	}

	public Integer getSelectedMinValue() {
		return selectedMin;
	}

	public Integer getSelectedMaxValue() {
		return selectedMax;
	}

	public void setSelectedMinValue(int value) {
		// Clamped into [min, selectedMax]; for example, with min 0 and selectedMax 40, a value of
		// 55 gives 40.
		selectedMin = Math.max(min, Math.min(value, selectedMax));
		invalidate();
	}

	public void setSelectedMaxValue(int value) {
		// Clamped into [selectedMin, max], so this thumb never passes the min thumb.
		selectedMax = Math.min(max, Math.max(value, selectedMin));
		invalidate();
	}

	public void setNotifyWhileDragging(boolean notifyWhileDragging) {
		this.notifyWhileDragging = notifyWhileDragging;
	}

	public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
		this.listener = listener;
	}

	private float toX(int value) {
		// Inset by thumbRadius so a thumb at either end is drawn whole. Example: min 0, max 100,
		// width 224 px and radius 12 give 12 + 50 × 200 / 100 = 112 for the value 50.
		return thumbRadius + (value - min) * (getWidth() - 2 * thumbRadius) / (max - min);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is three thumb radii unless the parent demands otherwise, and the width
		// follows the parent.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(Math.round(3 * thumbRadius), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float y = getHeight() / 2f;
		// Draws the track first, then the selected segment and the thumbs on top in the accent
		// colour, greyed out when disabled.
		paint.setStrokeWidth(thumbRadius / 3);
		paint.setColor(isEnabled() ? Color.GRAY : Color.DKGRAY);
		canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, paint);
		paint.setColor(isEnabled() ? 0xff33b5e5 : Color.GRAY);
		canvas.drawLine(toX(selectedMin), y, toX(selectedMax), y, paint);
		canvas.drawCircle(toX(selectedMin), y, thumbRadius, paint);
		canvas.drawCircle(toX(selectedMax), y, thumbRadius, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled())
			return false;
		float width = getWidth() - 2 * thumbRadius;
		// The reverse of toX, rounded to the nearest value. In the example above, x = 112 gives 0
		// + round(100 × 100 / 200) = 50. Touches beyond either end give values outside the range,
		// which the setters clamp.
		int value = min + Math.round((event.getX() - thumbRadius) * (max - min) / width);
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			// The nearer thumb wins, and a tie goes to min. The exception is when both thumbs sit
			// at the same value and the touch is to their right, so the pair can still be pulled
			// apart in either direction.
			draggingMax = Math.abs(value - selectedMax) < Math.abs(value - selectedMin)
					|| (selectedMin == selectedMax && value > selectedMax);
			// Stops a scrolling parent, such as the preference list, from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
		} else if (action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP) {
			return true;
		}
		if (draggingMax)
			setSelectedMaxValue(value);
		else
			setSelectedMinValue(value);
		// Without notifyWhileDragging, the listener hears only the final range on ACTION_UP.
		if (listener != null && (notifyWhileDragging || action == MotionEvent.ACTION_UP))
			listener.onRangeChanged(this, selectedMin, selectedMax);
		return true;
	}
}
