/*
 * Builds the runtime CobolVar objects for a tree of CobolVarHelper nodes under root, then links
 * the cross-references between them. generateVars() starts at the root. A section root gives each
 * direct child its own buffer, a null buffer for linkage, or the CobolVar of the item it
 * redefines. A record root gets one buffer holding the whole record as a PicX, and every child is
 * built on it. Two generateVars overloads pick a Factory method from the helper's type code and
 * low option bits: one builds on a parent helper's CobolVar, the other on a raw byte array.
 * addAttributes runs only after all variables exist, because it reads each helper's CobolVar and
 * resolves names through root.get.
 */
package com.veltera.java.generator;

import com.veltera.java.CobolVarHelper;
import com.veltera.rts.Factory;
import com.veltera.rts.ICobolVar;
import com.veltera.types.CobolVar;
import com.veltera.types.NumericVar;
import com.veltera.types.Pic1;
import com.veltera.types.PicX;

import java.util.Enumeration;

/**
 * Every lookup by name goes through the root field, so an item can only refer to names that root
 * or its external helper can resolve.
 */
public class CobolVarGenerator extends AbstractCobolVarGenerator 
{

	public CobolVarGenerator(CobolVarHelper root) 
	{
		super(root);
	}

	/**
	 * Runs two passes: first every variable is created, then addAttributes wires names to
	 * variables. This lets a depending-on or XML reference point at an item that appears later in
	 * the tree.
	 */
	@Override
	public void generateVars() 
	{
		// The returned value is not used; only the call itself matters here. A root has no
		// external helper unless a subclass supplies one.
		if (root.getExternalHelper() != null) {
			root.getExternalHelper().get();
		}
		
		if (root.isSection()) 
		{
			// Read once before the loop; it decides whether top-level items get fresh memory or
			// none.
			boolean isLinkage = root.isLinkage();
			
			for (Enumeration<CobolVarHelper> e = root.childrenElements(); e.hasMoreElements(); ) 
			{
				CobolVarHelper child = e.nextElement();
				if (child.getParent() != root) {
					continue; // a shared rename keeps the variable made under its own parent
				}
				// In a section, each top-level item starts at offset 0 of its own storage,
				// whatever offset the helper carried before.
				child.setOffset(0);
				
				CobolVarHelper red = null;
				
				// The assignments inside the condition leave red holding the redefined helper,
				// looked up first in root and then in the external helper. If the name is found in
				// neither, the child falls through to the linkage or fresh-memory branch as if it
				// had no redefines.
				if (child.getRedefines() != null
					&& ((red = root.getHelper(child.getRedefines())) != null
							|| root.getExternalHelper() != null && (red = root.getExternalHelper().getHelper(child.getRedefines())) != null)) 
				{
					// The child shares bytes with the redefined item, because it is built on that
					// helper's CobolVar rather than on new memory.
					generateVars(red, child);
				} 
				else if (isLinkage) 
				{
					// Linkage items get no buffer of their own here; they are created with a null
					// array and external set to false.
					generateVars((byte[]) null, child, false);
				} 
				else {
					/*
					 * Alloco la memoria per i figli del root
					 */
					int size = child.getSizeInBytes();
					
					// A table needs room for every occurrence; for example, a 12-byte item that
					// occurs 5 times gets a 60-byte buffer.
					if (child.getOccurs() != null) 
					{
						size *= child.getOccurs().occurs;
					}
					byte[] mem = Factory.getMem(size);
					generateVars(mem, child, false);
				}
			}
			
			// Unlike the first loop, this one does not skip children whose parent is another
			// helper. addAttributes recurses, so only the direct children are visited here.
			for (Enumeration<CobolVarHelper> e = root.childrenElements(); e.hasMoreElements(); ) 
			{
				CobolVarHelper child = e.nextElement();
				addAttributes(child);
			}
			
		} else {
			
			/*
			 * Alloco la memoria per tutto il record
			 */
			int size = root.getSizeInBytes();
			// One buffer covers the whole record. Unlike the section branch, there is no occurs
			// multiplication at this level.
			byte[] mem = Factory.getMem(size);
			// The record itself becomes a PicX over all of mem, so that children built with the
			// parent-based overload find a CobolVar through root.get().
			root.setVariable(new PicX(mem, 0, size, root.getSizeDimension(), root.getNumDimension(),
					root.name, root.decimalPointIsComma, root.isJustified()));
			
			/*
			 * Genero le variabili figlie all'interno di tale memoria
			 */
			for (Enumeration<CobolVarHelper> e = root.childrenElements(); e.hasMoreElements(); ) 
			{
				// Record children keep their own offsets; only the base variable changes when a
				// child redefines another item.
				CobolVarHelper par = root;
				CobolVarHelper child = e.nextElement();
				
				CobolVarHelper red = null;
				
				if (child.getRedefines() != null
					&& ((red = root.getHelper(child.getRedefines())) != null
							|| root.getExternalHelper() != null && (red = root.getExternalHelper().getHelper(child.getRedefines())) != null)) 
				{
					// A redefining child is built on the redefined item's CobolVar instead of the
					// record's.
					par = red;
				}
				generateVars(par, child);
			}
			// A single call covers the whole record, since addAttributes walks all descendants.
			addAttributes(root);
		}
	}

