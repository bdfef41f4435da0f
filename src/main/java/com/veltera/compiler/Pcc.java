package com.veltera.compiler;

import com.cymevel.vcobol.compiler.java.JavaVCobolPhases;

import java.io.File;
import java.io.Reader;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.ServiceLoader;
import java.util.Vector;

/**
 * One COBOL program being compiled: its name and directories, its token manager, options and
 * errors, its divisions, and the names it declares: data entries with their unique names,
 * files, procedures, entry points and the names of the SPECIAL-NAMES paragraph. run and analyze
 * read a source file into a CobolProgram (PROGRAM-ID) or a CobolClass (CLASS-ID).
 */
public class Pcc implements CobolToken, ErrorsNumbers {

	public OptionList options;
	/** Data entries the compiler adds for the code generators, or null. */
	public VariableDeclarationList fixedVars;

	protected String name;
	protected String sourceDirectory;
	protected String outputDirectory;
	protected TokenManager tm;
	protected Errors error;
	/** The program that contains this one, or null. */
	protected Pcc parent;
	protected String progName;

	protected IdentificationDivision identificationDivision;
	protected EnvironmentDivision environmentDivision;
	protected DataDivision dataDivision;
	protected ProcedureDivision procedureDivision;
	/** The procedure division while its statements are read. */
	ProcedureDivision procedureDivisionBeingRead;
	/** Set while the SCREEN SECTION is read: its entries take screen clauses. */
	boolean readingScreen;
	/** The last RD read: the report of an unqualified PAGE-COUNTER. */
	ReportDescriptor report;
	protected Token firstToken;

	/** Top-level data entries, in the order loaded. */
	protected VariableDeclarationList variables = new VariableDeclarationList();

	/** Unique names given so far. */
	protected Hashtable univoqueNames = new Hashtable();

	/** Data entries by name: a Vector of VariableDeclaration each. */
	private Hashtable names = new Hashtable();
	/** Index, mnemonic, switch, alphabet and class names, by name. */
	private Hashtable otherNames = new Hashtable();
	/** SELECT entries by file name. */
	private Hashtable selects = new Hashtable();
	/** The declaratives' section for each Select, and those of USE GLOBAL. */
	private Hashtable declaratives = new Hashtable();
	private Hashtable globalDeclaratives = new Hashtable();
	private Vector entryPoints = new Vector();
	/** Procedure names the statements use (ParagraphRef). */
	Vector procedureRefs = new Vector();
	/** Programs contained in this one. */
	protected Vector nestedPrograms = new Vector();
	private Hashtable execHandlers = new Hashtable();
	/** The SQL cursors declared, by name. */
	private Hashtable sqlCursors = new Hashtable();
	/** The WHENEVER in force for SQLERROR, SQLWARNING and NOT FOUND. */
	private SqlWhenever[] whenever = new SqlWhenever[3];

	public Pcc(String name, String srcDir, String outDir, TokenManager t, OptionList ol, Errors err, Pcc parent) {
		this.name = name;
		this.sourceDirectory = srcDir;
		this.outputDirectory = outDir;
		this.tm = t;
		this.options = ol;
		this.error = err;
		this.parent = parent;
	}

	/**
	 * Reads and checks the source file for a build, then, when it has no error, writes its Java
	 * source into outDir. className, exit and finder are not used.
	 *
	 * @param outDir the directory of the generated sources, or null for the source's
	 * @param reader the source, or null to read the file
	 * @throws ErrorInCompilationException when an error was reported; it holds what was read
	 */
	public static Pcc run(String fileName, String outDir, OptionList ol, String className, Errors err, Reader reader,
			boolean exit, FileFinder finder) throws ErrorInCompilationException {
		Pcc pc = analyze(fileName, ol, err, reader, finder);
		pc.outputDirectory = outDir;
		if (err.rErrors + err.sErrors == 0)
			try {
				new JavaVCobolPhases(ol).generateSourceCode(pc);
			} catch (GeneralErrorException e) {
				// reported to err
			}
		if (err.printEndMessage())
			throw new ErrorInCompilationException(pc);
		return pc;
	}

