package com.cymevel.vcobol.library;

import com.cymevel.vcobol.memory.Chunk;

/**
 * Ends the scan whose handle CBL_DIR_SCAN_START gave: 0, or 2 for an unknown handle.
 */
public class CBL_DIR_SCAN_END extends CBLScanDir {

    public final long call(Chunk[] parameters) {
        if (parameters.length != 1) {
            return 127;
        }
        return removeObject(parameters[0].get_C5S_Int(0, 4)) != null ? 0 : 2;
    }
}
