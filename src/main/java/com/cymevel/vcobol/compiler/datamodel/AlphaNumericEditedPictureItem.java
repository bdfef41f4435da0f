package com.cymevel.vcobol.compiler.datamodel;

import com.veltera.compiler.VariableDeclaration;

/**
 * Model node representing a COBOL alphanumeric edited data item (a PICTURE of X or A with B, 0
 * or /).
 */
public class AlphaNumericEditedPictureItem extends PictureItem {

	protected AlphaNumericEditedPictureItem(GroupItem parent, ChunkDescriptor cd, VariableDeclaration var, boolean sync) {
		super(parent, cd, var, sync);
	}

}
