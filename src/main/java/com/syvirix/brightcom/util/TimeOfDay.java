/*
 * A mutable time of day. Hour and minute are computed by division from the stored milliseconds,
 * and their setters rebuild the total from both parts.
 */
package com.syvirix.brightcom.util;

/**
 * A time of day as milliseconds since midnight, e.g. 79200000 is 22:00.
 */
public class TimeOfDay {
	private int millis;

	public TimeOfDay() {
		this(0);
	}

	public TimeOfDay(int millis) {
		this.millis = millis;
	}

	public int getHour() {
		return millis / 3600000;
	}

	public int getMinute() {
		return millis / 60000 % 60;
	}

	public int getMillis() {
		return millis;
	}

	public void setMillis(int millis) {
		this.millis = millis;
	}

	public TimeOfDay setHour(int hour) {
		// Keeps the minute but drops any seconds and milliseconds; for example, 01:30:15 set to
		// hour 22 becomes 22:30:00.
		millis = hour * 3600000 + getMinute() * 60000;
		return this;
	}

	public TimeOfDay setMinute(int minute) {
		millis = getHour() * 3600000 + minute * 60000;
		return this;
	}
}
