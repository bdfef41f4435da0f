/*
 * Handles embedded statements by emitting no Java code at all: generateCode returns without
 * output.
 */
package com.cymevel.vcobol.compiler.java;

import com.veltera.compiler.EmbeddedStatement;
import com.cymevel.vcobol.compiler.CodeGenerator;

public class EmbeddedStatementCodeGenerator
implements CodeGenerator<EmbeddedStatement> {
    public final void generateCode( EmbeddedStatement embStat ) {}
}