	/** Reads the source (from reader, or the file when it is null) and checks it. */
	public static Pcc analyze(String fileName, OptionList ol, Errors err, Reader reader, FileFinder finder) {
		PreProcessor pp = new PreProcessor(fileName, ol.getOption("-od="), ol, err);
		pp.ownSqlca = true;
		pp.start(reader, null);
		TokenManager t = new TokenManager(pp, ol, err);
		String base = new File(fileName).getName();
		if (base.lastIndexOf('.') > 0)
			base = base.substring(0, base.lastIndexOf('.'));
		String srcDir = new File(fileName).getAbsoluteFile().getParent();
		Pcc pc = null;
		try {
			TokenManager.Marker start = t.getMarker();
			Token id = t.getToken();
			if (Verb.is(id, "IDENTIFICATION") || Verb.is(id, "ID")) {
				t.getToken();
				t.getToken();
				id = t.getToken();
			}
			t.rewindToMarker(start);
			if (Verb.is(id, "CLASS-ID"))
				pc = new CobolClass(base, srcDir, null, t, ol, err, null);
			else
				pc = new CobolProgram(base.toUpperCase(), srcDir, null, t, ol, err, null);
			pc.parse();
		} catch (EndOfProgramException e) {
			err.print(E_UNEXPECTED_END, S_S_ERROR, 0, 0, null, null, fileName);
			if (pc == null)
				pc = new CobolProgram(base.toUpperCase(), srcDir, null, t, ol, err, null);
		}
		return pc;
	}

	/** Reads the program's divisions; CobolClass and CobolMethod read theirs. */
	void parse() throws EndOfProgramException {
	}

	/** Resets the counters that number paragraphs, statements, sentences and report groups. */
	public static void resetAllCounters() {
		Verb.resetCounter();
		Paragraph.resetCounter();
		NextSentenceBlock.resetCounter();
		ReportGroup.resetCounter();
	}

	public Errors getErrors() {
		return error;
	}

	public OptionList getOptions() {
		return options;
	}

	public String getOption(String key) {
		return options.getOption(key);
	}

	public TokenManager getTokenManager() {
		return tm;
	}

	/** The Java class name: the PROGRAM-ID or CLASS-ID, hyphens as underscores. */
	public String getClassName() {
		return name.replace('-', '_');
	}

	/** The directory that receives the generated source: -od=, else the source's. */
	public File getGeneratedSourceDirectory() {
		return new File(outputDirectory != null && outputDirectory.length() > 0 ? outputDirectory : sourceDirectory);
	}

	/** Records the name of the file generated for the program. */
	public void setProgName(String s) {
		progName = s;
	}

	/** The program, or null for a class. */
	public Pcc getCobolProgram() {
		return null;
	}

	public CobolClass getFactoryPart() {
		return null;
	}

	public CobolClass getObjectPart() {
		return null;
	}

	public Token getFirstToken() {
		return firstToken;
	}

	public IdentificationDivision getIdentificationDivision() {
		return identificationDivision;
	}

	public EnvironmentDivision getEnvironmentDivision() {
		return environmentDivision;
	}

	public DataDivision getDataDivision() {
		return dataDivision;
	}

	public ProcedureDivision getProcedureDivision() {
		return procedureDivision;
	}

	/** The programs contained in this one (CobolProgram). */
	public Vector getNestedPrograms() {
		return nestedPrograms;
	}

	public Entry[] getEntryPoints() {
		return (Entry[]) entryPoints.toArray(new Entry[entryPoints.size()]);
	}

	void addEntryPoint(Entry e) {
		entryPoints.addElement(e);
	}

	/**
	 * The handler of EXEC type, such as "cics": the first handler installed as a service of
	 * ExecHandlerIntf that accepts this program in init. Null when none does.
	 */
	public ExecHandlerIntf getExecHandler(String type) {
		if (!execHandlers.containsKey(type)) {
			execHandlers.put(type, Boolean.FALSE);
			for (Iterator it = ServiceLoader.load(ExecHandlerIntf.class).iterator(); it.hasNext();) {
				ExecHandlerIntf eh = (ExecHandlerIntf) it.next();
				if (eh.init(this, tm, true)) {
					execHandlers.put(type, eh);
					break;
				}
			}
		}
		Object eh = execHandlers.get(type);
		return eh instanceof ExecHandlerIntf ? (ExecHandlerIntf) eh : null;
	}

	/** Reads the IDENTIFICATION DIVISION (or its paragraph alone) that opens the unit. */
	protected void identification() throws EndOfProgramException {
		tm.ungetToken();
		try {
			identificationDivision = new IdentificationDivision(this, tm, error);
		} catch (GeneralErrorException e) {
			skip();
		}
	}

	/** Reads one division after its first word: IDENTIFICATION, ENVIRONMENT, DATA or PROCEDURE. */
	protected boolean division(Token tk) throws GeneralErrorException, EndOfProgramException {
		if (Verb.is(tk, "ENVIRONMENT"))
			environmentDivision = new EnvironmentDivision(this, tm, error, tk);
		else if (Verb.is(tk, "DATA"))
			dataDivision = new DataDivision(this, tm, error, tk);
		else if (Verb.is(tk, "PROCEDURE")) {
			procedureDivision = new ProcedureDivision(this, tm, error, tk);
			procedureDivision.check();
		} else
			return false;
		return true;
	}

