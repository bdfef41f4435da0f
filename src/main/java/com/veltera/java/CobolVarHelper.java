/*
 * Describes a record's data items as a tree and works out their byte layout and runtime variables
 * from it. A root helper acts as a fluent builder. group and endGroup move a cursor down and up
 * the group chain, the pic methods append elementary items to the current group, and modifier
 * calls such as occurs, redefines, value or condName change the last item added. getSizeInBytes
 * and setOffset/getOffset then compute sizes and offsets from each item's type code, length, sign
 * flags and option bits, and cache the results. get() lazily runs a generator built over the root,
 * and the lookup methods search the tree depth-first by name.
 */
package com.veltera.java;

import com.veltera.java.generator.AbstractCobolVarGenerator;
import com.veltera.java.generator.CobolVarGenerator;
import com.veltera.rts.ICobolVar;
import com.veltera.rts.INumericVar;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Each instance is one node: either a group (type 1) holding children or an elementary item. The
 * instance made by the public constructor is both the root and the builder, and every builder
 * method returns it so calls can be chained.
 */
public class CobolVarHelper implements CobolVarHelperConst {
	
	/**
	 * isLinkage compares the name passed to getSectionHelper against this value.
	 */
	final public static String LINKAGE_SECTION_NAME = "LINKAGE_SECTION";
	/**
	 * Settings of a dynamic occurs: the capacity variable or only its name, the upper limit passed
	 * as par, and the initialized flag. The variable-taking constructor copies the name into
	 * capacityName when the variable is non-null. The name-only constructor leaves capacity null,
	 * so getImplicitVar can resolve that name only once capacity is assigned.
	 */
	public final static class OccursDynamic {
		public ICobolVar capacity;
		public String capacityName;
		public final int upperLimit;
		public final boolean initialized;
		
		private OccursDynamic(ICobolVar cap, int uLimit, boolean init) {
			this.capacity = cap;
			if (cap != null) {
				this.capacityName = cap.getName();
			}
			this.upperLimit = uLimit;
			this.initialized = init;
		}
		
		private OccursDynamic(String capName, int uLimit, boolean init) {
			this.capacityName = capName;
			this.upperLimit = uLimit;
			this.initialized = init;
		}
	}

	/**
	 * Settings of a fixed occurs. getImplicitVar resolves an index name only when both indexedName
	 * and indexed are set, and it pairs them by array position.
	 */
	public final static class Occurs {
		// occurs
		public int occurs;
		// occurs depending on
		public ICobolVar depOn;
		public String depOnName;
		// occurs indexed by
		public String[] indexedName;
		public ICobolVar[] indexed;
	}
	
	/**
	 * XML settings returned by getXmlAttributes: ICobolVar references, each paired with a name
	 * field, plus boolean flags.
	 */
	public final static class XmlAttrs {
		// xml-attribute
		public ICobolVar identifier;
		public String identifierName;
		// xml-attribute namespace
		public ICobolVar namespace;
		public String namespaceName;
		public boolean attribute;
		// xml-attribute count
		public ICobolVar count;
		public String countName;
		// control
		public boolean processingInstr;
		public boolean raw;
		public boolean b64Binary;
		public boolean nullable;
		public boolean bool;
		public boolean hexBinary;
		public boolean cdata;
	}

	public final String name;
	/**
	 * Option bits, copied from the enclosing group to every new item. 0x80 sets
	 * decimalPointIsComma, 0x20 makes pic9Comp1 and pic9Comp2 produce types 18 and 19, and 0x40
	 * and the low four bits steer the sizes in getSizeInBytes.
	 */
	public final int opts;
	public final boolean decimalPointIsComma;
	/**
	 * Type code; the case labels in getSizeInBytes name each code, for example 1 group, 2 pic x
	 * and 7 packed-decimal.
	 */
	private final int type;
	protected final CobolVarHelper parent;
	/**
	 * Cached byte size, -1 until getSizeInBytes or a group's setOffset fills it. offset likewise
	 * stays -1 until the root lays out the tree.
	 */
	private int sizeInBytes = -1;
	private int offset = -1;
	private boolean justified;
	private boolean signed;
	private boolean signSeparate;
	private boolean signLeading;
	/**
	 * Digits or characters. For numeric items it is intPart + decPart, so pic9(name, 5, 2) stores
	 * 7 with decimals 2; any-length items keep 0.
	 */
	private int length;
	private int decimals;
	/**
	 * Number of fixed occurs levels at or above this item. It is copied from the parent at
	 * creation and raised by occurs, so a child added to a group after its occurs call starts at
	 * 1.
	 */
	private int dimension;
	private Occurs occurs;
	// occurs dynamic
	private int dyDimension;
	private OccursDynamic dynamicData;
	// renames variables
	private HashMap<String, String> renameVars = new HashMap<>();
	// renames
	private String[] renames;
	// xml
	private XmlAttrs xml;
	// redefines
	private String redefines;
	/**
	 * Null for elementary items. Only the public constructor and group() create it, which is how
	 * recurAllElementary and childrenElements tell leaves from groups. A renamed item can appear
	 * here as well as under its own parent.
	 */
	private Vector<CobolVarHelper> children;
	private Map<String,CondName> condNames;
	private ICobolVar value;
	private String picture;
	/**
	 * Builder cursor: the group that new items go into and the item that modifiers apply to. The
	 * public constructor points both at the root, while helpers made by group() or the pic methods
	 * leave them null, so the builder methods work only on the root.
	 */
	private CobolVarHelper lastGroup;
	private CobolVarHelper lastVar;
	private String sectionName;
	/**
	 * Filled by occursDynamic with a capacity variable, keyed by that variable's name.
	 */
	private HashMap<String,ICobolVar> implicitVars = new HashMap<String,ICobolVar>();
	/**
	 * Runtime variable for this node, stored through setVariable and returned by get().
	 */
	private ICobolVar variable;
	
