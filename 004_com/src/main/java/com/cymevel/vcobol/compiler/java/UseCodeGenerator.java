package com.cymevel.vcobol.compiler.java;

import com.veltera.compiler.Use;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.FeatureNotYetSupportedException;

/**
 * USE: the declaratives section it heads runs when the file statements call it (see
 * iowrapper.IOUtil.putDeclaratives), so the statement itself does nothing. USE BEFORE REPORTING
 * belongs to the report writer.
 */
public class UseCodeGenerator implements CodeGenerator<Use> {

    public final void generateCode(Use statement) {
        if (statement.getReporting() != null)
            throw new FeatureNotYetSupportedException("USE BEFORE REPORTING", statement.getKeyWord());
    }
}
