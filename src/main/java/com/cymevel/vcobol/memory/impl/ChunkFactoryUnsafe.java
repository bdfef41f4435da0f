/*
 * Picks one ChunkFactory in a static initializer when the class first loads, and getFactory
 * returns that same instance on every call. On big-endian platforms, one particular VM vendor
 * string or os.arch value selects the strict big-endian factory, and any other gets the plain
 * big-endian one. On little-endian platforms the instrumented factory is used only when the
 * .runtime.instrumentation setting (default 0) has the value 2 set.
 */
package com.cymevel.vcobol.memory.impl;

import com.veltera.rts.Config;
import com.cymevel.vcobol.memory.ChunkFactory;

import java.nio.ByteOrder;

public abstract class ChunkFactoryUnsafe implements ChunkFactory {

    static private ChunkFactory factory;
    
    
    static {
        final boolean platformIsBigEndian = ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN ;
        if (platformIsBigEndian) {
            if (System.getProperty("java.vm.vendor").contains("Hewlett-Packard")) {
                factory = ChunkFactoryUnsafeBEStrict.getFactory();
            } else if (System.getProperty("os.arch").contains("sparcv9")) {
                factory = ChunkFactoryUnsafeBEStrict.getFactory();
            } else {
                factory = ChunkFactoryUnsafeBE.getFactory();
            }
        } else {
            
            int instrumentation = Config.getProperty(".runtime.instrumentation", 0);
            // bit 2 of the instrumentation flags selects the instrumented chunks
            if ((instrumentation & 2) == 0) {
                factory = ChunkFactoryUnsafeLE.getFactory();
            } else {
                factory = ChunkFactoryUnsafeLEInstrumented.getFactory();
            }
        }
    }
    
    public  static ChunkFactory getFactory() {
        return factory;
    }
}
