package com.cymevel.vcobol.compiler.java;

import com.veltera.compiler.Transform;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.Coder;
import com.cymevel.vcobol.compiler.WHOperand;
import com.cymevel.vcobol.compiler.lookup.Lookup;

/**
 * TRANSFORM item CHARACTERS FROM a TO b: each byte of the item found in a becomes the byte at the
 * same place in b, as INSPECT CONVERTING does over the whole item.
 */
public class TransformCodeGenerator implements CodeGenerator<Transform> {

    public final void generateCode(Transform statement) {
        Coder coder = Lookup.getDefault().lookup(Coder.class);
        coder.println("VCobolRuntime.convert(" + StringCodeGenerator.area(new WHOperand(statement.getItem()).getAsWHBytesVariable()) + ", "
                + StringCodeGenerator.bytes(statement.getFrom()) + ", " + StringCodeGenerator.bytes(statement.getTo()) + ", null, false);");
    }
}
