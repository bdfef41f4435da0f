/*
 * Declares nothing beyond Debuggable, so it serves as a separate marker type.
 */
package com.cymevel.vcobol.debug;

public interface DebuggableExtension extends Debuggable {
	
}
