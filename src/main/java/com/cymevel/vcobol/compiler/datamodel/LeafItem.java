/*
 * Abstract base for childless items; its constructors only forward to Item, so the size methods
 * come from subclasses.
 */
package com.cymevel.vcobol.compiler.datamodel;

import com.veltera.compiler.VariableDeclaration;

/**
 * Model node representing a COBOL primitive.
 * 
 */
public abstract class LeafItem extends Item {

	protected LeafItem(GroupItem parent, ChunkDescriptor cd, VariableDeclaration var, boolean sync) {
		super(parent, cd, var, sync);
	}

	protected LeafItem(GroupItem parent, ChunkDescriptor cd, boolean sync) {
		super(parent, cd, sync);
	}

}
