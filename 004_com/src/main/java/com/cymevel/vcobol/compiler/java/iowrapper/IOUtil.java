package com.cymevel.vcobol.compiler.java.iowrapper;

import com.veltera.compiler.Block;
import com.veltera.compiler.Pcc;
import com.veltera.compiler.Select;
import com.cymevel.vcobol.compiler.FeatureNotYetSupportedException;
import com.cymevel.vcobol.compiler.WHOperand;

/**
 * What every file statement writes after its operation: the FILE STATUS item, the INVALID KEY
 * phrases and the USE declaratives. The generated programs' file layer comes with a later part of
 * the compiler; until then a program with file statements fails to build with error 19.
 */
public class IOUtil {

    private IOUtil() {
    }

    public static void putFileStatus(Select sel) {
        throw new FeatureNotYetSupportedException("file I/O", null);
    }

    public static void putInvalidKey(Block[] invalidKey, Select sel) {
        throw new FeatureNotYetSupportedException("file I/O", null);
    }

    /** The operand as a veltera item, for the report writer's file calls. */
    public static String bridge(WHOperand operand) {
        throw new FeatureNotYetSupportedException("file I/O", operand.getToken());
    }

    public static void putDeclaratives(Pcc pcc, Select sel, boolean hasDeclaratives) {
        throw new FeatureNotYetSupportedException("file I/O", null);
    }
}
