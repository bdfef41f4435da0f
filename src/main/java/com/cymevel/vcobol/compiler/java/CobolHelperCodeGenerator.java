package com.cymevel.vcobol.compiler.java;

import com.veltera.compiler.CobolProgram;
import com.veltera.compiler.VariableDeclaration;
import com.cymevel.vcobol.compiler.ArgumentType;
import com.cymevel.vcobol.compiler.WHNumberDebug;
import com.cymevel.vcobol.compiler.datamodel.DataModel;
import com.cymevel.vcobol.compiler.datamodel.GroupItem;
import com.cymevel.vcobol.compiler.datamodel.Item;
import com.cymevel.vcobol.compiler.datamodel.PictureItem;
import com.cymevel.vcobol.compiler.datamodel.UnionItem;

import java.util.List;

/**
 * Prints a description of the data model items to standard error.
 */
public class CobolHelperCodeGenerator {
	private DataModel dataModel;
	private CobolProgram cobolProgram;
	
	/**
	 * Writes a debug listing to standard error between start and end markers; each call replaces
	 * the stored model and program.
	 */
	public void generateCode (final DataModel dm, final CobolProgram prgm){
		dataModel = dm;
		cobolProgram = prgm;
		System.err.println("CobolHelperCodeGenerator >");
		emitDataModelDescription();
		System.err.println("CobolHelperCodeGenerator <");
		
	}

	/**
	 * Entry point to generate the description section
	 */
	private void emitDataModelDescription() {
		final List<Item> rootItems = dataModel.getRootItems();
		for(Item it : rootItems) {
			// avoid to generate code for the EXCEPTION-OBJECT
			if(it.getName().equals("EXCEPTION-OBJECT"))
				continue;
			emitItemDescription(it);
		}
	}
	
	/**
	 * Describes picture items and non-union group items, recursing into group children
	 */
	private void emitItemDescription(final Item it) {
		// && binds tighter than ||, so pictures and non-union groups print; a union that is a
		// GroupItem still has its children visited below.
		if (it instanceof PictureItem || 
			it instanceof GroupItem && !(it instanceof UnionItem)) {			
			emitGetItemMethod(it);
		}
		if(it instanceof GroupItem) {
			final GroupItem gi = (GroupItem) it;
			final List<Item> children = gi.getChildren();
			for(Item child : children) {
				emitItemDescription(child);
			}
		}
	}
	
	/**
	 * Prints the mangled name of the item, with the argument type for numeric pictures
	 */
	private void emitGetItemMethod(final Item it) {
		// Prefixes: "a>" numeric picture with its argument type, "b>" other picture, "c>" group.
		if(it instanceof PictureItem) {
			final PictureItem pi = (PictureItem) it;
			final VariableDeclaration vd = pi.getVariableDeclaration();
			if(vd.isNumeric()) {
				final WHNumberDebug whnd = new WHNumberDebug(vd);
				ArgumentType at = whnd.getArgumentType();
				System.err.println("a> " + it.getMangledFullName() + ":" + at );
			}
			else {
				System.err.println("b> " + it.getMangledFullName() );
			}
		}
		else {
			System.err.println("c> " + it.getMangledFullName() );
		}
	}
	

}
