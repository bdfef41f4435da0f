/*
 * Contract shared by the loaders: resolve a program name to a callable for a run unit, with null
 * meaning not found.
 */
package com.cymevel.vcobol.impl;

import com.cymevel.vcobol.VCobolCallable;
import com.cymevel.vcobol.ru.RunUnit;

public interface ProgramLoader {

    VCobolCallable load(RunUnit runUnit, String programName);
}
