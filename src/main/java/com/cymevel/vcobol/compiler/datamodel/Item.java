/*
 * Abstract base for nodes of the data-layout tree, holding an optional VariableDeclaration, a
 * parent group, a section id, an ordinal and alignment state. Size and position are derived lazily
 * as Formula objects. getSizeFormula scales the subclass's element size by an OCCURS count or a
 * depending-on term, and getPositionFormula asks the parent for this item's offset and adds an
 * index term for tables. Results are memoized per item in the ItemFormulaCache from Lookup and
 * reused until that cache is cleared, so later changes to the tree or to CompilerSettings do not
 * reach formulas already cached.
 */
package com.cymevel.vcobol.compiler.datamodel;

import com.veltera.compiler.VariableDeclaration;
import com.veltera.compiler.VariableName;
import com.cymevel.vcobol.compiler.CompilerSettings;
import com.cymevel.vcobol.compiler.datamodel.formula.CompositeFormula;
import com.cymevel.vcobol.compiler.datamodel.formula.ConstantIntegerFormula;
import com.cymevel.vcobol.compiler.datamodel.formula.DependingOnFormula;
import com.cymevel.vcobol.compiler.datamodel.formula.Formula;
import com.cymevel.vcobol.compiler.datamodel.formula.FormulaOperation;
import com.cymevel.vcobol.compiler.datamodel.formula.IndexFormula;
import com.cymevel.vcobol.compiler.lookup.Lookup;

/**
 * Model node.
 * <p>
 * Only data elements are represented in this model.
 * 
 */
public abstract class Item {

	private String sectionId;
	private GroupItem parent;
	private final ChunkDescriptor chunkDescriptor;
	private final boolean sync;	//TODO move this in PositionAlignmentFillerItem
	private int maxAlign;	// TODO why do we need this parameter?
	private boolean containsAligned;
	private VariableDeclaration var;
	private final ItemFormulaCache ifc;
	private final String name;
	
	/**
	 * Distinguishes siblings in the full name; it stays zero until setOrdinal is called.
	 */
	private int ordinal;

	protected Item(GroupItem parent, ChunkDescriptor cd, VariableDeclaration var, boolean sync) {
		sectionId = "";
		
		this.parent = null;
		this.containsAligned = false;
		this.maxAlign = 1;
		
		// This constructor rejects a null declaration; the other two take none and leave var null,
		// so they never produce table items.
		if(var==null) throw new IllegalArgumentException("Specify a non null VariableDeclaration");

		this.parent = parent;
		this.chunkDescriptor = cd;
		this.var = var;
		this.sync = sync;
		this.ifc = Lookup.getDefault().lookup(ItemFormulaCache.class);
		
		this.name = var.getName();
	}
	
	protected Item(GroupItem parent, ChunkDescriptor cd, String name, boolean sync) {
		sectionId = "";
		
		this.parent = null;
		this.containsAligned = false;
		this.maxAlign = 1;
		
		this.parent = parent;
		this.chunkDescriptor = cd;
		this.var = null;
		this.ifc = Lookup.getDefault().lookup(ItemFormulaCache.class);
		
		this.name=name;
		this.sync = sync;
	}
	
	protected Item(GroupItem parent, ChunkDescriptor cd, boolean sync) {
		sectionId = "";
		
		this.parent = null;
		this.containsAligned = false;
		this.maxAlign = 1;
		
		this.parent = parent;
		this.chunkDescriptor = cd;
		this.var = null;
		this.ifc = Lookup.getDefault().lookup(ItemFormulaCache.class);
		
		this.name="anonymous";
		this.sync = sync;
	}

	public abstract Formula getElementSizeFormula();
	
	protected void setParent(GroupItem parent) {
		this.parent = parent;
	}

	public GroupItem getParent() {
		return parent;
	}

	public abstract int getMaximumSize();

	public ChunkDescriptor getChunkDescriptor() {
		return chunkDescriptor;
	}

	protected boolean isContainsAligned() {
		return containsAligned;
	}

	protected int getMaxAlign() {
		return maxAlign;
	}

	/**
	 * Raises maxAlign and repeats on the parent, so every ancestor's maxAlign is at least that of
	 * any descendant. Example: a 4-aligned item under two groups at 1 raises both groups to 4.
	 */
	protected void setContainsAligned(int align) {
		this.containsAligned = true;
		this.maxAlign = Math.max(this.maxAlign, align);
		if(this.parent!=null)
			this.parent.setContainsAligned(this.maxAlign);
	}

	protected boolean isSync() {
		return sync;
	}

	public VariableDeclaration getVariableDeclaration() {
		return var;
	}


	/**
	 * Example: a 3-byte element with OCCURS 5 and no DEPENDING ON gives 3 * 5. With DEPENDING ON,
	 * SLIDE mode gives the depending-on value times 3, while other modes keep the fixed OCCURS
	 * count. OCCURS 0 means a single element.
	 */
	public Formula getSizeFormula() {

		Formula sizeFormula = ifc.getSizeFormula(this);
		if(sizeFormula==null) {
			Formula sf;
			if(var==null)
				sf = getElementSizeFormula();
			else if(var.getDepending()==null) {
				if(var.getOccurs()==0) {
					sf = getElementSizeFormula();
				} else sf = CompositeFormula.reduce(getElementSizeFormula(), FormulaOperation.MULTIPLY, new ConstantIntegerFormula(var.getOccurs()));
			}
			else {
				CompilerSettings compilerDirectives = Lookup.getDefault().lookup(CompilerSettings.class);
				if(compilerDirectives.getODOType()==CompilerSettings.ODOType.SLIDE) {
					sf = CompositeFormula.reduce(new DependingOnFormula(var, var.getDepending()), FormulaOperation.MULTIPLY, getElementSizeFormula());
				}
				else {
					sf =	CompositeFormula.reduce(getElementSizeFormula(), FormulaOperation.MULTIPLY, new ConstantIntegerFormula(var.getOccurs()));
				}
			}
			
			sizeFormula = sf;
			ifc.putSizeFormula(this, sizeFormula);
		}
		return sizeFormula;
	}

