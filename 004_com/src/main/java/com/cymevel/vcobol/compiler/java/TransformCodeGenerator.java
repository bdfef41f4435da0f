package com.cymevel.vcobol.compiler.java;

import com.veltera.compiler.Transform;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.FeatureNotYetSupportedException;

/**
 * TRANSFORM: its code generation comes with a later part of the compiler; until then a program that
 * uses it fails to build with error 19.
 */
public class TransformCodeGenerator implements CodeGenerator<Transform> {

    public final void generateCode(Transform statement) {
        throw new FeatureNotYetSupportedException("TRANSFORM", statement.getKeyWord());
    }
}