	/** Reads "END word name ." that closes a program, class, part or method. */
	protected void end(String word) throws GeneralErrorException, EndOfProgramException {
		Token tk = tm.getToken();
		if (!Verb.is(tk, word))
			throw new GeneralErrorException(E_MISSING_KEYWORD, S_S_ERROR, tk, word, error);
		if ((tk = tm.getToken()).getToknum() != T_PERIOD && (tk = tm.getToken()).getToknum() != T_PERIOD)
			throw new GeneralErrorException(E_MISSING_DOT, S_S_ERROR, tk, null, error);
	}

	/** Passes over the tokens to the next period, after an error. */
	protected void skip() throws EndOfProgramException {
		tm.ungetToken();
		while (tm.getToken().getToknum() != T_PERIOD)
			;
	}

	ProcedureDivision getProcedureDivisionBeingRead() {
		return procedureDivisionBeingRead;
	}

	/** Adds a top-level data entry, giving it and its subordinate entries unique names. */
	public void loadVariable(VariableDeclaration vd) {
		variables.addItem(vd);
		name(vd);
	}

	/**
	 * The name as a Java name: hyphens become underscores, a leading digit gets an underscore
	 * before it, and a name already given gets "_1", "_2", ... after it.
	 */
	void name(VariableDeclaration vd) {
		String u = vd.getName().replace('-', '_');
		if (Character.isDigit(u.charAt(0)))
			u = "_" + u;
		String unique = u;
		for (int i = 1; univoqueNames.containsKey(unique); i++)
			unique = u + "_" + i;
		univoqueNames.put(unique, vd);
		vd.univoqueName = unique;
		Vector same = (Vector) names.get(vd.getName());
		if (same == null)
			names.put(vd.getName(), same = new Vector());
		same.addElement(vd);
		for (int i = 0; i < vd.indexNames.size(); i++)
			addOtherName(((Token) vd.indexNames.get(i)).getWord(), vd);
		for (VariableDeclaration child = vd.getChildren().getFirst(); child != null; child = vd.getChildren().getNext())
			name(child);
	}

	/** The last top-level data entry of that name, or null. */
	VariableDeclaration getVariable(String varName) {
		VariableDeclaration found = null;
		for (VariableDeclaration vd = variables.getFirst(); vd != null; vd = variables.getNext())
			if (vd.getName().equals(varName))
				found = vd;
		return found;
	}

	/**
	 * The data entry tk names, qualified by the names given (innermost first), here or in a
	 * program around this one; null when there is none.
	 */
	VariableDeclaration findVariable(Token tk, Vector qualifiers) {
		Vector found = findVariables(tk, qualifiers);
		return found.isEmpty() ? null : (VariableDeclaration) found.get(0);
	}

	/**
	 * The data entries the name and qualifiers fit, in the nearest program that has any; a special
	 * register of XML PARSE is declared in this program when none is.
	 */
	Vector findVariables(Token tk, Vector qualifiers) {
		if (XML_REGISTERS.contains(" " + tk.getWord() + " "))
			declareXmlRegisters();
		Vector found = new Vector();
		Vector same = (Vector) names.get(tk.getWord());
		for (int i = 0; same != null && i < same.size(); i++) {
			VariableDeclaration vd = (VariableDeclaration) same.get(i);
			VariableDeclaration up = vd.getParent();
			int q = 0;
			for (; q < qualifiers.size() && up != null; up = up.getParent())
				if (up.getName().equals(((Token) qualifiers.get(q)).getWord()))
					q++;
			if (q == qualifiers.size() || q == qualifiers.size() - 1 && selects.containsKey(((Token) qualifiers.lastElement()).getWord()))
				found.addElement(vd);
		}
		return found.isEmpty() && parent != null ? parent.findVariables(tk, qualifiers) : found;
	}

	/** The special registers of XML PARSE. */
	private static final String XML_REGISTERS = " XML-CODE XML-EVENT XML-TEXT ";

	/**
	 * Declares the special registers of XML PARSE unless the program declares one: XML-CODE
	 * PIC S9(9) COMP-5, XML-EVENT PIC X(30), and XML-TEXT, as many characters (up to 32768) as
	 * XML-TEXT$LENGTH holds.
	 */
	void declareXmlRegisters() {
		if (names.containsKey("XML-CODE") || names.containsKey("XML-EVENT") || names.containsKey("XML-TEXT"))
			return;
		if (fixedVars == null)
			fixedVars = new VariableDeclarationList();
		VariableDeclaration text = new VariableDeclaration(null, 1, "XML-TEXT", null, null, null);
		new VariableDeclaration(text, 5, "FILLER", "X", null, null).occursDependingOn(this, 32768,
				new Token(T_WORD, "XML-TEXT$LENGTH", 15, 0, null));
		VariableDeclaration[] registers = { new VariableDeclaration(null, 1, "XML-CODE", "S9(9)", "COMP-5", null),
				new VariableDeclaration(null, 1, "XML-EVENT", "X(30)", null, null),
				new VariableDeclaration(null, 1, "XML-TEXT$LENGTH", "S9(9)", "COMP-5", null), text };
		for (int i = 0; i < registers.length; i++) {
			fixedVars.addItem(registers[i]);
			name(registers[i]);
		}
	}