	/**
	 * Takes the same cases as getSizeFormula, except that a DEPENDING ON always yields the
	 * variable term whatever the ODO type, and nothing is cached.
	 */
	public Formula getSpecialSizeFormula() {
		Formula ssf;
		if(var==null) 
			ssf = getElementSizeFormula();
		else if(var.getDepending()==null) {
			if(var.getOccurs()==0)
				ssf = getElementSizeFormula();
			else ssf = CompositeFormula.reduce(getElementSizeFormula(), FormulaOperation.MULTIPLY, new ConstantIntegerFormula(var.getOccurs()));
		}
		else ssf = CompositeFormula.reduce(new DependingOnFormula(var, var.getDepending()), FormulaOperation.MULTIPLY, getElementSizeFormula());
		return ssf;
	}

	public Formula getPositionFormula() {
		Formula positionFormula = ifc.getPositionFormula(this);
		if(positionFormula==null) {
			Formula pos=null;
			if(isTable()) {
				// The index variable is named from the dimension, e.g. "i1" for dimension 1; with
				// a 10-byte element the result is the parent's offset for this item plus i1 * 10.
				pos = CompositeFormula.reduce(new IndexFormula("i" + var.getDimension()), FormulaOperation.MULTIPLY, getElementSizeFormula());
				if(getParent()!=null) {
					Formula ppos = getParent().getPositionFormula(this);
					pos = CompositeFormula.reduce(ppos, FormulaOperation.ADD, pos);
				}
			} else {
				// A root item starts at offset 0.
				if(getParent()==null)
					pos = new ConstantIntegerFormula(0);
				else {
					Formula ppos = getParent().getPositionFormula(this);
					if(pos!=null) {
						pos = CompositeFormula.reduce(ppos, FormulaOperation.ADD, pos);
					} else pos = ppos;
				}
			}
			
			positionFormula = pos;
			ifc.putPositionFormula(this, positionFormula);
		}
		return positionFormula;
	}

	/**
	 * Any nonzero minimum or maximum occurrence count makes a table; an item without a declaration
	 * never is one.
	 */
	protected boolean isTable() {
		boolean ret = true;
		if(var==null || (var.getOccursMin()==0 && var.getOccursMax()==0))
			ret = false;
		return ret;
	}

	public String getName() {
		return name;
	}

	/**
	 * Example: a root with ordinal 1 named A and its child with ordinal 2 named B give "$1$A" and
	 * "$1$A$2$B".
	 */
	protected String getFullName() {
		String ret;
		if(parent != null) {
			String pfn = parent.getFullName();
			if(pfn != null) {
				ret = pfn + "$" + ordinal + "$" + getName();
			} else {
				ret = "$" + ordinal + "$" + getName();
			}
		} else {
			ret = "$" + ordinal + "$" + getName();
		}
		
		return ret;
	}

	public String toString() {
		String ret = getClass().getName() + ":" + getName();
		return ret;
	}

	/**
	 * Follows the same walk as getPositionFormula but without index terms, so each table is taken
	 * at its first element.
	 */
	protected Formula getFirstOccurrencePositionFormula() {
		Formula firstOccurrencePositionFormula = ifc.getFirstOccurrencePositionFormula(this);
		if(firstOccurrencePositionFormula==null) {
			Formula pos=null;
			if(getParent()==null)
				pos = new ConstantIntegerFormula(0);
			else {
				Formula ppos = getParent().getFirstOccurrencePositionFormula(this);
				if(pos!=null) {
					pos = CompositeFormula.reduce(ppos, FormulaOperation.ADD, pos);
				} else pos = ppos;
			}
			
			firstOccurrencePositionFormula = pos;
			ifc.putFirstOccurrencePositionFormula(this, firstOccurrencePositionFormula);
		}
		return firstOccurrencePositionFormula;
	}

	public Item getDependedOnItem() {
		Item ret;
		if(var!=null) {
			VariableName vn = var.getDepending();
			if(vn==null) {
				ret = null;
			} else {
				// The depending-on declaration's metadata is expected to be its Item; any other
				// type fails the cast.
				ret = (Item)vn.getVarDecl().getMetaData();
			}
		} else ret = null;
		return ret;
	}

	/**
	 * Example: "$1$WS-A" becomes "$1$WS_A".
	 */
	public String getMangledFullName() {
		String ret = getFullName().replace('-', '_');
		return ret;
	}

	public int getOrdinal() {
		return ordinal;
	}

	public void setOrdinal(int ordinal) {
		this.ordinal = ordinal;
	}

	public String getSectionId() {
		return sectionId;
	}

	public void setSectionId(String sectionId) {
		this.sectionId = sectionId;
	}
	
}
