/*
 * Memoizes size, position and first-occurrence position formulas in three separate maps keyed by
 * item. A get returns null for an item not yet stored, which callers treat as a miss. A put
 * replaces any earlier entry, and clear empties all three maps so formulas are rebuilt on the next
 * request.
 */
package com.cymevel.vcobol.compiler.datamodel;

import com.cymevel.vcobol.compiler.datamodel.formula.Formula;

import java.util.HashMap;
import java.util.Map;

public class ItemFormulaCache {
	final Map<Item, Formula> positionFormulaMap;
	final Map<Item, Formula> sizeFormulaMap;
	final Map<Item, Formula> firstOccurrencePositionFormulaMap;

	
	public ItemFormulaCache() {
		this.positionFormulaMap = new HashMap<Item, Formula>();
		this.sizeFormulaMap = new HashMap<Item, Formula>();
		this.firstOccurrencePositionFormulaMap = new HashMap<Item, Formula>();
	}
	
	
	public Formula getPositionFormula(Item it) {
		Formula ret = positionFormulaMap.get(it);
		return ret;
	}
	public void putPositionFormula(Item it, Formula f) {
		positionFormulaMap.put(it, f);
	}
	public Formula getSizeFormula(Item it) {
		Formula ret = sizeFormulaMap.get(it);
		return ret;
	}
	public void putSizeFormula(Item it, Formula f) {
		sizeFormulaMap.put(it, f);
	}
	public Formula getFirstOccurrencePositionFormula(Item it) {
		Formula ret = firstOccurrencePositionFormulaMap.get(it);
		return ret;
	}
	public void putFirstOccurrencePositionFormula(Item it, Formula f) {
		firstOccurrencePositionFormulaMap.put(it, f);
	}


	public void clear() {
		sizeFormulaMap.clear();
		positionFormulaMap.clear();
		firstOccurrencePositionFormulaMap.clear();
	}


}
