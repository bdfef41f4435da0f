/*
 * Represents a group in the data-layout tree as an ordered list of child items whose sizes and
 * offsets are built as Formula objects. In SLIDE depending-on mode the group's element size sums
 * every child's size formula, so a variable child shifts whatever follows it. Otherwise it adds
 * the maximum sizes of all children but the last to the last child's variable or maximum size. A
 * child's offset is the group's own position plus the sizes of the children before it, memoized in
 * the ItemFormulaCache obtained through Lookup.
 */
package com.cymevel.vcobol.compiler.datamodel;

import com.veltera.compiler.VariableDeclaration;
import com.cymevel.vcobol.compiler.CompilerSettings;
import com.cymevel.vcobol.compiler.datamodel.formula.CompositeFormula;
import com.cymevel.vcobol.compiler.datamodel.formula.ConstantIntegerFormula;
import com.cymevel.vcobol.compiler.datamodel.formula.Formula;
import com.cymevel.vcobol.compiler.datamodel.formula.FormulaOperation;
import com.cymevel.vcobol.compiler.lookup.Lookup;

import java.util.ArrayList;
import java.util.List;

/**
 * Model node representing a COBOL data group.
 * <p>
 * It contains a list of children.
 * 
 */
public class GroupItem extends Item {

	/**
	 * Insertion order is layout order: each child's offset is the sum of the sizes of the children
	 * before it.
	 */
	private List<Item> children;
	
	private final ItemFormulaCache ifc;
	
	/**
	 * Set only by the VariableDeclaration constructor; the other constructors leave it false.
	 */
	private boolean isESQLVarying;

	protected GroupItem(GroupItem parent, ChunkDescriptor cd, VariableDeclaration var, boolean sync) {
		super(parent, cd, var, sync);
		
		children = new ArrayList<Item>();
		ifc = Lookup.getDefault().lookup(ItemFormulaCache.class);
		isESQLVarying = false;
		if (var != null && var.isVarying())
			isESQLVarying = true;
	}

	protected GroupItem(GroupItem parent, ChunkDescriptor cd, boolean sync) {
		super(parent, cd, sync);

		children = new ArrayList<Item>();
		ifc = Lookup.getDefault().lookup(ItemFormulaCache.class);
	}
	
	protected GroupItem(GroupItem parent, ChunkDescriptor cd, String name, boolean sync) {
		super(parent, cd, name, sync);

		children = new ArrayList<Item>();
		ifc = Lookup.getDefault().lookup(ItemFormulaCache.class);
	}

	/**
	 * The non-SLIDE branch reads the last child by index, so it needs at least one child. Example
	 * with maximum sizes 4 and 6 followed by a depending-on child: the result is the last child's
	 * special size formula plus 4 plus 6, so only the final child varies.
	 */
	@Override
	public Formula getElementSizeFormula() {
		Formula esf = null;
		
		CompilerSettings compilerDirectives = Lookup.getDefault().lookup(CompilerSettings.class);
		if(compilerDirectives.getODOType()==CompilerSettings.ODOType.SLIDE) {
			for(Item child : getChildren()) {
				if(esf==null)
					esf = child.getSizeFormula();
				else esf = CompositeFormula.reduce(esf, FormulaOperation.ADD, child.getSizeFormula());
			}
		} else {
			int numChildren = getChildren().size();
			// With ForceODOMax off the last child keeps its depending-on size; otherwise its
			// maximum size is used as a constant.
			if(compilerDirectives.getForceODOMax()==CompilerSettings.ForceODOMax.OFF)
				esf = getChildren().get(numChildren-1).getSpecialSizeFormula();
			else esf = new ConstantIntegerFormula(getChildren().get(numChildren-1).getMaximumSize());

			for(int i=0; i<numChildren-1; ++i) {
				esf = CompositeFormula.reduce(esf, FormulaOperation.ADD, new ConstantIntegerFormula(getChildren().get(i).getMaximumSize()));
			}
		}
		return esf;
	}

