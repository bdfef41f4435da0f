/*
 * Sets up the compiler phases for Java output. The constructor hands the options to the shared
 * base. populateLookup adds the Java versions of the code generator factory, the comment helper
 * and five peers (argument type, copy, addition, boolean unary and number format) to the lookup,
 * where generators fetch them. getGeneratedSourceFileSuffix gives "java" as the file extension.
 */
package com.cymevel.vcobol.compiler.java;

import com.veltera.compiler.OptionList;
import com.cymevel.vcobol.compiler.AbstractVCobolPhases;
import com.cymevel.vcobol.compiler.CodeGeneratorFactory;
import com.cymevel.vcobol.compiler.CommentHelper;
import com.cymevel.vcobol.compiler.lookup.ConcreteItem;
import com.cymevel.vcobol.compiler.lookup.Lookup;
import com.cymevel.vcobol.compiler.peer.AdditionCodeGeneratorPeer;
import com.cymevel.vcobol.compiler.peer.ArgumentTypePeer;
import com.cymevel.vcobol.compiler.peer.CopyCodeGeneratorPeer;
import com.cymevel.vcobol.compiler.peer.WHBooleanNumberUnaryPeer;
import com.cymevel.vcobol.compiler.peer.WHNumberCOBOLFormatPeer;

/**
 * Generates a program as Java source, "<ClassName>.java", for the vcobol runtime.
 */
public class JavaVCobolPhases extends AbstractVCobolPhases {

    public JavaVCobolPhases(OptionList compilerOptions) {
        super(compilerOptions);
    }

    @Override
    protected void populateLookup(Lookup lookup) {
        // The base class registers its items first, so the Java items are added after them.
        super.populateLookup(lookup);
        // Code generators such as SearchCodeGenerator fetch this factory through Lookup to run the
        // generators of nested blocks.
        lookup.addItem(ConcreteItem.create(CodeGeneratorFactory.class, new JavaCodeGeneratorFactory()));
        lookup.addItem(ConcreteItem.create(CommentHelper.class, new JavaCommentHelper()));
        lookup.addItem(ConcreteItem.create(ArgumentTypePeer.class, new JavaArgumentTypePeer()));
        lookup.addItem(ConcreteItem.create(CopyCodeGeneratorPeer.class, new JavaCopyCodeGeneratorPeer()));
        lookup.addItem(ConcreteItem.create(AdditionCodeGeneratorPeer.class, new JavaAdditionCodeGeneratorPeer()));
        lookup.addItem(ConcreteItem.create(WHBooleanNumberUnaryPeer.class, new JavaWHBooleanNumberUnaryPeer()));
        lookup.addItem(ConcreteItem.create(WHNumberCOBOLFormatPeer.class, new JavaWHNumberCOBOLFormatPeer()));
    }

    @Override
    protected String getGeneratedSourceFileSuffix() {
        return "java";
    }
}