	/**
	 * Copies justification, sign placement and both dimension counts from the parent at creation
	 * time, so a modifier set on a group later does not reach children already added. signed is
	 * not inherited. Example: options 0x80 makes decimalPointIsComma true.
	 */
	private CobolVarHelper(CobolVarHelper parent, int type, String name, int options) {
		this.parent = parent;
		this.name = name;
		this.type = type;
		this.opts = options;
		this.decimalPointIsComma = (options & 0x80) != 0;
		if (parent != null) {
			this.justified = parent.justified;
			this.signSeparate = parent.signSeparate;
			this.signLeading = parent.signLeading;
			this.dimension = parent.dimension;
			this.dyDimension = parent.dyDimension;
		}
	}
	
	/**
	 * Creates a root group (type 1) that is its own lastGroup and lastVar, so modifiers called
	 * before any item is added apply to the root itself.
	 */
	public CobolVarHelper(String name, int options) {
		this(null, 1, name, options);
		this.lastGroup = this;
		this.lastVar = this;
		this.children = new Vector<CobolVarHelper>();

	}
	
	/**
	 * Same as the public constructor but also records sectionName, which makes isSection true and,
	 * for LINKAGE_SECTION_NAME, isLinkage true.
	 */
	public static CobolVarHelper getSectionHelper(String sectionName, int options) {
		CobolVarHelper helper = new CobolVarHelper(sectionName, options);
		helper.sectionName = sectionName;
		return helper;
	}
	
	/**
	 * Appends a new group to the current group and makes it both the current group and the last
	 * item. A following occurs or redefines then applies to the group, and following pic calls
	 * become its children.
	 */
	public CobolVarHelper group(String name5){
		CobolVarHelper obj = new CobolVarHelper(lastGroup, 1, name5, lastGroup.opts);
		lastGroup.children.addElement(obj);
		this.lastGroup = obj;
		this.lastVar = obj;
		this.lastGroup.children = new Vector<CobolVarHelper>();
		return this;
	}
	
	/**
	 * Moves the cursor back to the enclosing group and makes that group the last item. At the root
	 * the cursor stays where it is.
	 */
	public CobolVarHelper endGroup() {
		if (lastGroup.parent != null) {
			this.lastVar = this.lastGroup = lastGroup.parent;
		}
		return this;
	}
	
	/**
	 * pic x
	 */
	public CobolVarHelper picX(String name5, int fieldLength) {
		// Every pic method follows this pattern: create the item under lastGroup with the group's
		// options, set its length, append it, and make it lastVar.
		this.lastVar = new CobolVarHelper(lastGroup, 2, name5, lastGroup.opts);
		this.lastVar.length = fieldLength;
		this.lastGroup.children.addElement(this.lastVar);
		return this;
	}
	
	/**
	 * pic x any length
	 */
	public CobolVarHelper picXAnyLength(String name5) {
		// Any-length items keep length 0, and getSizeInBytes gives them 0 bytes, so they take no
		// space in their group.
		this.lastVar = new CobolVarHelper(lastGroup, 16, name5, lastGroup.opts);
		this.lastVar.length = 0;
		this.lastGroup.children.addElement(this.lastVar);
		return this;
	}

	/**
	 * pic n
	 */
	 public CobolVarHelper picN(String name5, int fieldLength){
		// Type 3 is sized at two bytes per character, so length 10 gives 20 bytes.
		this.lastVar = new CobolVarHelper(lastGroup, 3, name5, lastGroup.opts);
		this.lastVar.length = fieldLength;
		this.lastGroup.children.addElement(this.lastVar);
		return this;
	 }
	  
	/**
	 * pic n any length
	 */
	 public CobolVarHelper picNAnyLength(String name5){
		this.lastVar = new CobolVarHelper(lastGroup, 17, name5, lastGroup.opts);
		this.lastVar.length = 0;
		this.lastGroup.children.addElement(this.lastVar);
		return this;
	 }
	  
	/**
	 * pic g
	 */
	 public CobolVarHelper picG(String name5, int fieldLength){
		// Type 26 shares the two-bytes-per-character rule with pic n.
		this.lastVar = new CobolVarHelper(lastGroup, 26, name5, lastGroup.opts);
		this.lastVar.length = fieldLength;
		this.lastGroup.children.addElement(this.lastVar);
		return this;
	 }
	  
	/**
	 * pic g any length
	 */
	 public CobolVarHelper picGAnyLength(String name5){
		this.lastVar = new CobolVarHelper(lastGroup, 27, name5, lastGroup.opts);
		this.lastVar.length = 0;
		this.lastGroup.children.addElement(this.lastVar);
		return this;
	 }
	  
	/**
	 * pic 9 
	 */
	 public CobolVarHelper pic9(String name5, int intPart, int decPart){
		// Length holds all digits and decimals holds the fractional part. pic9(name, 5, 2) gives
		// length 7, decimals 2 and 7 bytes, with one byte more only when the item is both signed
		// and sign-separate.
		this.lastVar = new CobolVarHelper(lastGroup, 4, name5, lastGroup.opts);
		this.lastVar.length = intPart + decPart;
		this.lastVar.decimals = decPart;
		this.lastGroup.children.addElement(this.lastVar);
		return this;
	 }
	 
	/**
	 * pic s9
	 */
	 public CobolVarHelper picS9(String name5, int intPart, int decPart){
		 // Only the signed flag is added, so with signSeparate(true) a 7-digit item grows to 8
		 // bytes.
		 pic9(name5, intPart, decPart);
		 this.lastVar.signed = true;
		 return this;
	}