	/**
	 * Generates the variable on top of the CobolVar of the parent helper.
	 */
	void generateVars(CobolVarHelper parent, CobolVarHelper var) 
	{
		// Offset, byte size and decimal count come from the helper. Cases that pass a fixed size
		// (0, 4 or 8) ignore size.
		int offs = var.getOffset();
		int size = var.getSizeInBytes();
		int decs = var.getDecimals();
		CobolVar cv = null;
		// The type code chooses the Factory method. The helper's value is cast to CobolVar,
		// NumericVar or Pic1 to match that method, so a value of another class fails with a
		// ClassCastException.
		switch (var.getType()) 
		{
		// Type 1 gets no value of its own and is the only case that recurses. Its children are
		// built with this helper as their parent, so their variables sit on this item's CobolVar.
		case 1:
			var.setVariable(cv = Factory.getVarAlphanum(
					(CobolVar) parent.get(), offs, size, false, null, var.getSizeDimension(),
					var.getNumDimension(), var.name, var.decimalPointIsComma, var.isJustified()));
	
			for (Enumeration<CobolVarHelper> e = var.childrenElements(); 
				 e.hasMoreElements(); ) {
					generateVars(var, e.nextElement());
					
			}
			break;
	
		case 2:
			var.setVariable(cv = Factory.getVarAlphanum(
					(CobolVar) parent.get(), offs, size, false, (CobolVar) var
							.getValue(), var.getSizeDimension(),
					var.getNumDimension(), var.name, var.decimalPointIsComma, var.isJustified()));
			break;
	
		case 3:
			var.setVariable(cv = Factory.getVarNational(
					(CobolVar) parent.get(), offs, size, false, (CobolVar) var
							.getValue(), var.getSizeDimension(),
					var.getNumDimension(), var.name, var.decimalPointIsComma, var.isJustified()));
			break;
			
		case 4:
			// Only the low four bits of opts select the variant; for example, opts 0x42 gives 2
			// and so getVarDisplayMF.
			switch (var.opts & 0xf) 
			{
			// Although default is written first, it only catches values 0, 5, 6 and 11 to 15,
			// because every other value has its own label.
			default:
				var.setVariable(cv = Factory.getVarDisplayAcu(
						(CobolVar) parent.get(), offs, size, false, (NumericVar) var
								.getValue(), var.getSizeDimension(),
						var.getNumDimension(), var.name, var.decimalPointIsComma,
						var.getLength(), decs, var.isSigned(),
						var.isSignSeparate(), var.isSignLeading()));
				break;
	
			case 2:
			case 3:
				var.setVariable(cv = Factory.getVarDisplayMF(
						(CobolVar) parent.get(), offs, size, false, (NumericVar) var
								.getValue(), var.getSizeDimension(),
						var.getNumDimension(), var.name, var.decimalPointIsComma,
						var.getLength(), decs, var.isSigned(),
						var.isSignSeparate(), var.isSignLeading()));
				break;
			case 8:
				var.setVariable(cv = Factory.getVarDisplayMBP(
						(CobolVar) parent.get(), offs, size, false, (NumericVar) var
								.getValue(), var.getSizeDimension(),
						var.getNumDimension(), var.name, var.decimalPointIsComma,
						var.getLength(), decs, var.isSigned(),
						var.isSignSeparate(), var.isSignLeading()));
				break;
	
			// Values 1, 4, 7 and 10 all map to getVarDisplay1.
			case 1:
			case 4:
			case 7:
			case 10:
				var.setVariable(cv = Factory.getVarDisplay1(
						(CobolVar) parent.get(), offs, size, false, (NumericVar) var
								.getValue(), var.getSizeDimension(),
						var.getNumDimension(), var.name, var.decimalPointIsComma,
						var.getLength(), decs, var.isSigned(),
						var.isSignSeparate(), var.isSignLeading()));
				break;
	
			case 9:
				var.setVariable(cv = Factory.getVarDisplayRea(
						(CobolVar) parent.get(), offs, size, false, (NumericVar) var
								.getValue(), var.getSizeDimension(),
						var.getNumDimension(), var.name, var.decimalPointIsComma,
						var.getLength(), decs, var.isSigned(),
						var.isSignSeparate(), var.isSignLeading()));
				break;
			}
			break;
		// Sign-separate and sign-leading are always passed as false here, whatever the helper
		// says.
		case 5:
			var.setVariable(cv = Factory.getVarShortBinary(
					(CobolVar) parent.get(), offs, size, false, (NumericVar) var
							.getValue(), var.getSizeDimension(),
					var.getNumDimension(), var.name, var.decimalPointIsComma,
					var.getLength(), decs, var.isSigned(), false, false));
			break;
	
		case 6:
			// Values 1 to 4 and 7 to 10 use the NoAcu variant; 0, 5, 6 and 11 to 15 fall to
			// getVarDecimalStorageAcu.
			switch (var.opts & 0xf) 
			{
			case 1:
			case 2:
			case 3:
			case 4:
			case 7:
			case 8:
			case 9:
			case 10:
				var.setVariable(cv = Factory.getVarDecimalStorageNoAcu(
						(CobolVar) parent.get(), offs, size, false, (NumericVar) var
								.getValue(), var.getSizeDimension(),
						var.getNumDimension(), var.name, var.decimalPointIsComma,
						var.getLength(), decs, var.isSigned(), false, false));
				break;
	
			default:
				var.setVariable(cv = Factory.getVarDecimalStorageAcu(
						(CobolVar) parent.get(), offs, size, false, (NumericVar) var
								.getValue(), var.getSizeDimension(),
						var.getNumDimension(), var.name, var.decimalPointIsComma,
						var.getLength(), decs, var.isSigned(), false, false));
				break;
			}
			
			break;
	
		case 7:
			// Values 1 to 4, 8 and 9 pass 1 as the last argument; 7 passes 3; 10 passes 5; every
			// other value, such as 0 or 11, uses getVarPackedAcu.
			switch (var.opts & 0xf) 
			{
			case 1:
			case 2:
			case 3:
			case 4:
			case 8:
			case 9:
				var.setVariable(cv = Factory.getVarPackedNoAcu(
						(CobolVar) parent.get(), offs, size, false, (NumericVar) var
								.getValue(), var.getSizeDimension(),
						var.getNumDimension(), var.name, var.decimalPointIsComma,
						var.getLength(), decs, var.isSigned(), 1));
				break;
			case 7:
				var.setVariable(cv = Factory.getVarPackedNoAcu(
						(CobolVar) parent.get(), offs, size, false, (NumericVar) var
								.getValue(), var.getSizeDimension(),
						var.getNumDimension(), var.name, var.decimalPointIsComma,
						var.getLength(), decs, var.isSigned(), 3));
				break;
			case 10:
				var.setVariable(cv = Factory.getVarPackedNoAcu(
						(CobolVar) parent.get(), offs, size, false, (NumericVar) var
								.getValue(), var.getSizeDimension(),
						var.getNumDimension(), var.name, var.decimalPointIsComma,
						var.getLength(), decs, var.isSigned(), 5));
				break;
			default:
				var.setVariable(cv = Factory.getVarPackedAcu(
						(CobolVar) parent.get(), offs, size, false, (NumericVar) var
								.getValue(), var.getSizeDimension(),
						var.getNumDimension(), var.name, var.decimalPointIsComma,
						var.getLength(), decs, var.isSigned(), false, false));
				break;
			}
			break;
	
		// The last argument tests bit 0x40 of opts. For example, opts 0x41 gives true and opts
		// 0x01 gives false; the low-bit selector plays no part here.
		case 8:
			var.setVariable(cv = Factory.getVarBinary(
					(CobolVar) parent.get(), offs, size, false, (NumericVar) var
							.getValue(), var.getSizeDimension(),
					var.getNumDimension(), var.name, var.decimalPointIsComma,
					var.getLength(), decs, var.isSigned(), false, false, (var.opts
							& 0x40) != 0));
			break;
	
		case 9:
			var.setVariable(cv = Factory.getVarNativeBinary(
					(CobolVar) parent.get(), offs, size, false, (NumericVar) var
							.getValue(), var.getSizeDimension(),
					var.getNumDimension(), var.name, var.decimalPointIsComma,
					var.getLength(), decs, var.isSigned(), false, false, (var.opts
							& 0x40) != 0));
			break;
	
		// The sign flag is passed as false even when the helper is signed.
		case 10:
			var.setVariable(cv = Factory.getVarPackedUnsignedAcu(
					(CobolVar) parent.get(), offs, size, false, (NumericVar) var
							.getValue(), var.getSizeDimension(),
					var.getNumDimension(), var.name, var.decimalPointIsComma,
					var.getLength(), decs, false, false, false));
			break;
	
		case 11:
			var.setVariable(cv = Factory.getVarOrderedPacked(
					(CobolVar) parent.get(), offs, size, false, (NumericVar) var
							.getValue(), var.getSizeDimension(),
					var.getNumDimension(), var.name, var.decimalPointIsComma,
					var.getLength(), decs, var.isSigned(), false, false));
			break;
	
		// Types 12 and 13 pass 0 for length and decimals instead of the helper's values.
		case 12:
			var.setVariable(cv = Factory.getVarCompN(
					(CobolVar) parent.get(), offs, size, false, (NumericVar) var
							.getValue(), var.getSizeDimension(),
					var.getNumDimension(), var.name, var.decimalPointIsComma,
					0, 0, false, false, false));
			break;
	
		case 13:
			var.setVariable(cv = Factory.getVarCompX(
					(CobolVar) parent.get(), offs, size, false, (NumericVar) var
							.getValue(), var.getSizeDimension(),
					var.getNumDimension(), var.name, var.decimalPointIsComma,
					0, 0, false, false, false));
			break;
	
		case 14:
			var.setVariable(cv = Factory.getVarAlphaEdit(
					(CobolVar) parent.get(), offs, size, false, (CobolVar) var
							.getValue(), var.getSizeDimension(),
					var.getNumDimension(), var.name, var.decimalPointIsComma,
					var.getPicture()));
			break;
	
		case 15:
			var.setVariable(cv = Factory.getVarNumEdit(
					(CobolVar) parent.get(), offs, size, false, (CobolVar) var
							.getValue(), var.getSizeDimension(),
					var.getNumDimension(), var.name, var.decimalPointIsComma,
					var.getPicture()));
			break;
	
		// Any-length types pass 0 as the size, not getSizeInBytes.
		case 16:
			var.setVariable(cv = Factory.getVarXAnyLength(
					(CobolVar) parent.get(), offs, 0, false, (CobolVar) var
							.getValue(), var.getSizeDimension(),
					var.getNumDimension(), var.name, var.decimalPointIsComma, var.isJustified()));
			break;
	
		case 17:
			var.setVariable(cv = Factory.getVarNAnyLength(
					(CobolVar) parent.get(), offs, 0, false, (CobolVar) var
							.getValue(), var.getSizeDimension(),
					var.getNumDimension(), var.name, var.decimalPointIsComma, var.isJustified()));
			break;
	
		// Float always takes 4 bytes and double always takes 8, regardless of the helper's size.
		case 18:
			var.setVariable(cv = Factory.getVarFloat(
					(CobolVar) parent.get(), offs, 4, false, (NumericVar) var
							.getValue(), var.getSizeDimension(),
					var.getNumDimension(), var.name, var.decimalPointIsComma,
					0, 0, false, false, false));
			break;
	
		case 19:
			var.setVariable(cv = Factory.getVarDouble(
					(CobolVar) parent.get(), offs, 8, false, (NumericVar) var
							.getValue(), var.getSizeDimension(),
					var.getNumDimension(), var.name, var.decimalPointIsComma,
					0, 0, false, false, false));
			break;
	
		// Types 20, 21 and 22 pass fixed digit counts of 5, 10 and 18 with signed set to true,
		// ignoring the helper's length and sign.
		case 20:
			var.setVariable(cv = Factory.getVarShort(
					(CobolVar) parent.get(), offs, size, false, (NumericVar) var
							.getValue(), var.getSizeDimension(),
					var.getNumDimension(), var.name, var.decimalPointIsComma,
					5, 0, true, false, false));
			break;
	
		case 21:
			var.setVariable(cv = Factory.getVarInt(
					(CobolVar) parent.get(), offs, size, false, (NumericVar) var
							.getValue(), var.getSizeDimension(),
					var.getNumDimension(), var.name, var.decimalPointIsComma,
					10, 0, true, false, false));
			break;
	
		case 22:
			var.setVariable(cv = Factory.getVarLong(
					(CobolVar) parent.get(), offs, size, false, (NumericVar) var
							.getValue(), var.getSizeDimension(),
					var.getNumDimension(), var.name, var.decimalPointIsComma,
					18, 0, true, false, false));
			break;
	
		// Types 23, 24 and 25 all use getVarCompN with 5, 10 and 18 digits, but take the sign from
		// the helper.
		case 23:
			var.setVariable(cv = Factory.getVarCompN(
					(CobolVar) parent.get(), offs, size, false, (NumericVar) var
							.getValue(), var.getSizeDimension(),
					var.getNumDimension(), var.name, var.decimalPointIsComma,
					5, 0, var.isSigned(), false, false));
			break;
	
		case 24:
			var.setVariable(cv = Factory.getVarCompN(
					(CobolVar) parent.get(), offs, size, false, (NumericVar) var
							.getValue(), var.getSizeDimension(),
					var.getNumDimension(), var.name, var.decimalPointIsComma,
					10, 0, var.isSigned(), false, false));
			break;
			
		case 25:
			var.setVariable(cv = Factory.getVarCompN(
					(CobolVar) parent.get(), offs, size, false, (NumericVar) var
							.getValue(), var.getSizeDimension(),
					var.getNumDimension(), var.name, var.decimalPointIsComma,
					18, 0, var.isSigned(), false, false));
			break;
	
		case 26:
			var.setVariable(cv = Factory.getVarGAlphanum(
					(CobolVar) parent.get(), offs, size, false, (CobolVar) var
							.getValue(), var.getSizeDimension(),
					var.getNumDimension(), var.name, var.decimalPointIsComma, var.isJustified()));
			break;
	
		case 27:
			var.setVariable(cv = Factory.getVarGAnyLength(
					(CobolVar) parent.get(), offs, 0, false, (CobolVar) var
							.getValue(), var.getSizeDimension(),
					var.getNumDimension(), var.name, var.decimalPointIsComma, var.isJustified()));
			break;
	
		// Types 28 and 29 share one construction, with a fixed digit count of 10.
		case 28:
		case 29:
			var.setVariable(cv = Factory.getVarObject(
					(CobolVar) parent.get(), offs, size, false, (NumericVar) var
							.getValue(), var.getSizeDimension(),
					var.getNumDimension(), var.name, var.decimalPointIsComma,
					10, 0, false, false, false));
			break;
			
		case 30:
			var.setVariable(cv = Factory.getVarBoolean(
					(CobolVar) parent.get(), offs, size, false, (Pic1) var
							.getValue(), var.getSizeDimension(),
					var.getNumDimension(), var.name, var.decimalPointIsComma));
			break;
			
		// The bit position and width come from the helper, on top of the byte offset and size.
		case 31:
			var.setVariable(cv = Factory.getVarBooleanBit(
					(CobolVar) parent.get(), offs, size, false, (Pic1) var
							.getValue(), var.getSizeDimension(),
					var.getNumDimension(), var.name, var.decimalPointIsComma,
					var.getBitOffset(), var.getBitLength()));
			break;
			
		// An unknown type code throws. Variables already set on earlier siblings or ancestors stay
		// in place.
		default:
			throw new RuntimeException("Internal error: generateVars("
					+ var.getType() + ")");
	
		}
		// The same helper value is installed as the initial value. For type 1 this happens too,
		// even though the factory itself received null.
		if(cv != null) {
			cv.setInitialValue((CobolVar)var.getValue());
		}
	}

