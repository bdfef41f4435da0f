/*
 * Builds a tree of Item objects that describes the memory layout of a COBOL program's data, and
 * attaches each item to its declaration through setMetaData. buildDataModel calls prepare first,
 * then walks working storage, linkage, the file section, the report section, fixed variables and
 * switches in that order. Along the way it numbers root items with a running ordinal and groups
 * items into named ChunkDescriptors. doVarList decides where a new chunk starts, and doVar creates
 * the group, picture, union or range item, links it under its parent and inserts alignment
 * fillers. One instance is kept statically through newDataModel and getDataModel, and alphanumeric
 * literals are pooled into a single literals chunk.
 */
package com.cymevel.vcobol.compiler.datamodel;

import com.veltera.compiler.CobolProgram;
import com.veltera.compiler.FileDescriptor;
import com.veltera.compiler.FileDescriptorList;
import com.veltera.compiler.ReportDescriptor;
import com.veltera.compiler.ReportGroup;
import com.veltera.compiler.ReportSection;
import com.veltera.compiler.ReportVariable;
import com.veltera.compiler.Select;
import com.veltera.compiler.SpecialNames;
import com.veltera.compiler.Switch;
import com.veltera.compiler.TokenManager;
import com.veltera.compiler.VariableDeclaration;
import com.veltera.compiler.VariableDeclarationList;
import com.veltera.compiler.VariableName;
import com.veltera.compiler.VariableNameList;
import com.cymevel.vcobol.compiler.Coder;
import com.cymevel.vcobol.compiler.CompilerSettings;
import com.cymevel.vcobol.compiler.WHOperand;
import com.cymevel.vcobol.compiler.WHVariable;
import com.cymevel.vcobol.compiler.lookup.Lookup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataModel {

	/**
	 * Holds the instance most recently created by newDataModel; getDataModel returns null before
	 * the first call.
	 */
	private static DataModel dm;
	/**
	 * Literal pool keyed by the exact literal text, so equal literals share one item.
	 */
	private Map<String, AlphaNumLiteralItem> alphaNumLiteralItems = new HashMap<>();

	/**
	 * Both literal fields are created by buildDataModel and stay null until it runs.
	 */
	private ChunkDescriptor literalsCd;

	private GroupItem literalsGi;

	/**
	 * Collects every INDEXED BY name in the order met, across all sections.
	 */
	private List<VariableName> indexes = new ArrayList<>();

	// index variables hashed by section id.
	private HashMap<String, List<VariableName>> indexesTable = new HashMap<>();

	/**
	 * Set by prepare: taken from SPECIAL-NAMES, otherwise '$' and a period as the decimal point.
	 */
	private char currencySymbol;

	private boolean decimalPointIsComma;

	private ArrayList<Item> rootItems = new ArrayList<>();

	/**
	 * Creates the list for a section id on first use; this class uses "W", "L", "F", "R" and "".
	 */
	private List<VariableName> getIndexesForSection(String sectionId) {
		List<VariableName> list = indexesTable.get(sectionId);
		if (list==null) {
			list = new ArrayList<>();
			indexesTable.put(sectionId, list);
		}
		return list;
	}

	/**
	 * The view is read-only, but the lists inside it are the live ones.
	 */
	public Map<String, List<VariableName>> getIndexesTable() {
		return Collections.unmodifiableMap(indexesTable);
	}

	/**
	 * Replaces the shared instance; later getDataModel calls return this one.
	 */
	public static DataModel newDataModel() {
		dm = new DataModel();
		return dm;
	}

	public static DataModel getDataModel() {
		return dm;
	}

	/**
	 * Loads the VALUE literals of working storage into the token manager and reads the currency
	 * and decimal-point settings; a missing division, section or SPECIAL-NAMES paragraph falls
	 * back to '$' and no comma.
	 */
	private void prepare(CobolProgram cobolProgram) {
		TokenManager tm = cobolProgram.getTokenManager();
		if (cobolProgram.getDataDivision() != null) {
			if (cobolProgram.getDataDivision().getWorkingStorageSection() != null) {
				if (cobolProgram.getDataDivision().getWorkingStorageSection().getVariableDeclarationList() != null) {
					doVarList(tm, cobolProgram.getDataDivision().getWorkingStorageSection().getVariableDeclarationList());
				}
			}
		}
		if (cobolProgram.getEnvironmentDivision() !=null) {
			if (cobolProgram.getEnvironmentDivision().getConfigurationSection() !=null) {
				if (cobolProgram.getEnvironmentDivision().getConfigurationSection().getSpecialNames() !=null) {
					SpecialNames sn = cobolProgram.getEnvironmentDivision().getConfigurationSection().getSpecialNames();
					currencySymbol = sn.getCurrency();
					decimalPointIsComma = sn.isDecimalPointIsComma();
				} else {
					currencySymbol = '$';
					decimalPointIsComma = false;
				}
			} else {
				currencySymbol = '$';
				decimalPointIsComma = false;
			}
		} else {
			currencySymbol = '$';
			decimalPointIsComma = false;
		}
	}

	/**
	 * Walks the declarations depth-first; getChildren is used without a null check, so every
	 * declaration must return a list, which may be empty.
	 */
	private void doVarList(TokenManager tm, VariableDeclarationList vars) {
		for (VariableDeclaration var = vars.getFirst(); var!=null; var = vars.getNext()) {
			VariableDeclarationList children = var.getChildren();
			if (var.getValueToken() != null) {
				tm.loadLiteral(var.getValueToken());
			}
			doVarList(tm, children);
		}
	}

	public void buildDataModel(CobolProgram cobolProgram) {
		// Must run first, because numeric-edited items built later read currencySymbol and
		// decimalPointIsComma.
		prepare(cobolProgram);

		CompilerSettings cs = Lookup.getDefault().lookup(CompilerSettings.class);
		if (cs.getCodeType()==CompilerSettings.CodeType.C) {
			literalsCd = new ChunkDescriptor("c__LITERALS");
		} else {
			literalsCd = new ChunkDescriptor("c_$LITERALS");
		}
		literalsGi = new GroupItem(null, literalsCd, false);

		int ordinal = 0;
		if (cobolProgram.getDataDivision() != null && cobolProgram.getDataDivision().getWorkingStorageSection() != null) {
			VariableDeclarationList vars = cobolProgram.getDataDivision().getWorkingStorageSection().getVariableDeclarationList();
			// The ordinal carries on across sections; three working-storage 01s get 0, 1 and 2,
			// and the first linkage 01 gets 3.
			ordinal = doVarList(ordinal, null, null, vars, "W");
		}

		if (cobolProgram.getDataDivision() != null && cobolProgram.getDataDivision().getLinkageSection() != null) {
			VariableDeclarationList vars = cobolProgram.getDataDivision().getLinkageSection().getVariableDeclarationList();
			ordinal = doVarList(ordinal, null, null, vars, "L");
		}

		if (cobolProgram.getDataDivision() != null && cobolProgram.getDataDivision().getFileSection()!=null) {
			FileDescriptorList fdl = cobolProgram.getDataDivision().getFileSection().getFileDescriptorList();
			List<FileDescriptor> later = new ArrayList<>();
			for (FileDescriptor fd=fdl.getFirst(); fd!=null; fd=fdl.getNext()) {
				// A file without SAME RECORD AREA gets its own chunk "fc_" plus the file's name
				// and a UnionItem, so all of its record descriptions overlay one area; the union
				// is stored as metadata on the file's virtual parent.
				if (fd.getSelect().getSameRecordArea()==null) {
					// Build a new model representing the file record
					ChunkDescriptor cd = new ChunkDescriptor("fc_" + fd.getVirtualParent().getUnivoqueName());
					VariableDeclarationList vars = fd.getRecordDescription();
					UnionItem ui = new UnionItem(null, cd, fd.getVirtualParent(), false);
					fd.getVirtualParent().setMetaData(ui);
					ordinal = doVarList(ordinal, ui, cd, vars, "F");
					// A positive maximum record size adds an item for the largest record after the
					// declared records.
					if (fd.getRecordMax()>0) {
						// in case of VARIABLE format, the USER (usually) defines a dummy minimal
						// area (typically a PIC X) but we know that (usually) the actual size
						// cannot be known in compile time, so we add a nameless, lengthless chunk
						// for the max dimension.
						Item i = new VariableLengthFileBaseItem(ui, cd, fd);
						ui.addChild(i);
					}
				} else {
					// Postpone
					later.add(fd);
				}
			}
			// Runs after every unshared file has its union, so a file that shares a record area
			// finds the union of the file owning the named Select and adds its records to the same
			// chunk.
			if (!later.isEmpty()) {
				for (FileDescriptor laterOne : later) {
					Select sharedSel = laterOne.getSelect().getSameRecordArea();

					for (FileDescriptor fd=fdl.getFirst(); fd!=null; fd=fdl.getNext()) {
						if (fd.getSelect() == sharedSel) {
							VariableDeclarationList vars = laterOne.getRecordDescription();
							UnionItem ui = (UnionItem)fd.getVirtualParent().getMetaData();
							laterOne.getVirtualParent().setMetaData(ui);
							ordinal = doVarList(ordinal, ui, ui.getChunkDescriptor(), vars, "F");
							break;
						}
					}
				}
			}

		}

		if (cobolProgram.getDataDivision() != null && cobolProgram.getDataDivision().getReportSection() != null) {
			// Report items are numbered by nothing here; buildReportModel returns the ordinal
			// unchanged.
			ordinal = buildReportModel(cobolProgram, ordinal);
		}

		if (cobolProgram.fixedVars != null) {
			VariableDeclarationList vars = cobolProgram.fixedVars;
			ordinal = doVarList(ordinal, null, null, vars, "");
		}

		// make a chunk for each SWITCH variable.
		if (cobolProgram.getEnvironmentDivision() !=null) {
			if (cobolProgram.getEnvironmentDivision().getConfigurationSection() !=null) {
				if (cobolProgram.getEnvironmentDivision().getConfigurationSection().getSpecialNames() !=null) {
					Switch[] switches = cobolProgram.getEnvironmentDivision().getConfigurationSection().getSpecialNames().getSwitches();
					if (switches!=null) {
						for (Switch sw : switches) {
							if (sw!=null) {
								// Each switch gets its own chunk named "c_$SWITCH" plus its
								// number; it is built through doVar directly, so it gets no
								// ordinal and is not a root item.
								ChunkDescriptor cd = new ChunkDescriptor("c_$SWITCH"+sw.getNum());
								doVar(null, cd, sw.getVariableDeclaration(), "");
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Skips level 78 constants and the named built-in items; every item that doVar returns gets
	 * the next ordinal. Nested calls start at 0 and discard the returned count.
	 */
	private int doVarList(int ordinal, GroupItem parent, ChunkDescriptor cd, VariableDeclarationList vars, String sectionId) {
		for (VariableDeclaration var = vars.getFirst(); var!=null; var = vars.getNext()) {

			if (var.getLevel()==78) {
				continue; // constants must not be in data model
			}

			if (var.getLevel()==77 && var.getName().equals("EXCEPTION-OBJECT")) {
				continue;
			}

			if (var.getLevel()==1 && var.getName().equals("TRANSACTION-STATUS")) {
				continue;
			}

			// Only an unredefining, parentless 01 or 77 starts a chunk named "c_" plus its unique
			// name. A redefining item reuses its target's chunk, so the target must already have
			// metadata. Other items, and the records of a file, which share its record area, keep
			// the chunk passed in.
			boolean newChunkRequired = (var.getLevel()==1 || var.getLevel()==77) && var.getRedefinesVar()==null && var.getParent()==null && parent==null;
			if (newChunkRequired) {
				// This var begins a new chunk
				cd = new ChunkDescriptor("c_" + var.getUnivoqueName());
			} else {
				VariableDeclaration rdv = var.getRedefinesVar();
				if (rdv != null) {
					// The redefined item must already carry an Item as metadata, so it has to come
					// before the redefining one.
					Item rdit = (Item)rdv.getMetaData();
					cd = rdit.getChunkDescriptor();
				}
			}

			Item it = doVar(parent, cd, var, sectionId);
			if (it!=null) {
				it.setOrdinal(ordinal);
				ordinal++;
			}
			// Level 01 and 77 items become root items even when they have a parent, as file
			// records inside a file's union do.
			if (var.getLevel()==1 || var.getLevel()==77) {
				rootItems.add(it);
			}
		}
		return ordinal;
	}


	/**
	 * Returns the created group or picture item, or null for level 88 and 66 entries, which only
	 * get metadata.
	 */
	private Item doVar(GroupItem parent, ChunkDescriptor cd, VariableDeclaration var, String sectionId) {

		VariableNameList vnl = var.getIndexes();
		if (vnl != null) {
			for (VariableName vn = vnl.getFirst(); vn!=null; vn = vnl.getNext()) {
				indexes.add(vn);
				getIndexesForSection(sectionId).add(vn);
			}
		}

		// Follows the REDEFINES chain to its first item (C redefines B redefines A gives A). A's
		// parent is the union created when A was built, so the redefining item joins that union.
		if (var.getRedefinesVar() != null) {
			boolean found = false;
			VariableDeclaration redefinee = var.getRedefinesVar();
			while(!found) {
				if (redefinee.getRedefinesVar() != null) {
					redefinee = redefinee.getRedefinesVar();
				} else {
					found = true;
				}
			}
			Item it = (Item)redefinee.getMetaData();
			UnionItem u = (UnionItem)it.getParent();
			parent = u ;
		}

		// An item that others redefine is wrapped in a new union; at top level the union has no
		// parent and is reached only through the item's getParent.
		if (var.hasRedefines()) {
			// Add an union
			UnionItem u;
			if (parent != null) {
				u = new UnionItem(parent, cd, parent.isSync());
				parent.addChild(u);
			} else {
				u = new UnionItem(parent, cd, false);
			}
			parent = u;
		}

		Item it = null;
		GroupItem newGI = null;
		PictureItem newPI = null;
		// A group's children are built under it with their own numbering from 0.
		if (isGroup(var)) {
			newGI = new GroupItem(parent, cd, var, var.isSync());
			it = newGI;
			var.setMetaData(newGI);
			VariableDeclarationList children = var.getChildren();
			doVarList(0, newGI, cd, children, sectionId);
		} else if (is88(var)) {
			// A condition name shares the Item of the variable it belongs to.
			var.setMetaData(var.getParent().getMetaData());
		} else if (is66(var)) {
			VariableDeclaration rename = var.getRename();
			// RENAMES of a single item aliases that item's metadata; otherwise a RangeItem covers
			// the renamed range.
			if (rename!=null) {
				var.setMetaData(rename.getMetaData());
			} else {
				RangeItem ri = new RangeItem(cd, var);
				var.setMetaData(ri);
			}
		} else {

			if (var.isEdited()) {
				if (var.isNumeric()) {
					newPI = new NumericEditedPictureItem(parent, cd, var, var.requiresSynchronization(), currencySymbol, isDecimalPointIsComma());
				} else {
					newPI = new AlphaNumericEditedPictureItem(parent, cd, var, var.requiresSynchronization());
				}
			} else {
				if (var.isVarying()) {
					throw new UnsupportedOperationException();
				} else {
					newPI = new PictureItem(parent, cd, var, var.requiresSynchronization());
				}
			}
			var.setMetaData(newPI);
			it = newPI;
			// Children of an elementary item are its level 88 entries; walking them only sets
			// their metadata.
			if (has88s(var)) {
				VariableDeclarationList children = var.getChildren();
				doVarList(0, null, cd, children, sectionId);
			}
		}

		// Only elementary items that have a parent are attached here, with the alignment filler
		// placed ahead of the item.
		if (parent!=null && newPI!=null) {
			PositionAlignmentFillerItem pafi = newPI.getPositionAlignmentFillerItem();
			if (pafi!=null) {

				CompilerSettings compilerDirectives = Lookup.getDefault().lookup(CompilerSettings.class);

				// In IBM mode the filler goes into the nearest group that already has children,
				// just before the item or its ancestor. For example, an empty group G inside H
				// with children [X, G] puts the filler at index 1, before G. If the walk reaches
				// the root with no children, the filler is appended there.
				if (compilerDirectives.getSyncType() == com.cymevel.vcobol.compiler.CompilerSettings.SyncType.IBM) {

					Item target = newPI;
					GroupItem gi = parent;

					while (true) {

						if (gi.getChildren().size()>0) {

							int index = gi.getChildren().indexOf(target);

							if (index==-1) {
								gi.addChild(pafi);
								break;
							} else {
								gi.addChild(pafi, index);
								break;
							}
						} else if (gi.getParent()==null) {
							gi.addChild(pafi);
							break;
						}
						target = gi;
						gi = gi.getParent();

					}
				} else {
					parent.addChild(pafi);
				}
			}
			parent.addChild(it);
			VariableDeclarationList children = var.getChildren();
			doVarList(0, parent, cd, children, sectionId);
		}
		// A group's size-alignment filler becomes its last child, and the group is attached only
		// after its children are built.
		if (parent != null && newGI != null) {
			if (newGI.getSizeAlignmentFillerItem() !=null) {
				newGI.addChild(newGI.getSizeAlignmentFillerItem());
			}
			parent.addChild(newGI);
		}
		if (it!=null) {
			it.setSectionId(sectionId);
		}
		return it;
	}

	/**
	 * For each report, builds its line-count, page-count and print-switch variables as root items
	 * in chunks of their own, then builds its lines. width keeps the largest line size, which sets
	 * the size of a generated file record.
	 */
	private int buildReportModel(CobolProgram cobolProgram, int ordinal) {
		ReportSection rs = cobolProgram.getDataDivision().getReportSection();
		List<ReportDescriptor> rds = rs.getRdList();
		for (ReportDescriptor rd : rds) {
			// get a place where we can store the control VARIABLES
			VariableDeclaration par = rd.getFileDescriptor().getVirtualParent();
			WHVariable whpar = new WHVariable(new VariableName(par));
			GroupItem gipar = (GroupItem) whpar.getItem();
			ChunkDescriptor cdpar = gipar.getChunkDescriptor();

			// line count variable
			VariableDeclaration lcvd = rd.getLineCountVariable();
			rootItems.add(doVar(null, new ChunkDescriptor("c_"+lcvd.getUnivoqueName()), lcvd, "R"));

			// page count variable
			VariableDeclaration pcvd = rd.getPageCountVariable();
			rootItems.add(doVar(null, new ChunkDescriptor("c_"+pcvd.getUnivoqueName()), pcvd, "R"));

			// print switch variable
			VariableDeclaration psvd = rd.getPrintSwitchVariable();
			rootItems.add(doVar(null, new ChunkDescriptor("c_"+psvd.getUnivoqueName()), psvd, "R"));

			int width = 0;
			List<ReportGroup> rgs = rd.getReportGroups();
			for (ReportGroup rg : rgs) {
				// report line
				List<ReportVariable> rvs = rg.getChildren();
				for (ReportVariable rv : rvs ) {
					List<ReportVariable> children = rv.getChildren();
					// A line with children, or without its own COBOL variable, gets a root group
					// over its memory variable; if that variable is the report's virtual parent,
					// the line shares the file's chunk.
					if ((children != null && children.size() > 0) || rv.getCobVar()==null) {
						// Build whole structure
						VariableDeclaration vdm = rv.getMemoryVar();
						ChunkDescriptor cdv;
						if (vdm == rd.getVirtualParent()) {
							cdv = cdpar;
						} else {
							cdv = new ChunkDescriptor("c_" + vdm.getUnivoqueName());
						}
						cdv.getName();

						GroupItem gi = new ReportLineGroupItem(cdv, vdm);
						vdm.setMetaData(gi);
						rootItems.add(gi);
						for (ReportVariable child : children) {
							buildReportVariable(cdv, gi, child);
						}
						width = Math.max(width, gi.getMaximumSize());
						continue;
					}
					// single variable without children
					GroupItem gi = new ReportLineGroupItem(cdpar, rv.getCobVar().getParent());
					buildReportVariable(cdpar, gi, rv);
					width = Math.max(width, gi.getMaximumSize());
				}
			}
			// A report file without a record entry gets one as wide as the report's lines.
			if (rd.getFileDescriptor().getRecordDescription().getFirst() == null)
				rootItems.add(doVar(gipar, cdpar, new VariableDeclaration(null, 1, "FILLER", "X(" + width + ")", null, par.getUnivoqueName() + "$REC"), "F"));
		}
		return ordinal;
	}

	private void buildReportVariable(ChunkDescriptor cd, GroupItem gi, ReportVariable rv) {
		VariableDeclaration vd = rv.getCobVar();
		if (vd != null) {
			// The declaration's offset is taken from the report variable before the item is built.
			vd.setOffset(rv.getOffset());
			doVar(gi, cd, vd, "R");
		}
		if (rv.getSource()!=null) {
			WHOperand srcwhop = new WHOperand(rv.getSource());
			if (srcwhop.availableAsWHBytesVariable()) {
				srcwhop.getAsWHBytesVariable().getChunkName();
			}
		}
		List<ReportVariable> children = rv.getChildren();
		if (children != null) {
			for (ReportVariable child : children) {
				buildReportVariable(cd, gi, child);
			}
		}

	}

	private void rob_handlePictureReportVariable(ReportLineGroupItem parent, ChunkDescriptor cd, ReportVariable rv) {
		GroupItem gi = new GroupItem(parent, cd, false);
		parent.addChild(gi);

		PaddingFillerItem pfi = new PaddingFillerItem(gi, cd, rv.getColumn());
		gi.addChild(pfi);
		VariableDeclaration vd = rv.getCobVar();
		doVar(gi, cd, vd, "");
	}

	private void printWholeModel() {
		for (Item i : getRootItems()) {
			printModel(i);
		}
	}

	/**
	 * Writes one comment per item with its size and position formulas, indented one level per
	 * depth; an item named EXCEPTION-OBJECT and everything under it are left out.
	 */
	private void printModel(Item it) {
		
		if (it.getName().equals("EXCEPTION-OBJECT")) {
			return;
		}
		
		Coder ctx = Lookup.getDefault().lookup(Coder.class);
		ctx.printComment(it+" name:"+it.getName()+" parent:"+it.getParent()+" maxSize:"+it.getMaximumSize() + " sizeFormula:"+it.getSizeFormula() + " elementSizeFormula:"+it.getElementSizeFormula() + " positionFormula:"+it.getPositionFormula() + " containsAligned " + it.isContainsAligned());
		ctx.incrementIndent();
		if (it instanceof GroupItem) {
			GroupItem gi = (GroupItem)it;
			for (Item child : gi.getChildren()) {
				printModel(child);
			}
		}
		ctx.decrementIndent();
	}

	/**
	 * Needs buildDataModel to have run, since that creates the literals group. The first request
	 * for a value creates an item and appends it to the group; later requests return the same
	 * item.
	 */
	public AlphaNumLiteralItem getAlphaNumLiteralItem(String value) {
		AlphaNumLiteralItem ret = alphaNumLiteralItems.get(value);
		if (ret==null) {
			AlphaNumLiteralItem anli = new AlphaNumLiteralItem(literalsGi, literalsCd, value);
			alphaNumLiteralItems.put(value, anli);
			literalsGi.addChild(anli);
			ret = anli;
		}
		return ret;
	}

	/**
	 * Returns the live map.
	 */
	public Map<String, AlphaNumLiteralItem> getAlphaNumLiterals() {
		return alphaNumLiteralItems;
	}

	/**
	 * A group is any declaration without a picture that is not numeric, not a pointer and not a
	 * level 88 or 66 entry.
	 */
	private boolean isGroup(VariableDeclaration var) {
		boolean ret = false;
		if (var.getPicture()==null && !var.isNumeric() && !var.isPointer() && !is88(var) && !is66(var)) {
			ret = true;
		}
		return ret;
	}

	private boolean is88(VariableDeclaration var) {
		boolean ret = false;
		if (var.getLevel()==88) {
			ret = true;
		}
		return ret;
	}

	private boolean is66(VariableDeclaration var) {
		boolean ret = false;
		if (var.getLevel()==66) {
			ret = true;
		}
		return ret;
	}

	/**
	 * True for an elementary item with any children, which are its condition names.
	 */
	private boolean has88s(VariableDeclaration var) {
		boolean ret = false;
		if (!isGroup(var) && var.getChildren().getItemNum()>0) {
			ret = true;
		}
		return ret;
	}

	public List<VariableName> getIndexVariables() {
		return Collections.unmodifiableList(indexes);
	}


	public char getCurrencySymbol() {
		return currencySymbol;
	}

	public boolean isDecimalPointIsComma() {
		return decimalPointIsComma;
	}

	/**
	 * Returns the live list, which buildDataModel keeps appending to.
	 */
	public List<Item> getRootItems() {
		return rootItems;
	}
}