	/**
	 * pic 9 comp1
	 */
	 public CobolVarHelper pic9Comp1(String name5){
		// With option bit 0x20 the item becomes type 18 (float, 4 bytes). Otherwise it becomes
		// type 5, whose size getSizeInBytes fixes at 2 whatever length holds.
		if ((opts & 0x20) != 0) {
			this.lastVar = new CobolVarHelper(lastGroup, 18, name5, lastGroup.opts);
		} else {
			this.lastVar = new CobolVarHelper(lastGroup, 5, name5, lastGroup.opts);
		}
		this.lastVar.length = 4;
		this.lastGroup.children.addElement(this.lastVar);
		return this;
	}

	/**
	 * pic 9 comp2
	 */
	 public CobolVarHelper pic9Comp2(String name5, int intPart, int decPart){
		// With bit 0x20 the item is type 19 (an 8-byte double) and the digit counts are ignored.
		// Otherwise type 6 keeps the digits and is one byte larger when signed: 5+2 digits give 7
		// bytes, or 8 when signed.
		if ((opts & 0x20) != 0) {
			this.lastVar = new CobolVarHelper(lastGroup, 19, name5, lastGroup.opts);
			this.lastVar.length = 8;
		} else {
			this.lastVar = new CobolVarHelper(lastGroup, 6, name5, lastGroup.opts);
			this.lastVar.length = intPart + decPart;
			this.lastVar.decimals = decPart;
		}
		this.lastGroup.children.addElement(this.lastVar);
		return this;
	}

	/**
	 * pic s9 comp2
	 */
	public CobolVarHelper picS9Comp2(String name5, int intPart, int decPart) {
		// signed is set after pic9Comp2 returns, so items from both of its branches get it.
		pic9Comp2(name5, intPart, decPart);
		this.lastVar.signed = true;
		return this;
	}

	/**
	 * pic 9 comp3
	 */
	public CobolVarHelper pic9Comp3(String name5, int intPart, int decPart) {
		// Type 7 is sized length / 2 + 1, so 5 digits give 3 bytes and 4 digits also give 3.
		this.lastVar = new CobolVarHelper(lastGroup, 7, name5, lastGroup.opts);
		this.lastVar.length = intPart + decPart;
		this.lastVar.decimals = decPart;
		this.lastGroup.children.addElement(this.lastVar);
		return this;
	}

	/**
	 * pic s9 comp3
	 */
	public CobolVarHelper picS9Comp3(String name5, int intPart, int decPart) {
		pic9Comp3(name5, intPart, decPart);
		this.lastVar.signed = true;
		return this;
	}

	/**
	 * pic 9 comp4
	 */
	public CobolVarHelper pic9Comp4(String name5, int intPart, int decPart) {
		// Type 8 takes its size from one of the compLen tables, indexed by the digit total, which
		// must not exceed 31.
		this.lastVar = new CobolVarHelper(lastGroup, 8, name5, lastGroup.opts);
		this.lastVar.length = intPart + decPart;
		this.lastVar.decimals = decPart;
		this.lastGroup.children.addElement(this.lastVar);
		return this;
	}

	/**
	 * pic s9 comp4
	 */
	public CobolVarHelper picS9Comp4(String name5, int intPart, int decPart) {
		pic9Comp4(name5, intPart, decPart);
		this.lastVar.signed = true;
		return this;
	}

	/**
	 * pic 9 comp
	 */
	public CobolVarHelper pic9Comp(String name5, int intPart, int decPart) {
		// Plain comp is handled exactly as comp-4.
		return pic9Comp4(name5, intPart, decPart);
	}

	/**
	 * pic s9 comp
	 */
	public CobolVarHelper picS9Comp(String name5, int intPart, int decPart) {
		return picS9Comp4(name5, intPart, decPart);
	}

	/**
	 * pic 9 comp5
	 */
	public CobolVarHelper pic9Comp5(String name5, int intPart, int decPart) {
		// Type 9 shares the comp-4 table lookup in getSizeInBytes.
		this.lastVar = new CobolVarHelper(lastGroup, 9, name5, lastGroup.opts);
		this.lastVar.length = intPart + decPart;
		this.lastVar.decimals = decPart;
		this.lastGroup.children.addElement(this.lastVar);
		return this;
	}

	/**
	 * pic s9 comp5
	 */
	public CobolVarHelper picS9Comp5(String name5, int intPart, int decPart) {
		pic9Comp5(name5, intPart, decPart);
		this.lastVar.signed = true;
		return this;
	}

	/**
	 * pic 9 comp6
	 */
	public CobolVarHelper pic9Comp6(String name5, int intPart, int decPart) {
		// There is no signed variant. Type 10 is sized length / 2, plus one for an odd length, so
		// 5 digits give 3 bytes and 4 digits give 2.
		this.lastVar = new CobolVarHelper(lastGroup, 10, name5, lastGroup.opts);
		this.lastVar.length = intPart + decPart;
		this.lastVar.decimals = decPart;
		this.lastGroup.children.addElement(this.lastVar);
		return this;
	}
			
	/**
	 * pic 9 comp9
	 */
	public CobolVarHelper pic9Comp9(String name5, int intPart, int decPart) {
		 
		// Type 11 is sized length / 2 + 1. 5 digits give 3 bytes, or 4 bytes when option bit 0x40
		// first raises the odd length to 6.
		this.lastVar = new CobolVarHelper(lastGroup, 11, name5, lastGroup.opts);
		this.lastVar.length = intPart + decPart;
		this.lastVar.decimals = decPart;
		this.lastGroup.children.addElement(this.lastVar);
		return this;
	}
	