	/**
	 * Second pass for one helper and all its descendants. It resolves names to variables, then
	 * copies the occurs, dynamic, redefines and XML settings onto the helper's CobolVar. It must
	 * run after generateVars, since var.get() has to return a CobolVar.
	 */
	void addAttributes(CobolVarHelper var) 
	{
		CobolVarHelper.OccursDynamic dynamicData = var.getDynamicData();
		
		if (dynamicData != null) 
		{
			// If the capacity variable is already known, its name is recorded. If only the name is
			// known, a new variable is created for it.
			if (dynamicData.capacity != null) {
				dynamicData.capacityName = dynamicData.capacity.getName();
			} else if (dynamicData.capacityName != null){
				// The capacity variable lives in a helper of its own with an empty name and the
				// same opts; it is a 9-digit comp-4 item with 0 decimals and is not looked up in
				// root.
				CobolVarHelper cvh = new CobolVarHelper("", var.opts);
				cvh.pic9Comp4(dynamicData.capacityName, 9, 0);
				dynamicData.capacity = cvh.get(dynamicData.capacityName);
			}
		}
		
		CobolVarHelper.Occurs occurs = var.getOccurs();
		
		if (occurs != null) 
		{
			// Each index name gets its own standalone 9-digit comp-4 variable, so two indexes
			// never share storage. Once indexed is set, later calls leave it as is.
			if (occurs.indexed == null && occurs.indexedName != null) 
			{
			    occurs.indexed = new ICobolVar[occurs.indexedName.length];
				for (int i = 0; i < occurs.indexed.length; i++) {
					CobolVarHelper cvh = new CobolVarHelper("", var.opts);
					cvh.pic9Comp4(occurs.indexedName[i], 9, 0);
					occurs.indexed[i] = cvh.get(occurs.indexedName[i]);
				}
			}
			// The depending-on item is found through root.get, so it must be reachable from this
			// root. An already resolved depOn is kept.
			if (occurs.depOnName!=null && occurs.depOn == null) 
			{
				occurs.depOn = root.get(occurs.depOnName);
			}
		}
		
		CobolVarHelper.XmlAttrs xml = var.getXmlAttributes();
		
		if (xml != null) 
		{
			// Each XML reference is resolved by name through root once, and only while it is still
			// null.
			if (xml.identifierName != null && xml.identifier == null) 
			{
				xml.identifier = root.get(xml.identifierName);
			}
			if (xml.namespaceName != null && xml.namespace == null) 
			{
				xml.namespace = root.get(xml.namespaceName);
			}
			if (xml.countName != null && xml.count == null) 
			{
				xml.count = root.get(xml.countName);
			}
		}
		
		CobolVar cv = (CobolVar) var.get();
		
		// The redefines flag is set only on the variable itself; the shared storage was arranged
		// when it was generated.
		if (var.getRedefines() != null) 
		{
			cv.setAsRedefines();
		}
		
		// A dynamic table receives its capacity variable, upper limit and initialized flag.
		// Otherwise, an item flagged as inside a dynamic table is only marked as such.
		if (dynamicData != null) 
		{
			cv.setDynamic((CobolVar)dynamicData.capacity, dynamicData.upperLimit, dynamicData.initialized);
		} else if (var.isInDynamic()) 
		{
			cv.setInDynamic();
		}
		
		if (occurs != null && occurs.depOn != null) 
		{
			// The depending-on variable is passed through NumericVar for numeric items; any other
			// variable is treated as a PicX.
			if (cv instanceof NumericVar) 
			{
				((NumericVar)cv).setDepending((CobolVar)occurs.depOn);
			} else {
				((PicX)cv).setDepending((CobolVar)occurs.depOn);
			}
		}
		// XML settings are copied only when the identifier resolved. Count and namespace may still
		// be null when passed on.
		if (xml != null && xml.identifier != null) 
		{
			cv.setIdentifier((CobolVar)xml.identifier, false);
			cv.setCount((CobolVar)xml.count);
			cv.setNamespace((CobolVar)xml.namespace, false);
			cv.setAttribute(xml.attribute);
			cv.setProcessingInstruction(xml.processingInstr);
			cv.setRaw(xml.raw);
			cv.setBase64Binary(xml.b64Binary);
			cv.setNullable(xml.nullable);
			cv.setBoolean(xml.bool);
			cv.setHexBinary(xml.hexBinary);
			cv.setCDATA(xml.cdata);
		}
		
		// Recursion reaches every descendant, which is why the callers only visit the top level.
		if (var.childrenElements() != null) 
		{
			for (Enumeration<CobolVarHelper> e = var.childrenElements(); e.hasMoreElements(); ) 
			{
				CobolVarHelper child = e.nextElement();
				addAttributes(child);
			}
		}
		
	}

