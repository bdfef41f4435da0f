/*
 * Source of the current date and time as a GregorianCalendar.
 */
package com.cymevel.vcobol;

import java.util.GregorianCalendar;

public interface Clock
{
	GregorianCalendar now();
}