	/**
	 * pic s9 comp9
	 */
	public CobolVarHelper picS9Comp9(String name5, int intPart, int decPart) {
		pic9Comp9(name5, intPart, decPart);
		this.lastVar.signed = true;
		return this;
	}
			
	/**
	 * Takes only an integer digit count; decimals are forced to 0 and the byte size equals the
	 * count.
	 */
	public CobolVarHelper pic9CompN(String name5, int intPart) {
		this.lastVar = new CobolVarHelper(lastGroup, 12, name5, lastGroup.opts);
		this.lastVar.length = intPart;
		this.lastVar.decimals = 0;
		this.lastGroup.children.addElement(this.lastVar);
		return this;
	}

	public CobolVarHelper pic9CompX(String name5, int intPart) {
		this.lastVar = new CobolVarHelper(lastGroup, 13, name5, lastGroup.opts);
		this.lastVar.length = intPart;
		this.lastVar.decimals = 0;
		this.lastGroup.children.addElement(this.lastVar);
		return this;
	}
			
	/**
	 * These fixed binary types ignore digits. length records the same byte width that
	 * getSizeInBytes returns for their type code.
	 */
	public CobolVarHelper picFloat(String name5) {
		this.lastVar = new CobolVarHelper(lastGroup, 18, name5, lastGroup.opts);
		this.lastVar.length = 4;
		this.lastVar.decimals = 0;
		this.lastGroup.children.addElement(this.lastVar);
		return this;
	}
	
	public CobolVarHelper picDouble(String name5) {
		this.lastVar = new CobolVarHelper(lastGroup, 19, name5, lastGroup.opts);
		this.lastVar.length = 8;
		this.lastVar.decimals = 0;
		this.lastGroup.children.addElement(this.lastVar);
		return this;
	}
			
	public CobolVarHelper picShort(String name5) {
		this.lastVar = new CobolVarHelper(lastGroup, 20, name5, lastGroup.opts);
		this.lastVar.length = 2;
		this.lastVar.decimals = 0;
		this.lastGroup.children.addElement(this.lastVar);
		return this;
	}

	public CobolVarHelper picInt(String name5) {
		this.lastVar = new CobolVarHelper(lastGroup, 21, name5, lastGroup.opts);
		this.lastVar.length = 4;
		this.lastVar.decimals = 0;
		this.lastGroup.children.addElement(this.lastVar);
		return this;
	}
			
	public CobolVarHelper picLong(String name5) {
		this.lastVar = new CobolVarHelper(lastGroup, 22, name5, lastGroup.opts);
		this.lastVar.length = 8;
		this.lastVar.decimals = 0;
		this.lastGroup.children.addElement(this.lastVar);
		return this;
	}

	public CobolVarHelper picUnsignedShort(String name5) {
		this.lastVar = new CobolVarHelper(lastGroup, 23, name5, lastGroup.opts);
		this.lastVar.length = 2;
		this.lastVar.decimals = 0;
		this.lastGroup.children.addElement(this.lastVar);
		return this;
	}
			
	public CobolVarHelper picUnsignedInt(String name5) {
		this.lastVar = new CobolVarHelper(lastGroup, 24, name5, lastGroup.opts);
		this.lastVar.length = 4;
		this.lastVar.decimals = 0;
		this.lastGroup.children.addElement(this.lastVar);
		return this;
	}
			
	public CobolVarHelper picUnsignedLong(String name5) {
		this.lastVar = new CobolVarHelper(lastGroup, 25, name5, lastGroup.opts);
		this.lastVar.length = 8;
		this.lastVar.decimals = 0;
		this.lastGroup.children.addElement(this.lastVar);
		return this;
	}

	/**
	 * A fixed occurs with no depending-on variable and no index names.
	 */
	public CobolVarHelper occurs(int par) {
		return occurs(par, null, null);
	}

	/**
	 * Rejects a count below 1, a second occurs on the same item, and an item already inside a
	 * dynamic occurs. Raising dimension on the item means children created afterward inherit the
	 * extra level. The depending-on and index names are only stored here, for getDepending and
	 * getImplicitVar.
	 */
	public CobolVarHelper occurs(int par, String dependingOn, String[] indexedByNames) {
		if (par < 1 || lastVar.occurs != null || lastVar.dyDimension > 0) {
			throw new IllegalArgumentException("par=" + par + ", occurs=" + (lastVar.occurs != null ? lastVar.occurs.occurs : 0));
		}
		this.lastVar.occurs = new Occurs();
		lastVar.occurs.occurs = par;
		lastVar.occurs.depOnName = dependingOn;
		lastVar.occurs.indexedName = indexedByNames;
		++this.lastVar.dimension;
		return this;
	}
			
	/**
	 * Allows par 0 but rejects an item that already has a fixed occurs or sits inside one, since
	 * dimension is inherited from the parent. A given capacity variable is also recorded in
	 * implicitVars under its own name.
	 */
	public CobolVarHelper occursDynamic(ICobolVar capacity, int par, boolean initialized) {
		if (par < 0 || lastVar.occurs != null || lastVar.dimension > 0) {
			throw new IllegalArgumentException("par=" + par + ", occurs=" + (lastVar.occurs != null ? lastVar.occurs.occurs : 0));
		}
		this.lastVar.occurs = null;
		++this.lastVar.dyDimension;
		this.lastVar.dynamicData = new OccursDynamic(capacity, par, initialized);
		if (capacity != null) {
			this.lastVar.implicitVars.put(capacity.getName(), capacity);
		}
		return this;
	}
	