	/**
	 * Same type dispatch as the parent-based overload, but each variable is placed on the raw
	 * array mem at the helper's offset, and external is passed on instead of a fixed false.
	 * generateVars() calls this with fresh memory, or with null for linkage items.
	 */
	void generateVars(byte mem[], CobolVarHelper var, boolean external) 
	{
		int offs = var.getOffset();
		int size = var.getSizeInBytes();
		int decs = var.getDecimals();
		CobolVar cv = null;
		switch (var.getType()) 
		{
		case 1:
			var.setVariable(cv = Factory.getVarAlphanum(
					mem, offs, size, external,
					null, var.getSizeDimension(), var.getNumDimension(),
					var.name, var.decimalPointIsComma, var.isJustified()));
			// Group children switch to the parent-based overload and are built on the CobolVar
			// just created, not on mem directly.
			for (Enumeration<CobolVarHelper> e = var.childrenElements(); 
			     e.hasMoreElements(); ) {
				generateVars(var, e.nextElement());
			}
			break;
	
		case 2:
			var.setVariable(cv = Factory.getVarAlphanum(
					mem, offs, size, external,
					(CobolVar) var.getValue(),
					var.getSizeDimension(), var.getNumDimension(),
					var.name, var.decimalPointIsComma, var.isJustified()));
			break;
	
		case 3:
			var.setVariable(cv = Factory.getVarNational(
					mem, offs, size, external,
					(CobolVar) var.getValue(),
					var.getSizeDimension(), var.getNumDimension(),
					var.name, var.decimalPointIsComma, var.isJustified()));
			break;
	
		case 4:
			// Same mapping of the low four option bits as in the parent-based overload; values 0,
			// 5, 6 and 11 to 15 take the default.
			switch (var.opts & 0xf) {
			default:
				var.setVariable(cv = Factory.getVarDisplayAcu(
						mem, offs, size, external,
						(NumericVar) var.getValue(),
						var.getSizeDimension(), var.getNumDimension(),
						var.name, var.decimalPointIsComma, var.getLength(),
						decs, var.isSigned(), var.isSignSeparate(),
						var.isSignLeading()));
				break;
	
			case 2:
			case 3:
				var.setVariable(cv = Factory.getVarDisplayMF(
						mem, offs, size, external,
						(NumericVar) var.getValue(),
						var.getSizeDimension(), var.getNumDimension(),
						var.name, var.decimalPointIsComma, var.getLength(),
						decs, var.isSigned(), var.isSignSeparate(),
						var.isSignLeading()));
				break;
			case 8:
				var.setVariable(cv = Factory.getVarDisplayMBP(
						mem, offs, size, external,
						(NumericVar) var.getValue(),
						var.getSizeDimension(), var.getNumDimension(),
						var.name, var.decimalPointIsComma, var.getLength(),
						decs, var.isSigned(), var.isSignSeparate(),
						var.isSignLeading()));
				break;
	
			case 1:
			case 4:
			case 7:
			case 10:
				var.setVariable(cv = Factory.getVarDisplay1(
						mem, offs, size, external,
						(NumericVar) var.getValue(),
						var.getSizeDimension(), var.getNumDimension(),
						var.name, var.decimalPointIsComma, var.getLength(),
						decs, var.isSigned(), var.isSignSeparate(),
						var.isSignLeading()));
				break;
	
			case 9:
				var.setVariable(cv = Factory.getVarDisplayRea(
						mem, offs, size, external,
						(NumericVar) var.getValue(),
						var.getSizeDimension(), var.getNumDimension(),
						var.name, var.decimalPointIsComma, var.getLength(),
						decs, var.isSigned(), var.isSignSeparate(),
						var.isSignLeading()));
				break;
			}
			break;
	
		case 5:
			var.setVariable(cv = Factory.getVarShortBinary(
					mem, offs, size, external,
					(NumericVar) var.getValue(),
					var.getSizeDimension(), var.getNumDimension(),
					var.name, var.decimalPointIsComma, var.getLength(),
					decs, var.isSigned(), false, false));
			break;
	
		case 6:
			switch (var.opts & 0xf) 
			{
			case 1:
			case 2:
			case 3:
			case 4:
			case 7:
			case 8:
			case 9:
			case 10:
				var.setVariable(cv = Factory.getVarDecimalStorageNoAcu(
						mem, offs, size, external,
						(NumericVar) var.getValue(),
						var.getSizeDimension(), var.getNumDimension(),
						var.name, var.decimalPointIsComma, var.getLength(),
						decs, var.isSigned(), false, false));
				break;
	
			default:
				var.setVariable(cv = Factory.getVarDecimalStorageAcu(
						mem, offs, size, external,
						(NumericVar) var.getValue(),
						var.getSizeDimension(), var.getNumDimension(),
						var.name, var.decimalPointIsComma, var.getLength(),
						decs, var.isSigned(), false, false));
				break;
			}
			
			break;
	
		case 7:
			// As above, values 1 to 4, 8 and 9 pass 1, value 7 passes 3, value 10 passes 5, and
			// the rest use the Acu packed type.
			switch (var.opts & 0xf) 
			{
			case 1:
			case 2:
			case 3:
			case 4:
			case 8:
			case 9:
				var.setVariable(cv = Factory.getVarPackedNoAcu(
						mem, offs, size, external,
						(NumericVar) var.getValue(),
						var.getSizeDimension(), var.getNumDimension(),
						var.name, var.decimalPointIsComma, var.getLength(),
						decs, var.isSigned(), 1));
				break;
			case 7:
				var.setVariable(cv = Factory.getVarPackedNoAcu(
						mem, offs, size, external,
						(NumericVar) var.getValue(),
						var.getSizeDimension(), var.getNumDimension(),
						var.name, var.decimalPointIsComma, var.getLength(), decs,
						var.isSigned(), 3));
				break;
			case 10:
				var.setVariable(cv = Factory.getVarPackedNoAcu(
						mem, offs, size, external,
						(NumericVar) var.getValue(),
						var.getSizeDimension(), var.getNumDimension(),
						var.name, var.decimalPointIsComma, var.getLength(),
						decs, var.isSigned(), 5));
				break;
			default:
				var.setVariable(cv = Factory.getVarPackedAcu(
						mem, offs, size, external,
						(NumericVar) var.getValue(),
						var.getSizeDimension(), var.getNumDimension(),
						var.name, var.decimalPointIsComma, var.getLength(),
						decs, var.isSigned(), false, false));
				break;
			}
			break;
	
		case 8:
			// The last flag comes from bit 0x40 of opts, as in the parent-based overload.
			var.setVariable(cv = Factory.getVarBinary(
					mem, offs, size, external,
					(NumericVar) var.getValue(),
					var.getSizeDimension(), var.getNumDimension(),
					var.name, var.decimalPointIsComma, var.getLength(),
					decs, var.isSigned(), false, false,
					(var.opts & 0x40) != 0));
			break;
	
		case 9:
			var.setVariable(cv = Factory.getVarNativeBinary(
					mem, offs, size, external,
					(NumericVar) var.getValue(),
					var.getSizeDimension(), var.getNumDimension(),
					var.name, var.decimalPointIsComma, var.getLength(),
					decs, var.isSigned(), false, false,
					(var.opts & 0x40) != 0));
			break;
	
		case 10:
			var.setVariable(cv = Factory.getVarPackedUnsignedAcu(
					mem, offs, size, external,
					(NumericVar) var.getValue(),
					var.getSizeDimension(), var.getNumDimension(),
					var.name, var.decimalPointIsComma, var.getLength(),
					decs, false, false, false));
			break;
	
		case 11:
			var.setVariable(cv = Factory.getVarOrderedPacked(
					mem, offs, size, external,
					(NumericVar) var.getValue(),
					var.getSizeDimension(), var.getNumDimension(),
					var.name, var.decimalPointIsComma, var.getLength(),
					decs, var.isSigned(), false, false));
			break;
	
		case 12:
			var.setVariable(cv = Factory.getVarCompN(
					mem, offs, size, external,
					(NumericVar) var.getValue(),
					var.getSizeDimension(), var.getNumDimension(),
					var.name, var.decimalPointIsComma, 0, 0, false, false,
					false));
			break;
	
		case 13:
			var.setVariable(cv = Factory.getVarCompX(
					mem, offs, size, external,
					(NumericVar) var.getValue(),
					var.getSizeDimension(), var.getNumDimension(),
					var.name, var.decimalPointIsComma, 0, 0, false, false,
					false));
			break;
	
		case 14:
			var.setVariable(cv = Factory.getVarAlphaEdit(
					mem, offs, size, external,
					(CobolVar) var.getValue(),
					var.getSizeDimension(), var.getNumDimension(),
					var.name, var.decimalPointIsComma, var.getPicture()));
			break;
	
		case 15:
			var.setVariable(cv = Factory.getVarNumEdit(
					mem, offs, size, external,
					(CobolVar) var.getValue(),
					var.getSizeDimension(), var.getNumDimension(),
					var.name, var.decimalPointIsComma, var.getPicture()));
			break;
	
		case 16:
			var.setVariable(cv = Factory.getVarXAnyLength(
					mem, offs, 0, external,
					(CobolVar) var.getValue(),
					var.getSizeDimension(), var.getNumDimension(),
					var.name, var.decimalPointIsComma, var.isJustified()));
			break;
	
		case 17:
			var.setVariable(cv = Factory.getVarNAnyLength(
					mem, offs, 0, external,
					(CobolVar) var.getValue(),
					var.getSizeDimension(), var.getNumDimension(),
					var.name, var.decimalPointIsComma, var.isJustified()));
			break;
	
		case 18:
			// The fixed sizes of 4 and 8 bytes replace the helper's size for float and double here
			// as well.
			var.setVariable(cv = Factory.getVarFloat(
					mem, offs, 4, external,
					(NumericVar) var.getValue(),
					var.getSizeDimension(), var.getNumDimension(),
					var.name, var.decimalPointIsComma, 0, 0, false, false,
					false));
			break;
	
		case 19:
			var.setVariable(cv = Factory.getVarDouble(
					mem, offs, 8, external,
					(NumericVar) var.getValue(),
					var.getSizeDimension(), var.getNumDimension(),
					var.name, var.decimalPointIsComma, 0, 0, false, false,
					false));
			break;
	
		case 20:
			var.setVariable(cv = Factory.getVarShort(
					mem, offs, size, external,
					(NumericVar) var.getValue(),
					var.getSizeDimension(), var.getNumDimension(),
					var.name, var.decimalPointIsComma, 5, 0, true, false,
					false));
			break;
	
		case 21:
			var.setVariable(cv = Factory.getVarInt(
					mem, offs, size, external,
					(NumericVar) var.getValue(),
					var.getSizeDimension(), var.getNumDimension(),
					var.name, var.decimalPointIsComma, 10, 0, true, false,
					false));
			break;
	
		case 22:
			var.setVariable(cv = Factory.getVarLong(
					mem, offs, size, external,
					(NumericVar) var.getValue(),
					var.getSizeDimension(), var.getNumDimension(),
					var.name, var.decimalPointIsComma, 18, 0, true, false,
					false));
			break;
	
		case 23:
			var.setVariable(cv = Factory.getVarCompN(
					mem, offs, size, external,
					(NumericVar) var.getValue(),
					var.getSizeDimension(), var.getNumDimension(),
					var.name, var.decimalPointIsComma, 5, 0, var.isSigned(),
					false, false));
			break;
	
		case 24:
			var.setVariable(cv = Factory.getVarCompN(
					mem, offs, size, external,
					(NumericVar) var.getValue(),
					var.getSizeDimension(), var.getNumDimension(),
					var.name, var.decimalPointIsComma, 10, 0,
					var.isSigned(), false, false));
			break;
			
		case 25:
			var.setVariable(cv = Factory.getVarCompN(
					mem, offs, size, external,
					(NumericVar) var.getValue(),
					var.getSizeDimension(), var.getNumDimension(),
					var.name, var.decimalPointIsComma, 18, 0, var.isSigned(),
					false, false));
			break;
			
		case 26:
			var.setVariable(cv = Factory.getVarGAlphanum(
					mem, offs, size, external,
					(CobolVar) var.getValue(), var.getSizeDimension(),
					var.getNumDimension(), var.name, var.decimalPointIsComma, var.isJustified()));
			break;
	
		case 27:
			var.setVariable(cv = Factory.getVarGAnyLength(
					mem, offs, 0, external,
					(CobolVar) var.getValue(),
					var.getSizeDimension(), var.getNumDimension(),
					var.name, var.decimalPointIsComma, var.isJustified()));
			break;
	
		case 28:
		case 29:
			var.setVariable(cv = Factory.getVarObject(
				mem, offs, size, external,
				(NumericVar) var.getValue(),
				var.getSizeDimension(), var.getNumDimension(),
				var.name, var.decimalPointIsComma, 10, 0, false, false,
				false));
			break;
	
		case 30:
			var.setVariable(cv = Factory.getVarBoolean(
				mem, offs, size, external,
				(Pic1) var.getValue(),
				var.getSizeDimension(), var.getNumDimension(),
				var.name, var.decimalPointIsComma));
			break;
	
		case 31:
			var.setVariable(cv = Factory.getVarBooleanBit(
					mem, offs, size, external,
					(Pic1) var.getValue(),
					var.getSizeDimension(), var.getNumDimension(),
					var.name, var.decimalPointIsComma,
					var.getBitOffset(), var.getBitLength()));
			break;
	
		default:
			// An unsupported type code fails here too, naming the code in the message.
			throw new RuntimeException("Internal error: generateVars("
					+ var.getType() + ")");
	
		}
		// The initial value is taken from the helper after construction, as in the other overload.
		if(cv != null) {
			cv.setInitialValue((CobolVar)var.getValue());
		}
	}

}
