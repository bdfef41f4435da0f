/*
 * Declares one operation for writing an object's diagnostic state to a PrintWriter.
 */
package com.cymevel.vcobol.impl;

import java.io.PrintWriter;

public interface Dumpable {
    
    public void dump(PrintWriter pw);
}