	/**
	 * Same checks as the variable form, but only the capacity name is kept. get(name) can find the
	 * capacity only after dynamicData.capacity is assigned.
	 */
	public CobolVarHelper occursDynamic(String capacityName, int par, boolean initialized) {
		if (par < 0 || lastVar.occurs != null || lastVar.dimension > 0) {
			throw new IllegalArgumentException("par=" + par + ", occurs=" + (lastVar.occurs != null ? lastVar.occurs.occurs : 0));
		}
		this.lastVar.occurs = null;
		++this.lastVar.dyDimension;
		this.lastVar.dynamicData = new OccursDynamic(capacityName, par, initialized);
		return this;
	}

	/**
	 * These three set flags on the last item only. Children created later copy justification and
	 * sign placement from it, but existing children keep their values.
	 */
	public CobolVarHelper justRight(boolean par) {
		this.lastVar.justified = par;
		return this;
	}
			
	public CobolVarHelper signSeparate(boolean par) {
		this.lastVar.signSeparate = par;
		return this;
	}
			
	public CobolVarHelper signLeading(boolean par) {
		this.lastVar.signLeading = par;
		return this;
	}

	/**
	 * Computes the size once and caches it, so every child must be added before the first call;
	 * later additions are not counted. For a group, only children whose parent is this node count,
	 * and redefining children add nothing. An occurs child adds its element size times the count:
	 * pic x(3) occurring 4 plus pic 9(5) gives 12 + 5 = 17.
	 */
	public int getSizeInBytes() {
		if (sizeInBytes < 0) {
			switch (type) {
			case 1: // group
				sizeInBytes = 0;
				for (CobolVarHelper cvh : children) {
					if (cvh.parent != this) {
						continue; // a shared rename is laid out under its own parent
					}
					if (cvh.occurs != null && cvh.redefines == null) {
						sizeInBytes += cvh.getSizeInBytes() * cvh.occurs.occurs;
					} else if (cvh.redefines == null && cvh.dynamicData == null) {
						// exclude redefines variable and variable.occursDynamic(...)
						sizeInBytes += cvh.getSizeInBytes();
					}
				}
				break;
			case 2: // pic x
				sizeInBytes = length;
				break;
			case 3: // pic n
			case 26: // pic g
				sizeInBytes = length * 2;
				break;
			case 4: // pic 9
				if (signSeparate) {
					if (signed) {
						sizeInBytes = 1 + length;
					} else {
						sizeInBytes = length;
					}
				} else {
					sizeInBytes = length;
				}
				break;
			case 5: // pic 9 comp1
				sizeInBytes = 2;
				break;
			case 6: // pic 9 comp2
				if (signed) {
					sizeInBytes = 1 + length;
				} else {
					sizeInBytes = length;
				}
				break;
			case 7: // packed-decimal
				sizeInBytes = length / 2 + 1;
				// The size is taken before this adjustment. With option bit 0x40 an even digit
				// count is then raised by one, so 4 digits stay at 3 bytes but length becomes 5.
				if ((length & 1) == 0 && (opts & 0x40) != 0) {
					++length;
				}
				break;
			case 8: // comp-4
			case 9: // comp-5
				// The low four option bits choose the table. Each row index is the digit count,
				// column 0 is signed and column 1 is unsigned. Example: 7 digits give 4 bytes
				// signed and 3 unsigned from compLenDm, but 4 either way from compLenD. Selector 6
				// always reads the signed column. A digit count above 31 indexes past the 32 rows
				// and throws.
				switch (opts & 0xF) {
				case 2:
				case 5:
				case 9:
					sizeInBytes = compLenDm[length][signed ? 0 : 1];
					break;
				case 3:
				case 4:
					sizeInBytes = compLenDI[length][signed ? 0 : 1];
					break;
				case 1:
				case 7:
				case 10:
					sizeInBytes = compLenD1[length][signed ? 0 : 1];
					break;
				case 6:
					sizeInBytes = compLenDm[length][0];
					break;
				default:
					sizeInBytes = compLenD[length][signed ? 0 : 1];
					break;
				}
				break;
			case 10: // comp-6
				sizeInBytes = length / 2;
				if ((length & 1) == 1) {
					if ((opts & 0x40) != 0) {
						++length;
					}
					sizeInBytes++;
				}
				break;
			case 11: // comp-9
				if ((length & 1) == 1 && (opts & 0x40) != 0) {
					++length;
				}
				sizeInBytes = length / 2 + 1;
				break;
			case 12: // 9(x)comp-n
			case 13: // 9(x)comp-x
			case 14: // pic x edit
				sizeInBytes = length;
				break;
			case 15: // pic num edit
				sizeInBytes = length;
				break;
			case 16: // pic x any length
			case 17: // pic n any length
			case 27: // pic g any length
				sizeInBytes = 0;
				break;
			case 18: // float comp-1
				sizeInBytes = 4;
				break;
			case 19: // double comp-2
				sizeInBytes = 8;
				break;
			case 20: // short 16 bit
				sizeInBytes = 2;
				break;
			case 21: // integer 32 bit
				sizeInBytes = 4;
				break;
			case 22: // long 64 bit
				sizeInBytes = 8;
				break;
			case 23: // unsigned 16 bit
				sizeInBytes = 2;
				break;
			case 24: // unsigned 32 bit
				sizeInBytes = 4;
				break;
			case 25: // unsigned 64 bit
				sizeInBytes = 8;
				break;
			default:
				// An unknown type code throws instead of producing a size.
				throw new RuntimeException("Internal error: getSizeInBytes(" + type + ")");
			}
		}
		return sizeInBytes;
	}