	void addOtherName(String word, Object o) {
		otherNames.put(word, o);
	}

	/** What a name that is no data name stands for, here or in a program around this one. */
	Object getOtherName(String word) {
		Object o = otherNames.get(word);
		return o == null && parent != null ? parent.getOtherName(word) : o;
	}

	/** Whether mnemonic is a name SPECIAL-NAMES gives the device. */
	boolean isMnemonic(String mnemonic, String device) {
		Object o = getOtherName(mnemonic);
		return o instanceof Token && ((Token) o).getWord().equals(device);
	}

	public SpecialNamesClass getSpecialNamesClass(String word) {
		Object o = getOtherName(word.replace('_', '-'));
		return o instanceof SpecialNamesClass ? (SpecialNamesClass) o : null;
	}

	/** The alphabet of PROGRAM COLLATING SEQUENCE, or null. */
	public Alphabet getProgramCollatingSeq() {
		if (environmentDivision == null || environmentDivision.getConfigurationSection() == null)
			return parent == null ? null : parent.getProgramCollatingSeq();
		return environmentDivision.getConfigurationSection().getProgramCollatingSeq();
	}

	void addSelect(Select sel) {
		selects.put(sel.getNameToken().getWord(), sel);
	}

	public Select getSelect(String fileName) {
		Select sel = (Select) selects.get(fileName);
		return sel == null && parent != null ? parent.getSelect(fileName) : sel;
	}

	/** The file of an unqualified LINAGE-COUNTER: one whose FD has LINAGE, or null. */
	Select getLinageSelect() {
		for (Iterator it = selects.values().iterator(); it.hasNext();) {
			Select sel = (Select) it.next();
			if (sel.getFileDescriptor() != null && sel.getFileDescriptor().getLinage()[0] != null)
				return sel;
		}
		return parent != null ? parent.getLinageSelect() : null;
	}

	/** The FD or SD whose record vd is (or is in), or null. */
	public FileDescriptor getFileDescriptorOf(VariableDeclaration vd) {
		while (vd.getParent() != null)
			vd = vd.getParent();
		for (Iterator it = selects.values().iterator(); it.hasNext();) {
			FileDescriptor fd = ((Select) it.next()).getFileDescriptor();
			if (fd != null)
				for (VariableDeclaration r = fd.getRecordDescription().getFirst(); r != null; r = fd.getRecordDescription().getNext())
					if (r == vd)
						return fd;
		}
		return parent != null ? parent.getFileDescriptorOf(vd) : null;
	}

	/** Whether vd is an entry of the SCREEN SECTION. */
	boolean isScreenItem(VariableDeclaration vd) {
		return dataDivision != null && isIn(dataDivision.getScreenSection(), vd);
	}

	/** Whether vd is an entry of the section. */
	static boolean isIn(DataSection section, VariableDeclaration vd) {
		if (vd == null || section == null)
			return false;
		while (vd.getParent() != null)
			vd = vd.getParent();
		VariableDeclarationList l = section.getVariableDeclarationList();
		for (VariableDeclaration s = l.getFirst(); s != null; s = l.getNext())
			if (s == vd)
				return true;
		return false;
	}

	void addSqlCursor(SqlDeclareCursor c) {
		sqlCursors.put(c.getName(), c);
	}

	SqlDeclareCursor getSqlCursor(String cursorName) {
		return (SqlDeclareCursor) sqlCursors.get(cursorName);
	}

	void setWhenever(int condition, SqlWhenever w) {
		whenever[condition] = w;
	}

	SqlWhenever getWhenever(int condition) {
		return whenever[condition];
	}

	void addDeclarative(Select sel, Paragraph section, boolean global) {
		declaratives.put(sel, section);
		if (global)
			globalDeclaratives.put(sel, section);
	}

	/** Whether a USE GLOBAL of a program around this one covers the file. */
	boolean hasGlobalDeclarative(Select sel) {
		for (Pcc p = parent; p != null; p = p.parent)
			if (p.globalDeclaratives.containsKey(sel))
				return true;
		return false;
	}

	/** The declaratives' section USE names the file in, or null. */
	public Paragraph getDeclarative(Select sel) {
		return (Paragraph) declaratives.get(sel);
	}
}
