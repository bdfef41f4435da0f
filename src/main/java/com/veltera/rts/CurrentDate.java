package com.veltera.rts;

import java.util.GregorianCalendar;

/**
 * The date and time the runtime takes as now.
 */
public class CurrentDate {
	public static GregorianCalendar get() {
		return new GregorianCalendar();
	}
}