	/**
	 * Offsets are assigned for the whole tree at once. An unset node asks its parent, the
	 * recursion reaches the root, and the root's setOffset(0) walks every group downward.
	 */
	public int getOffset() {
		if (offset < 0) {
			if (parent == null) {
				setOffset(0);
			} else {
				parent.getOffset();
			}
		}
		return offset;
	}
	
	/**
	 * Besides placing this node, a call on a group re-lays out all its children and overwrites its
	 * cached size with the span they covered.
	 */
	public void setOffset(int offs) {
		if (dynamicData != null) { // In case of occurs dynamic the offset must be 0
			offs = 0;
		}
		this.offset = offs;
		if (type == 1) { // group
			// Every child laid out in this group is given the running offset, but a redefining child
			// starts where the item it redefines starts. Redefining and dynamic children do not
			// advance it.
			int last = offs;
			for (CobolVarHelper cvh : children) {
				if (cvh.parent != this) {
					continue; // a shared rename is laid out under its own parent
				}
				// last holds the start of the most recent non-redefining sibling, or the group
				// start if there is none, and a redefining child lands there. Example from offset
				// 0: A pic x(4) gets 0 and moves the running offset to 4, B redefining A gets 0
				// and moves nothing, and C pic x(2) gets 4.
				cvh.setOffset(cvh.redefines != null ? last : offs);
				if (cvh.redefines == null) {
					last = offs;
				}
				if (cvh.occurs != null && cvh.redefines == null) {
					offs += cvh.getSizeInBytes() * cvh.occurs.occurs;
				} else if (cvh.redefines == null && cvh.dynamicData == null) {
					// exclude redefines variable and variable.occursDynamic(...)
					offs += cvh.getSizeInBytes();
				}
			}
			// With the example above the group's size becomes 6, replacing any value
			// getSizeInBytes cached earlier.
			sizeInBytes = offs - offset;
		}
	}
	
	/**
	 * Walks up from this item and fills slots from the last dimension down with the element size
	 * of each ancestor that has an occurs. Example: group A occurs 3, then B is added and occurs
	 * 4; B gets [size of one A, size of one B]. For a dynamic item the array has dyDimension slots
	 * left at zero.
	 */
	public int[] getSizeDimension() {
		int[] result = null;
		if (dimension > 0) {
			result = new int[dimension];
			CobolVarHelper cvh = this;
			int i = dimension - 1;
			while (i >= 0) {
				if (cvh.occurs != null) {
					result[i--] = cvh.getSizeInBytes();
				}
				cvh = cvh.parent;
			}
		} else if (dyDimension > 0) {
			result = new int[dyDimension];
			// Dynamic is not managed
		}
		return result;
	}

	/**
	 * Same walk as getSizeDimension but records the occurrence counts, so the example gives [3,
	 * 4].
	 */
	public int[] getNumDimension() {
		int[] result = null;
		if (dimension > 0) {
			result = new int[dimension];
			CobolVarHelper cvh = this;
			int i = dimension - 1;
			while (i >= 0) {
				if (cvh.occurs != null) {
					result[i--] = cvh.occurs.occurs;
				}
				cvh = cvh.parent;
			}
		} else if (dyDimension > 0) {
			result = new int[dyDimension];
			// Dynamic is not managed
		}
		return result;
	}
	
	public Occurs getOccurs() {
		return occurs;
	}
	
	public boolean isJustified() {
		return justified;
	}
			
	public boolean isSigned() {
		return signed;
	}
	
	public boolean isSignSeparate() {
		return signSeparate;
	}
	
	public boolean isSignLeading() {
		return signLeading;
	}
			
	/**
	 * Also true for items nested under a dynamic occurs, since dyDimension is inherited.
	 */
	public boolean isInDynamic() {
		return dyDimension > 0;
	}
			
	public int getLength() {
		return length;
	}
			
	public int getDecimals() {
		return decimals;
	}
	
	public CobolVarHelper getParent(){
		return parent;
	}
			
	/**
	 * Returns null for elementary items.
	 */
	public Enumeration<CobolVarHelper> childrenElements() {
		if (children != null) {
			return children.elements();
		}
		return null;
	}

	/**
	 * Generation always starts from the root, so asking any node builds variables for the whole
	 * tree.
	 */
	private void createAllVars() {
		createCobolVarGenerator().generateVars();
	}
	
	AbstractCobolVarGenerator createCobolVarGenerator() {
		if (this.parent != null) {
			return this.parent.createCobolVarGenerator();
		}
		return new CobolVarGenerator(this);
	}
	
	public void setVariable(ICobolVar v) {
		this.variable = v;
	}
			
	/**
	 * Triggers generation on first use, then returns whatever setVariable stored; the result is
	 * null if generation stored nothing for this node.
	 */
	public ICobolVar get() {
		if (variable == null) {
			createAllVars();
		}
		return variable;
	}
	
