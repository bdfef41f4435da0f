/*
 * Models the padding placed before a synchronized picture item, sized so that the item lands on
 * its alignment boundary. The alignment is fixed at construction from the sync type in
 * CompilerSettings and pushed up the parent chain. The padding is a PositionAlignmentFormula over
 * the first-occurrence position.
 */
package com.cymevel.vcobol.compiler.datamodel;

import com.veltera.compiler.VariableDeclaration;
import com.cymevel.vcobol.compiler.CompilerSettings;
import com.cymevel.vcobol.compiler.datamodel.formula.ConstantIntegerFormula;
import com.cymevel.vcobol.compiler.datamodel.formula.Formula;
import com.cymevel.vcobol.compiler.datamodel.formula.PositionAlignmentFormula;
import com.cymevel.vcobol.compiler.lookup.Lookup;

/**
 * Filler item that fills the gap between the end of the
 * previous item and the location where the next item is
 * located.
 * 
 */
public class PositionAlignmentFillerItem extends LeafItem {

	private final int align;
	private PictureItem itemToAlign;

	protected PositionAlignmentFillerItem(GroupItem parent, ChunkDescriptor cd, PictureItem itemToAlign) {
		super(parent, cd, false);
		this.itemToAlign = itemToAlign;
		CompilerSettings compilerDirectives = Lookup.getDefault().lookup(CompilerSettings.class);
		// Under IBM sync an 8-byte item of type code 14 aligns to 8. Other items align to their
		// element size capped at 4, e.g. 2 for a 2-byte item and 4 for a 10-byte one. Other sync
		// types use 1, meaning no padding.
		if(compilerDirectives.getSyncType()==CompilerSettings.SyncType.IBM) {
			VariableDeclaration vd = itemToAlign.getVariableDeclaration();
			int efdType = vd.getEfdType();
			if(efdType==14 && vd.getPhisicLen()==8)
				this.align = 8;
			else this.align = Math.min(itemToAlign.getElementSize(), 4);
		} else {
			this.align = 1;
		}
		setContainsAligned(align);
	}

	@Override
	public int getMaximumSize() {
		// When the padding is not a constant, align - 1 is the largest possible gap, e.g. 3 bytes
		// for 4-byte alignment.
		int ret = align - 1;
		Formula sf = getElementSizeFormula();
		if(sf instanceof ConstantIntegerFormula) {
			ConstantIntegerFormula cif = (ConstantIntegerFormula) sf;
			ret = cif.getValue();
		}
		return ret;
	}

	@Override
	public Formula getElementSizeFormula() {
		Formula ret;
		if(align==1) {
			ret = new ConstantIntegerFormula(0);
		} else {
			Formula pf = getFirstOccurrencePositionFormula();
			ret = PositionAlignmentFormula.reduce(pf, align);
		}
		return ret;
	}

}
