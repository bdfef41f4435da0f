/*
 * Supplies the current time as a new GregorianCalendar, in the default time zone and locale, on
 * each call.
 */
package com.cymevel.vcobol.impl;

import com.cymevel.vcobol.Clock;

import java.util.GregorianCalendar;

public class DefaultClock implements Clock {
    @Override
    public GregorianCalendar now() {
        return new GregorianCalendar();
    }
}