	/**
	 * Resolution order: a rename alias registered on this group is swapped for the renamed name,
	 * then this node's own name is checked, then index names and the dynamic capacity, then
	 * children depth-first, with the first match winning. A null name gives null. Matching this
	 * node's own name triggers generation through get().
	 */
	public ICobolVar get(String varName) {
		ICobolVar result = null;
		if (varName != null) {
			String mappedName = renameVars.get(varName);
			if (mappedName != null) {
				// If there are renamed variables the new name is mapped.
				varName = mappedName;
			}
			if (varName.equals(name)) {
				result = get();
			} else if ((result = getImplicitVar(varName)) != null) {
				// implicit variable found
			} else if (children != null) {
				CobolVarHelper cvh;
				for (Iterator<CobolVarHelper> iterator = children.iterator(); iterator.hasNext(); ) {
					cvh = iterator.next();
					if ((result = cvh.get(varName)) != null) {
						break;
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * 66 name renames
	 */
	public CobolVarHelper renames(String name, String renames, String thru) {
		if (thru != null) {
			this.lastVar = new CobolVarHelper(lastGroup, 2, name, lastGroup.opts);
			this.lastGroup.children.addElement(this.lastVar);
			this.lastVar.renames = new String[] {
				renames,
				thru
			};
		} else {
			CobolVarHelper cvh = getRoot().getHelper(renames);
			if (cvh != null) {
				this.lastVar = cvh;
				if (cvh.parent != this.lastGroup) {
					this.lastGroup.children.addElement(this.lastVar);
				}
				this.lastGroup.renameVars.put(name, renames);
			}
		}
		return this;
	}

	public XmlAttrs getXmlAttributes() {
		return xml;
	}

	private CobolVarHelper getRoot() {
		CobolVarHelper root = this;
		while (root.parent != null) {
			root = root.parent;
		}
		return root;
	}

	/**
	 * Same lookup as get(name), narrowed: both a non-numeric match and no match give null.
	 */
	public INumericVar getNum(String varName) {
		ICobolVar result = get(varName);
		if (result instanceof INumericVar) {
			return (INumericVar) result;
		}
		return null;
	}

	public OccursDynamic getDynamicData() {
		return dynamicData;
	}

	/**
	 * Collects the runtime variables of leaf items in tree order, expanding each array into one
	 * element per index combination. Groups themselves are not included. Generation is triggered
	 * through get().
	 */
	public ICobolVar[] getAllElementary() {
		ArrayList<ICobolVar> result = new ArrayList<>();
		recurAllElementary(this, result);
		return result.toArray(new ICobolVar[result.size()]);
	}
	
	/**
	 * A node counts as a leaf when it has no children vector.
	 */
	private static void recurAllElementary(CobolVarHelper cvh, ArrayList<ICobolVar> result) {
		if (cvh.children != null) {
			for (Iterator<CobolVarHelper> iter = cvh.children.iterator(); iter.hasNext(); ) {
				recurAllElementary(iter.next(), result);
			}
		} else {
			ICobolVar var = cvh.get();
			int[] dims = var.getDimensions();
			if (dims == null) {
				result.add(cvh.get());
			} else {
				int[] idxs = new int[dims.length];
				recurAdd(var, idxs, -1, dims, result);
			}
		}
	}
	
	/**
	 * Indices are 1-based and the last dimension varies fastest: dims [2,3] yields (1,1), (1,2),
	 * (1,3), (2,1) and so on, six elements in all. ndim starts at -1 so the first call fills
	 * dimension 0. idxs is shared across calls, so intIAt reads it at each leaf before later
	 * iterations overwrite it.
	 */
	private static void recurAdd(ICobolVar var, int[] idxs, int ndim, int[] dims, ArrayList<ICobolVar> result) {
		++ndim;
		if (ndim == dims.length) {
			ICobolVar elem = var.intIAt(idxs);
			result.add(elem);
		} else {
			for (int i = 1; i <= dims[ndim]; ++i) {
				idxs[ndim] = i;
				recurAdd(var, idxs, ndim, dims, result);
			}
		}
	}
	
	/**
	 * Edited items keep the picture string for getPicture and are sized by the given length, not
	 * by the picture; picAlphaEdit does the same for type 14.
	 */
	public CobolVarHelper picNumEdit(String name5, int length, String picture) {
		this.lastVar = new CobolVarHelper(lastGroup, 15, name5, lastGroup.opts);
		this.lastVar.length = length;
		this.lastVar.decimals = 0;
		this.lastVar.picture = picture;
		this.lastGroup.children.addElement(this.lastVar);
		return this;
	}

	public CobolVarHelper picAlphaEdit(String name5, int length, String picture) {
		this.lastVar = new CobolVarHelper(lastGroup, 14, name5, lastGroup.opts);
		this.lastVar.length = length;
		this.lastVar.decimals = 0;
		this.lastVar.picture = picture;
		this.lastGroup.children.addElement(this.lastVar);
		return this;
	}

	/**
	 * Attaches to the last item, and a repeated name replaces the earlier entry. The item itself
	 * is passed to CondName along with the false value and the groups of true values.
	 */
	public CobolVarHelper condName(String name, ICobolVar falseVal, ICobolVar[]... trueVals) {
		if (this.lastVar.condNames == null) {
			this.lastVar.condNames = new HashMap<>();
		}
		this.lastVar.condNames.put(name, new CondName(this.lastVar, falseVal, trueVals));
		return this;
	}
	
	/**
	 * Only the name is stored. Layout places the item at the start of the preceding non-redefining
	 * sibling, and the item adds nothing to its group's size.
	 */
	public CobolVarHelper redefines(String redefines) {
		this.lastVar.redefines = redefines;
		return this;
	}

	public CobolVarHelper value(ICobolVar value) {
		this.lastVar.value = value;
		return this;
	}
	
	public ICobolVar getValue() {
		return value;
	}
	
	/**
	 * Checks this node's own entries first, then children depth-first, returning the first match.
	 */
	public CondName getCondName(String name) {
		CondName found;
		if ((this.condNames != null) && ((found = this.condNames.get(name)) != null)) {
			return found;
		}
		if (children != null) {
			for (CobolVarHelper cvh : children) {
				CondName tmp = cvh.getCondName(name);
				if (tmp != null) {
					return tmp;
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns null when the item has no fixed occurs or no depending-on name.
	 */
	public String getDepending() {
		return occurs != null
			? occurs.depOnName
			: null;
	}
	
	public String getPicture() {
		return picture;
	}
	
	public String getRedefines() {
		return redefines;
	}
	
	public String[] getRenames() {
		return null;
	}
	
	public boolean isLinkage() {
		return LINKAGE_SECTION_NAME.equals(sectionName);
	}
	
	public boolean isSection() {
		return sectionName != null;
	}

	/**
	 * Only index names and a dynamic capacity with both its name and variable set are found here;
	 * any other name returns null.
	 */
	private ICobolVar getImplicitVar(String name) {
		// occurs indexed by 
		if (occurs != null && occurs.indexedName != null && occurs.indexed != null) {
			for (int i = 0; i < occurs.indexed.length; i++) {
				if (name.equals(occurs.indexedName[i])) {
					return occurs.indexed[i];
				}
			}
		}
		// occurs dynamic capacity
		if (dynamicData != null 
				&& dynamicData.capacityName != null && dynamicData.capacity != null) {
			if (name.equals(dynamicData.capacityName)) {
				return dynamicData.capacity;
			}
		}
		return null;
	}
	
	public int getType() {
		return type;
	}

	/**
	 * Depth-first search for a helper by name, this node first. The first match wins, so duplicate
	 * names resolve to the earliest in tree order; renames relies on this search from the root.
	 */
	public CobolVarHelper getHelper(String helperName) {
		CobolVarHelper result = null;
		if (helperName.equals(name)) {
			result = this;
		} else  if (children != null) {
			CobolVarHelper cvh;
			for (Iterator<CobolVarHelper> iterator = children.iterator(); iterator.hasNext(); ) {
				cvh = iterator.next();
				if ((result = cvh.getHelper(helperName)) != null) {
					break;
				}
			}
		}
		return result;
	}
			
	/**
	 * getExternalHelper and the two bit accessors below return constants; no field of this class
	 * feeds them.
	 */
	public CobolVarHelper getExternalHelper() {
		return null;
	}
	
	public int getBitOffset() {
		return 0;
	}
	
	public int getBitLength() {
		return 0;
	}

	// Indexed as compLen[digits][SIGN|UNSIGN], giving the number of bytes
    static final int compLenDm[][] = {
    	{ 0, 0 },
        { 1, 1 },
        { 1, 1 },
        { 2, 2 },
        { 2, 2 },
        { 3, 3 },
        { 3, 3 },
        { 4, 3 },
        { 4, 4 },
        { 4, 4 },
        { 5, 5 },
        { 5, 5 },
        { 6, 5 },
        { 6, 6 },
        { 6, 6 },
        { 7, 7 },
        { 7, 7 },
        { 8, 8 },
        { 8, 8 },
        { 9, 8 },
        { 9, 9 },
        { 9, 9 },
        { 10, 10 },
        { 10, 10 },
        { 11, 10 },
        { 11, 11 },
        { 11, 11 },
        { 12, 12 },
        { 12, 12 },
        { 13, 13 },
        { 13, 13 },
        { 13, 13 },
	};

    // Indexed as compLen[digits][SIGN|UNSIGN], giving the number of bytes
    static final int compLenD1[][] = {
    	{ 0, 0 },
        { 1, 1 },
        { 1, 1 },
        { 2, 2 },
        { 2, 2 },
        { 4, 4 },
        { 4, 4 },
        { 4, 4 },
        { 4, 4 },
        { 4, 4 },
        { 8, 8 },
        { 8, 8 },
        { 8, 8 },
        { 8, 8 },
        { 8, 8 },
        { 8, 8 },
        { 8, 8 },
        { 8, 8 },
        { 8, 8 },
        { 12, 12 },
        { 12, 12 },
        { 12, 12 },
        { 12, 12 },
        { 12, 12 },
        { 12, 12 },
        { 12, 12 },
        { 12, 12 },
        { 12, 12 },
        { 12, 12 },
        { 16, 16 },
        { 16, 16 },
        { 16, 16 },
	};
	
    // Indexed as compLen[digits][SIGN|UNSIGN], giving the number of bytes
    static final int compLenD[][] = {
    	{ 0, 0 },
        { 2, 2 },
        { 2, 2 },
        { 2, 2 },
        { 2, 2 },
        { 4, 4 },
        { 4, 4 },
        { 4, 4 },
        { 4, 4 },
        { 4, 4 },
        { 8, 8 },
        { 8, 8 },
        { 8, 8 },
        { 8, 8 },
        { 8, 8 },
        { 8, 8 },
        { 8, 8 },
        { 8, 8 },
        { 8, 8 },
        { 12, 12 },
        { 12, 12 },
        { 12, 12 },
        { 12, 12 },
        { 12, 12 },
        { 12, 12 },
        { 12, 12 },
        { 12, 12 },
        { 12, 12 },
        { 12, 12 },
        { 16, 16 },
        { 16, 16 },
        { 16, 16 },
	};

    // Indexed as compLen[digits][SIGN|UNSIGN], giving the number of bytes
    static final int compLenDI[][] = {
    	{ 0, 0 },
        { 2, 2 },
        { 2, 2 },
        { 2, 2 },
        { 2, 2 },
        { 4, 4 },
        { 4, 4 },
        { 4, 4 },
        { 4, 4 },
        { 4, 4 },
        { 8, 8 },
        { 8, 8 },
        { 8, 8 },
        { 8, 8 },
        { 8, 8 },
        { 8, 8 },
        { 8, 8 },
        { 8, 8 },
        { 8, 8 },
        { 16, 16 },
        { 16, 16 },
        { 16, 16 },
        { 16, 16 },
        { 16, 16 },
        { 16, 16 },
        { 16, 16 },
        { 16, 16 },
        { 16, 16 },
        { 16, 16 },
        { 16, 16 },
        { 16, 16 },
        { 16, 16 },
	};
}