	/**
	 * Returns a filler only for a table that contains aligned items, sized from one element and
	 * the group's largest alignment; otherwise null.
	 */
	protected Item getSizeAlignmentFillerItem() {
		Item ret;
		if(isTable() && isContainsAligned()) {
			ret = new SizeAlignmentFillerItem(getParent(), getChunkDescriptor(), getElementSizeFormula(), getMaxAlign());
		} else ret = null;
		return ret;
	}

	public List<Item> getChildren() {
		return children;
	}

	/**
	 * Alignment is pushed up through this group's own parent chain before the child is reparented
	 * to this group.
	 */
	protected void addChild(Item child) {
		children.add(child);
		if(child.isContainsAligned())
			setContainsAligned(child.getMaxAlign());
		child.setParent(this);
	}

	protected void addChild(Item child, int index) {
		children.add(index, child);
		if(child.isContainsAligned())
			setContainsAligned(child.getMaxAlign());
		child.setParent(this);
	}

	/**
	 * Example: with children of sizes 2 and 3, the third child's offset is the group position plus
	 * 2 plus 3. SLIDE mode adds size formulas, so earlier variable tables move the child; other
	 * modes add constant maximum sizes. The sum is stored with the child as key.
	 */
	protected Formula getPositionFormula(Item child) {
		Formula ret = ifc.getPositionFormula(child);

		if(ret==null) {
			Formula pos = getPositionFormula();
			for(Item it : children) {
				// If the child is not in this group, the loop adds the size of every child.
				if(it==child) break;
				
				CompilerSettings compilerDirectives = Lookup.getDefault().lookup(CompilerSettings.class);
				if(compilerDirectives.getODOType()==CompilerSettings.ODOType.SLIDE)
					pos = CompositeFormula.reduce(pos, FormulaOperation.ADD, it.getSizeFormula());
				else pos = CompositeFormula.reduce(pos, FormulaOperation.ADD, new ConstantIntegerFormula(it.getMaximumSize()));
			}
			ifc.putPositionFormula(child, pos);
			
			ret = pos;
		}

		return ret;
	}

	/**
	 * Unlike getPositionFormula, this always adds maximum sizes and caches nothing.
	 */
	protected Formula getFirstOccurrencePositionFormula(Item child) {
		Formula pos = getFirstOccurrencePositionFormula();
		for(Item it : children) {
			if(it==child) break;
			pos = CompositeFormula.reduce(pos, FormulaOperation.ADD, new ConstantIntegerFormula(it.getMaximumSize()));
		}
		return pos;
	}

	@Override
	public int getMaximumSize() {
		int ret = 0;
		for(Item child : getChildren()) {
			ret += child.getMaximumSize();
		}

		//same behaviour as an item with ODO - Question: if the parent is an ODO, this would be counted twice
		if(isTable()) {
			ret *= getVariableDeclaration().getOccurs();
		}

		return ret;
	}


	/**
	 * Returns true if <i>targetItem</i> is or contains
	 * a data item having a DEPENDING ON clause whose target
	 * is or is contained in <i>this</i> object.
	 */
	public boolean containsADependedOnVariableOf(Item targetItem) {
		// Checks the target's own depending-on item against this group's descendants first, then
		// recurses into the target's children.
		Item doItem = targetItem.getDependedOnItem();
		if(doItem!=null && hasDescendent(doItem)) {
			return true;
		}
		if(targetItem instanceof GroupItem){
			GroupItem targetGroupItem = (GroupItem) targetItem;
			for(Item child : targetGroupItem.getChildren()) {
				if(containsADependedOnVariableOf(child))
					return true;
			}
		}
		return false;
	}

	/**
	 * Depth-first search by reference over children and nested groups.
	 */
	public boolean hasDescendent(Item item) {
		for(Item child : children) {
			if(child==item) {
				return true;
			} else if (child instanceof GroupItem){
				GroupItem gi = (GroupItem) child;
				if(gi.hasDescendent(item))
					return true;
			}
		}
		return false;
	}

	public boolean isESQLVarying() {
		return isESQLVarying;
	}

}
