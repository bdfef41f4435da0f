package com.cymevel.vcobol.compiler.java;

import com.veltera.compiler.Xml;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.FeatureNotYetSupportedException;

/**
 * XML: its code generation comes with a later part of the compiler; until then a program that
 * uses it fails to build with error 19.
 */
public class XmlCodeGenerator implements CodeGenerator<Xml> {

    public final void generateCode(Xml statement) {
        throw new FeatureNotYetSupportedException("XML", statement.getKeyWord());
    }
}
