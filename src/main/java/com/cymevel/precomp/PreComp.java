/*
 * Precompiles a COBOL program with embedded SQL into a .isc source file. run restarts a
 * PreProcessor before building each of three TokenManagers: the first goes to a Pcc, the second to
 * a PreComp whose start splits tokens into PartOfSource segments per file, while loadDataDiv loads
 * declarations into that Pcc and loadProcDiv registers host variables named after ':' in EXEC SQL,
 * and the third goes to writeOut. Between these, completePart rereads the raw main source to tie
 * COPY and EXEC SQL INCLUDE statements to segments and fix their line ranges. writeOut merges raw
 * lines with regenerated copy text, wrapping host-variable declarations in DECLARE SECTION lines.
 * Static fields carry this state, and main sets fileName and olIs before run.
 */
package com.cymevel.precomp;

import com.veltera.compiler.CobolToken;
import com.veltera.compiler.EndOfProgramException;
import com.veltera.compiler.Errors;
import com.veltera.compiler.GeneralErrorException;
import com.veltera.compiler.OptionList;
import com.veltera.compiler.Pcc;
import com.veltera.compiler.PreProcessor;
import com.veltera.compiler.Token;
import com.veltera.compiler.TokenManager;
import com.veltera.compiler.VariableDeclaration;
import com.cymevel.vcobol.compiler.CompilerProperties;
import com.cymevel.vcobol.compiler.VCobolProduct;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Vector;

/**
 * Instance fields belong to one precompile pass, but parts, declSql, fileName, isPcc and the
 * option fields are static, so every PreComp, main and run share them. run clears parts and
 * declSql at its start, and two runs going on at once in one process would share them.
 */
public class PreComp implements CobolToken {

	public final String rcsid = "$Id: PreComp.java,v 1.9 2009/04/23 14:58:56 builder Exp $";

	/**
	 * Token source for start, loadDataDiv and loadProcDiv. writeOut reads tokens from the
	 * TokenManager it is given, but still asks this one for the high-value, low-value and
	 * apostrophe forms when it turns figurative literals back into words.
	 */
	protected TokenManager tm;

	protected PreCompOptionList options;

	/**
	 * Compiler-side OptionList that main parses from the same argv. run hands it to the
	 * PreProcessor, to each TokenManager and to the Pcc, so run relies on main having set it.
	 */
	protected static OptionList olIs;

	protected Errors error;

	protected PreComp parent = null;

	protected String outDir;

	protected String sourceDir;

	/**
	 * Starts as the program name given to the constructor; writeOut replaces it with the path of
	 * the .isc file before opening that file.
	 */
	protected String outName;

	/**
	 * Built in run on the first token pass. loadDataDiv passes it to each VariableDeclaration and
	 * loads every parsed declaration into it, and run checks its Errors before completing the
	 * parts and writing output.
	 */
	protected static Pcc isPcc;

	protected static PreCompOptionList ol;

	public static final String ID = "com.veltera.precomp.PreComp";

	/**
	 * Ordered PartOfSource segments. start puts the main source at index 0. A new entry follows
	 * whenever the token stream changes file, or, in loadDataDiv, drops to a lower line of the
	 * same file, so one file name can occur in many entries. completePart and writeOut walk the
	 * list by index and rely on this order.
	 */
	protected static Vector parts = new Vector();

	/**
	 * Segment that is receiving tokens now; when the file changes, its end line is set from the
	 * previous token and a new segment replaces it.
	 */
	protected PartOfSource partSou;

	/**
	 * Path of the main source as typed on the command line, set by main before each run. Tokens
	 * whose file name equals it belong to the main source and all others to copy files, and
	 * completePart and writeOut reopen this path to read raw lines.
	 */
	protected static String fileName;

	boolean dataInCopy = false;

	/**
	 * When false, loadProcDiv takes lineEndParts from the first procedure-division token and adds
	 * no more segments. When true, segments keep being added until the tokens come back to the
	 * main source.
	 */
	boolean procedureInCopy = false;

	/**
	 * Set by -cmip; getHostVar then files a variable found after a second ':' as a host indicator
	 * instead of a plain host field.
	 */
	static boolean hasCMIP = false;

	/**
	 * Set by -cmcp; getHostVar then files the first host variable of a qualifying SELECT as a host
	 * count.
	 */
	static boolean hasCMCP = false;

	protected Token dataDiv;

	protected Token procDiv;

	/**
	 * One SqlDeclareInf for each EXEC SQL BEGIN met in the data division, holding its file and
	 * line; the EXEC SQL END that follows sets the end line of the latest one.
	 */
	protected static Vector declSql = new Vector();

	protected boolean debugAllCopy = false;

	protected static boolean debug = false;

	/**
	 * Main-source line from which writeOut stops working on tokens and copies the remaining raw
	 * lines unchanged. It keeps this large start value, so that copy is never triggered, unless
	 * loadProcDiv records where the procedure division begins in the main source.
	 */
	protected int lineEndParts = 999999999;

	/**
	 * Sets up only the error sink and a fresh static option list; tm, the directories and the
	 * segment fields stay null.
	 */
	public PreComp() {
		error = new Errors();
		ol = new PreCompOptionList();

	}

	/**
	 *
	 * @param argv - String[]
	 */
	public static void main(String[] argv) {
		VCobolProduct.configure();

		// Exit codes used below: -3 for usage and option errors, 0 after -help or -v, -5 when run
		// returns null, and -6 when run throws. Each System.exit ends the whole process, so a
		// failing file also stops the files after it.
		if (argv.length < 1) {
			System.err.println("Usage: vsqlpre -help|[options] source_file");
			System.exit(-3);
		}

		// Two parsers read the same argv: PreCompOptionList for this tool's own flags, and
		// OptionList for the compiler classes that run drives.
		ol = new PreCompOptionList(argv);
		debug = ol.isDebug();
		olIs = new OptionList(argv);

		if (ol.getOption("-help") != null) {
			ol.help();
			System.exit(0);
		} else if (ol.getOption("-v") != null) {
			System.err.println(CompilerProperties.getProductDisplayName() + "_"
					+ CompilerProperties.getFullVersionNumber() + " vsqlpre build #15");
			System.err.println(CompilerProperties.getProductCopyright());
			System.exit(0);
		} else if (ol.hasErrors()) {
			System.err.println("" + PreCompErrors.errorDesc.get(new Integer(ol.getErrorNum())) + ol.getErrors());
			System.exit(-3);
		}
		// From here on, argv holds what ol.getArgs returns, and the loop below treats each entry
		// as a source file name.
		argv = ol.getArgs();

		String outDir;

		// A trailing separator is added when it is missing, so "out" becomes "out/" on a system
		// whose separator is '/'.
		if (((outDir = ol.getOption("-od=")) != null) && !outDir.endsWith(File.separator))

			outDir += File.separator;
		if (ol.getOption("-cmip") != null)
			hasCMIP = true;
		if (debug && ol.getOption("-cmip") != null)
			System.out.println("Found CMIP option");
		if (ol.getOption("-cmcp") != null)
			hasCMCP = true;
		if (debug && ol.getOption("-cmcp") != null)
			System.out.println("Found CMCP option");
		if (argv[0] != null) {
			for (int i = 0; i < argv.length; i++) {
				try {
					String intName = argv[i];

					// Names shorter than five characters are rejected. writeOut later builds the
					// output name by dropping the last four characters, so "a.cbl" is the shortest
					// name accepted.
					if (intName.length() < 5) {
						System.err.println("Invalid source_name " + argv[i]);
						System.exit(-3);
					}
					// fileName must be set before run, because start, completePart and writeOut
					// compare token file names against it and reopen it. Each file gets its own
					// clone of the options and a new Errors.
					fileName = argv[i];
					if (run(argv[i], outDir, (PreCompOptionList) ol.clone(), new Errors(), null, true) == null)
						System.exit(-5);
				} catch (Exception ex) {
					System.err.println("Exception first------------------------>\n" + ex);
					ex.printStackTrace();
					System.exit(-6);
				}
			}
		} else {
			System.err.println("Missing source_file");
			System.err.println("Usage: vsqlpre -help|[options] source_file");
			System.exit(-3);
		}
	}

	/**
	 * @param filename - String
	 * @param outDir - String
	 * @param ol - PreCompOptionList
	 * @param err - Errors
	 * @param reader - Reader
	 * @param generateCode - boolean
	 * @return PreComp
	 * @throws Exception
	 */
	public static PreComp run(String filename, String outDir, PreCompOptionList ol, Errors err, Reader reader,
			boolean generateCode) throws Exception {
		File listing = null;
		PreComp pcc = null;

		// parts and declSql are static, so they are replaced here to keep segments from an earlier
		// file out of this run.
		parts = new java.util.Vector();
		declSql = new java.util.Vector();

		int lastFileSep;
		String srcDir, name, dir;

		// Splits the path at the last separator: with '/' as separator, "src/prog.cbl" gives
		// srcDir "src/" and name "prog.cbl", which the dot step below cuts to "prog". Output goes
		// to outDir when one is given, and next to the source otherwise.
		if ((lastFileSep = filename.lastIndexOf(File.separator)) >= 0) {
			srcDir = filename.substring(0, lastFileSep + 1);
			name = filename.substring(lastFileSep + 1, filename.length());
		} else {
			srcDir = "";
			name = filename;
		}
		if (outDir == null)
			dir = srcDir;
		else
			dir = outDir;

		// Only a dot after the first character cuts the extension, so ".cbl" stays as it is and
		// "a.b.cbl" becomes "a.b".
		int dot = name.lastIndexOf('.');

		if (dot > 0) {
			name = name.substring(0, dot);

		}

		Errors errIs = new Errors();
		Class[] ppConstructorParams = { java.lang.String.class, java.lang.String.class, com.veltera.compiler.OptionList.class, com.veltera.compiler.Errors.class };

		// the PreProcessor constructor is not public
		Constructor ppConstructor = PreProcessor.class.getDeclaredConstructor(ppConstructorParams);

		ppConstructor.setAccessible(true);
		PreProcessor pp = (PreProcessor) ppConstructor.newInstance(new Object[] { filename, dir, olIs, errIs });

		int returnCode = 0;

		Class[] startParams = { Reader.class, File.class, };

		// getDeclaredMethod throws NoSuchMethodException when the method is absent; run lets that
		// propagate, and main turns it into exit code -6.
		Method startMethod = pp.getClass().getDeclaredMethod("start", startParams);

		startMethod.setAccessible(true);

		Boolean ok = true;

		if (startMethod != null) {
			// Each call returns a Boolean that is unboxed into ok; false on this first call gives
			// return code 1.
			ok = ((Boolean) startMethod.invoke(pp, new Object[] { reader, listing }));
		}
		if (ok) {
			isPcc = new Pcc(name, srcDir, dir, new TokenManager(pp, olIs, errIs), olIs, err, null);
			if (startMethod != null) {
				// The start method is invoked again before each new TokenManager is built, so each
				// of the three TokenManagers is built on a restarted preprocessor.
				ok = ((Boolean) startMethod.invoke(pp, new Object[] { reader, listing }));
			}
			pcc = new PreComp(name, srcDir, dir, new TokenManager(pp, olIs, errIs), ol, err);
			ok = pcc.start(generateCode, pp);
			if (ok && (startMethod != null)) {
				ok = ((Boolean) startMethod.invoke(pp, new Object[] { reader, listing }));
			}
			// Segment completion, host-variable completion and writing happen only when every pass
			// succeeded and printEndMessage on the Pcc's Errors returns false. Otherwise the code
			// becomes 3, or 2 when a pass failed.
			if (ok && !isPcc.getErrors().printEndMessage()) {
				pcc.completePart();
				// completeHostVars runs on each segment only after completePart has set the
				// segments' line ranges and copy text.
				for (int i = 0; i < parts.size(); i++) {
					((PartOfSource) parts.get(i)).completeHostVars();
					PartOfSource mypart = (PartOfSource) parts.get(i);

					if (debug) {
						System.out.println("After CompleteHostVar " + i + mypart.getName() + "," + mypart.getInitLine()
								+ "," + mypart.getEndLine() + "," + mypart.hasHostVar() + ",["
								+ mypart.getStringCopyInclude());
					}
				}
				// writeOut reads from a third TokenManager over the restarted preprocessor; a
				// false result gives return code 4.
				if (!pcc.writeOut(pp, new TokenManager(pp, olIs, errIs), outDir))
					returnCode = 4;
			} else

				returnCode = 3;

			// Codes 1 to 4 all lead to a null return, which makes main exit with -5.
			if (!ok)

				returnCode = 2;
		} else
			returnCode = 1;

		if (returnCode == 0) {
			return pcc;
		}
		return null;
	}

	/**
	 * Constructor for PreComp
	 *
	 * @param name - PreComp program name
	 * @param srcDir - String
	 * @param dir - String
	 * @param t - TokenManager
	 * @param ol - PreCompOptionList
	 * @param err - Errors
	 * @throws Exception
	 */

	public PreComp(String name, String srcDir, String dir, TokenManager t, PreCompOptionList ol, Errors err) throws Exception {
		// The token manager must come from a PreProcessor whose start method was invoked, as run
		// does before calling this constructor.
		this.outName = name;
		this.sourceDir = srcDir;
		this.outDir = dir;

		this.tm = t;
		this.options = ol;
		this.error = err;
	}

	/**
	 * @param generateCode - boolean
	 * @param pp - PreProcessor
	 * @return boolean
	 */
	boolean start(boolean generateCode, PreProcessor pp) {
		// Single pass over all tokens that keeps parts in step with file changes and hands off to
		// loadDataDiv and loadProcDiv at the division headers. EndOfProgramException is the normal
		// end and yields true. Any other exception, including the RuntimeException that
		// loadDataDiv throws, is printed and yields false.
		Token tk;
		Token tkOld = null;

		try {
			partSou = new PartOfSource(fileName, debug);
			partSou.setInitLine(1);
			parts.add(partSou);
			while ((tk = tm.getToken()) != null) {
				if (!tk.getFileName().equalsIgnoreCase(partSou.getName())) {
					if (tkOld != null)
						partSou.setEndLine(tkOld.getFLN());
					partSou = new PartOfSource(tk.getFileName(), debug);
					partSou.setInitLine(tk.getFLN());
					parts.add(partSou);
					if (debug) {
						System.out.println("Added part of source " + tk.getFileName() + " line " + tk.getFLN());
					}
				}

				switch (tk.getToknum()) {
				case 384: { // DATA
					dataDiv = tk;
					// loadDataDiv runs only when DATA is followed by token 406 and then token
					// 10006. One ungetToken pushes the 10006 token back, so loadDataDiv reads it
					// first. The in-copy flag is tested on the 406 token's file. When 406 does not
					// follow, dataDiv is cleared.
					if ((tk = tm.getToken()).getToknum() == 406) {
						if (tm.getToken().getToknum() == 10006) {
							if (!tk.getFileName().equalsIgnoreCase(fileName))
								dataInCopy = true;
							tm.ungetToken();
							loadDataDiv(pp);
						}
					} else
						dataDiv = null;
					break;
				}
				case 640: { // PROCEDURE
					procDiv = tk;
					if ((tk = tm.getToken()).getToknum() == 406) {
						if (((tk = tm.getToken()).getToknum() == 10006) || (tk.getToknum() == 815)) {
							if (!tk.getFileName().equalsIgnoreCase(fileName))
								procedureInCopy = true;
							// Three tokens were read here: PROCEDURE, 406, and the 10006 or 815
							// token. The three ungetToken calls therefore hand loadProcDiv the
							// PROCEDURE token itself, whose line becomes lineEndParts when it lies
							// in the main source.
							tm.ungetToken();
							tm.ungetToken();
							tm.ungetToken();

							loadProcDiv(pp);

						}
					} else
						procDiv = null;
					break;
				}
				default:
					break;
				}

				// tkOld is the last token seen and closes a segment on the next file change; after
				// a division header it holds the lookahead token rather than the header.
				tkOld = tk;
			}
		} catch (EndOfProgramException e) {

		} catch (Exception e) {
			System.out.println("Exception start------------------------>\n" + e);
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Walks the data division up to a PROCEDURE token (640), keeping parts in step with the token
	 * file and line. Along the way it records declare sections, registers host variables named
	 * inside EXEC SQL statements, and parses each data entry that starts after a statement-ending
	 * token. The PROCEDURE token is pushed back at the end so that start's loop handles it.
	 * EndOfProgramException just ends the scan; other exceptions are printed and rethrown wrapped
	 * in a RuntimeException.
	 */
	void loadDataDiv(PreProcessor pp) {
		Token tk;
		Token lastTk = null;
		VariableDeclaration varDecl = null;
		VariableDeclaration parent = null;
		SqlDeclareInf sqlDecl = null;
		int lastLine = 0;

		try {
			while ((tk = tm.getToken()) != null && tk.getToknum() != 640) {
				if (!tk.getFileName().equals(partSou.getName())
						|| (tk.getFileName().equals(partSou.getName()) && tk.getFLN() < lastLine)) {
					lastLine = 0;
					if (lastTk != null) {
						partSou.setEndLine(lastTk.getFLN());
					}
					partSou = new PartOfSource(tk.getFileName(), debug);
					partSou.setInitLine(tk.getFLN());
					parts.add(partSou);
					if (debug) {
						System.out.println("Added part of source Data Div" + tk.getFileName() + " line " + tk.getFLN());
					}
				}
				// After EXEC SQL, BEGIN opens a new SqlDeclareInf at its line and END closes the
				// latest one. Any other statement is scanned up to token 428, and each word after
				// ':' is looked up as a host variable; a second ':' straight after it marks an
				// indicator.
				if (tk.getToknum() == 468) { // EXEC
					tk = tm.getToken();
					if (tk != null && tk.getWord().equalsIgnoreCase("SQL")) {

						tk = tm.getToken();
						if (tk != null && tk.getWord().equalsIgnoreCase("BEGIN")) {
							
							sqlDecl = new SqlDeclareInf(partSou.getName(), tk.getFLN());
							declSql.add(sqlDecl);
						} else if (tk.getWord().equalsIgnoreCase("END")) {
							if (sqlDecl != null) {
								sqlDecl.setEndLine(tk.getFLN());							
							}
						} else {
							while (tk != null && tk.getToknum() != 428) {
								tk = tm.getToken();
								if (tk.getToknum() == 58) { // ':' host variable
									tk = tm.getToken();
									if (tk != null) {
										varDecl = getHostVar(tk.getWord(), false, false);
										
									}
									lastTk = tk;
									
									tk = tm.getToken();
									if (tk.getToknum() == 58) {
										tk = tm.getToken();
										if (tk != null) {
											varDecl = getHostVar(tk.getWord(), true, false);
											
										}
										lastTk = tk;
									} else {
										tm.ungetToken();
									}
								} else {
									lastTk = tk;
								}
							}
						}
					}
				} if (lastTk != null && (lastTk.getToknum() == 10006 || lastTk.getToknum() == 428) && (tk.getToknum() == 10002)) {
					tm.ungetToken();
					TokenManager.Marker mk = tm.getMarker();
					tm.setMarker(mk);
					try {
						// A GeneralErrorException from the parse is dropped, and the scan carries
						// on.
						varDecl = new VariableDeclaration(isPcc, tm, error, parent);
					} catch (GeneralErrorException ec) {

					}
					if (varDecl != null)
						isPcc.loadVariable(varDecl);

					if (varDecl != null) {
						partSou.addField(varDecl);
						if (debug) {
							System.out.println("-----> Added varDecl " + varDecl.getName() + " at part of source " + partSou.getName());
						}
						// Stepping back one token and reading again returns the last token the
						// declaration consumed, which ends the replay below.
						tm.ungetToken();
						Token mkTk = tm.getToken();
						tm.rewindToMarker(mk);

						lastTk = tm.getToken();
						// The replay compares lines against the entry's first line, so a lower
						// line in the same file is taken as a new inclusion.
						lastLine = tk.getFLN();
						while (lastTk != null && lastTk != mkTk) {
							if (!lastTk.getFileName().equals(partSou.getName())

									|| (lastTk.getFileName().equals(partSou.getName()) && (lastTk.getFLN() < lastLine))) {
								lastLine = 0;

								partSou = new PartOfSource(lastTk.getFileName(), debug);
								partSou.setInitLine(lastTk.getFLN());
								parts.add(partSou);
								if (debug) {
									System.out.println("-----> Added part of source in varDecl " + varDecl.getName() + ", " + lastTk.getFileName() + " line " + lastTk.getFLN());
								}

							}
							lastLine = lastTk.getFLN();
							lastTk = tm.getToken();
						}
					}
					// The last token read is pushed back so the outer loop reads it again, and
					// then the marker is released.
					tm.ungetToken();

					tm.removeMarker(mk);
				}
				lastTk = tk;
			}
			tm.ungetToken();
		} catch (Exception e) {
			System.err.println("Exception DATADIV------------------------>\n" + e);
			e.printStackTrace();
			if (!(e instanceof EndOfProgramException))
				throw new RuntimeException(e);
		}
	} // loadDataDiv

	/**
	 * Scans the rest of the tokens after start hands over the PROCEDURE token. It registers each
	 * host variable named after ':' in an EXEC SQL statement through getHostVar, and adds segments
	 * only while the procedure division is still inside copy files. It ends on
	 * EndOfProgramException; other exceptions are printed and not rethrown.
	 */
	void loadProcDiv(PreProcessor pp) {
		Token tk = null;
		Token lastTk = null;
		VariableDeclaration varDecl = null;
		boolean isCount = false;

		boolean isToAdd = true;

		try {
			if ((tk = tm.getToken()) != null) {
				// When PROCEDURE is in the main source, its line fixes lineEndParts at once and no
				// segment is added later; the token is pushed back so the loop below sees it.
				if (!procedureInCopy) {
					isToAdd = false;
					lineEndParts = tk.getFLN();
					if (debug) {
						System.out.println("Set lineEndParts not in copy " + tk.getFileName() + " line " + tk.getFLN());
					}
				}
			}

			tm.ungetToken();
			while ((tk = tm.getToken()) != null) {
				if (!tk.getFileName().equalsIgnoreCase(partSou.getName())) {
					if (lastTk != null) {
						partSou.setEndLine(lastTk.getFLN());
					}
					// When the procedure division is in a copy file, a segment is added on each
					// file change. The first segment back in the main source fixes lineEndParts at
					// its line and stops further additions.
					if (isToAdd) {
						partSou = new PartOfSource(tk.getFileName(), debug);
						if (debug) {
							System.out.println("Added part of source Proc" + tk.getFileName() + " line " + tk.getFLN());
						}
						if (partSou.getName().equals(fileName)) {
							isToAdd = false;
							lineEndParts = tk.getFLN();
							if (debug) {
								System.out.println("Set lineEndParts on " + tk.getFileName() + " line " + tk.getFLN());
							}
						}
						partSou.setInitLine(tk.getFLN());
						parts.add(partSou);
					}
				}
				if (tk.getToknum() == 468) { // EXEC

					tk = tm.getToken();
					// Tokens numbered 10021 are skipped between EXEC and SQL, and again after
					// SELECT.
					while (tk != null && (tk.getToknum() == 10021)  ) {
						
						tk = tm.getToken();
					}
					if (tk != null && tk.getWord().equalsIgnoreCase("SQL")) {
						if (debug)
							System.out.println("Found EXEC SQL in file " + tk.getFileName() + " at line " + tk.getFLN());

						tk = tm.getToken();
						if (tk != null && tk.getToknum() == 700) { // SELECT
							if (debug)
								System.out.println("Found EXEC SQL SELECT in file " + tk.getFileName() + " at line "
										+ tk.getFLN());

							tk = tm.getToken();
							
							while (tk != null && (tk.getToknum() == 10021)  ) {
								
								tk = tm.getToken();
							}

							// A SELECT whose next token is 378 or 10002, which the trace calls
							// COUNT and <num>, sets isCount for the first host variable. For any
							// other statement, the token after SQL is pushed back so the scan
							// below sees it.
							if (tk != null && (tk.getToknum() == 378 || tk.getToknum() == 10002)) {
								if (debug) {
									if (tk.getToknum() == 378)
										System.out.println("Found EXEC SQL SELECT COUNT in file " + tk.getFileName()
												+ " at line " + tk.getFLN());
									else
										System.out.println("Found EXEC SQL SELECT <num> in file " + tk.getFileName()
												+ " at line " + tk.getFLN());
								}
								tk = tm.getToken();
								isCount = true;
							}
						} else
							tm.ungetToken();

						// isCount is cleared after the first host variable, so in SELECT COUNT(*)
						// INTO :N FROM T WHERE K = :K only N is passed as a count and K as a plain
						// field.
						while (tk != null && tk.getToknum() != 428) {

							tk = tm.getToken();
							if (tk.getToknum() == 58) { // ':' host variable
								tk = tm.getToken();
								if (tk != null) {
									varDecl = getHostVar(tk.getWord(), false, isCount);
								}
								isCount = false;
								lastTk = tk;
								// A marker lets the scan look ahead with getAllToken, past 10021
								// tokens, for a second ':' that makes the next word an indicator.
								// Without one, the scan rewinds to the marker so no token is lost.
								TokenManager.Marker mk = tm.getMarker();
								tm.setMarker(mk);
								tk = tm.getAllToken();
								while (tk != null && (tk.getToknum() == 10021 )  ) {
									tk = tm.getAllToken();
								}
								if (tk.getToknum() == 58) {
									tk = tm.getToken();
									if (tk != null) {
										varDecl = getHostVar(tk.getWord(), true, isCount);
									}
									lastTk = tk;
								} else {
									tm.rewindToMarker(mk);								
								}
								tm.removeMarker(mk);

							} else {
								lastTk = tk;
							}
						} 
						
						
					} 
				} 
			} 
		} catch (EndOfProgramException e) {

		} catch (Exception e) {
			System.err.println("Exception loadProc------------------------>\n" + e);

			e.printStackTrace();
		}
	} 

	/**
	 * Looks the name up segment by segment in list order and stops at the first match. When the
	 * declaration's name token comes from that segment's own file, the variable is filed there as
	 * an indicator, a count or a plain field according to the flags. Otherwise the segments from
	 * there on are searched for one named after the declaring file, and the variable is filed
	 * there as a plain field. Returns null, filing nothing, when no segment knows the name.
	 */
	VariableDeclaration getHostVar(String name, boolean isIndicator, boolean isCount) {
		VariableDeclaration vRet = null;
		PartOfSource actPart = null;
		for (int i = 0; i < parts.size() && vRet == null; i++) {
			actPart = (PartOfSource) parts.get(i);
			vRet = actPart.getVarByName(name);
			if (vRet != null) {
				if (vRet.getNameToken().getFileName().equals(actPart.getName())) {
					// hasCMIP with an indicator takes precedence over hasCMCP with a count;
					// without the matching option, either flag falls through to addHostField.
					if (hasCMIP && isIndicator)
						actPart.addHostIndicator(vRet);
					else if (hasCMCP && isCount)
						actPart.addHostCount(vRet);
					else
						actPart.addHostField(vRet);
				} else {

					boolean notFound = true;
					for (int j = i; j < parts.size() && notFound; j++) {
						actPart = (PartOfSource) parts.get(j);
						if (vRet.getNameToken().getFileName().equals(actPart.getName())) {
							actPart.addHostField(vRet);
							if (debug && vRet != null) {
								System.out.println("Found host var " + vRet.getName()
										+ " with partOf source not equal at parent's part of sources" );
							}
							notFound = false;
						}
					}
				}
			}
		}

		if (debug && vRet != null) {
			System.out.println("Found host var " + vRet.getName());
		}
		return vRet;
	}

	/**
	 * Rereads the main source to tie each COPY or EXEC SQL INCLUDE statement to the segment it
	 * produced, and to fix where each main-source segment ends. Lines are upper-cased, cut to 72
	 * columns and stripped of quoted text, and are ignored when column 7 holds '*'. i and actPart
	 * follow the next segment expected to receive a statement, while lastOnFileName tracks the
	 * main-source segment whose end is pending. Afterwards, inclusion marks are set and duplicate
	 * statement text is moved to the later segment.
	 */
	void completePart() {
		PartOfSource actPart = (PartOfSource) parts.get(0);
		PartOfSource lastPart = null;
		BufferedReader source = null;
		int actIdx = 0;
		int sourceLine = 0;
		int copyLine = 0;
		boolean foundCopy = false;
		boolean foundCopyCopy = false;
		int lastCopy = 0;
		String s = "";
		int i = 0;
		int endLine = 0;
		String myCopyString = "";
		String tmpS = "";
		PartOfSource lastOnFileName = null;
		int iLastOnFileName = -1;
		boolean endGame = false;
		boolean aligned = true;
		int j = 0;
		PartOfSource myPart = null;

		try {
			source = new BufferedReader(new FileReader(fileName));
			// Every main-source segment except those in the last two positions gets end line -1,
			// meaning not yet known. The first main-source segment, at index 0, becomes both the
			// starting segment and the first one whose end is pending.
			for (i = 0; i < parts.size(); i++) {
				actPart = (PartOfSource) parts.get(i);
				if (actPart.getName().equals(fileName)) {
					if (iLastOnFileName == -1) {
						iLastOnFileName = i;
						lastOnFileName = (PartOfSource) parts.get(i);
					}
					if (i < parts.size() - 2) {
						actPart.setEndLine(-1);
					}
				}

			}
			i = iLastOnFileName;
			actPart = lastOnFileName;
			sourceLine = 0;
			foundCopy = false;
			while ((s = source.readLine()) != null) {
				sourceLine++;
				tmpS = s.toUpperCase();
				// Columns past 72 are cut off, so text in that area cannot match a keyword.
				if (tmpS.length() > 72)
					tmpS = tmpS.substring(0, 72);
				// Blank lines longer than six characters are counted but skip all matching.
				if (tmpS.length() > 6 && tmpS.charAt(6) != '*' && tmpS.trim().equals(""))
					continue;
				// Quoted text is cut out so that keywords inside literals are not matched. The
				// quote kind that appears first is used, and the text from one character before
				// its first occurrence through its last occurrence is removed, so "       DISPLAY
				// 'COPY X'." becomes "       DISPLAY.".
				if (tmpS.indexOf("\"") >= 0 || tmpS.indexOf("'") >= 0) {
					String apostUsed = "";
					if (debug)
						System.out.println("APOST USED on " + tmpS);

					if (tmpS.indexOf("\"") >= 0 && tmpS.indexOf("'") >= 0) {
						if (tmpS.indexOf("\"") < tmpS.indexOf("'"))
							apostUsed = "\"";
						else
							apostUsed = "'";
					} else if (tmpS.indexOf("\"") >= 0)
						apostUsed = "\"";
					else
						apostUsed = "'";
					if (tmpS.lastIndexOf(apostUsed) > tmpS.indexOf(apostUsed))
						tmpS = tmpS.substring(0, tmpS.indexOf(apostUsed) - 1)
								+ tmpS.substring(tmpS.lastIndexOf(apostUsed) + 1);
					else
						tmpS = tmpS.substring(0, tmpS.indexOf(apostUsed) - 1);
					if (debug)
						System.out.println("APOST USED is [" + apostUsed + "] result [" + tmpS + "]");

				}
				// endGame turns off statement matching once the last segment has been reached;
				// lines are still read and counted.
				if (!endGame) {
					if (tmpS.length() > 6 && tmpS.charAt(6) != '*') {

						// One-line forms are a COPY ending in a period, a line with " COPY.", or
						// EXEC, SQL, INCLUDE and END-EXEC all on one line. Each keyword must be
						// preceded by a blank at index 6 or later, so "       COPY CUST." matches
						// at index 6.
						if ((tmpS.indexOf(" COPY ") > 5 && tmpS.trim().endsWith(".") || tmpS.indexOf(" COPY.") > 5)
								|| (tmpS.indexOf(" EXEC ") > 5 && tmpS.indexOf(" SQL ") > 5
										&& tmpS.indexOf(" INCLUDE ") > 5 && tmpS.indexOf(" END-EXEC") > 5)) {

							// endLine keeps the line before the first statement since the last
							// reset, and becomes the end of the pending main-source segment.
							if (endLine == 0)

								endLine = sourceLine - 1;

							myCopyString = s;
							if (debug) {
								System.out.println(
										"Inserted strCopyInclude " + actPart.getName() + ", " + endLine + "," + myCopyString);
							}

							foundCopy = true;
							copyLine = sourceLine;
							j = i;
							myPart = actPart;
							// When the statement names a known file, the segments from the current
							// one onward are offered the text until one accepts it or the index
							// reaches size - 2.
							if (partExist(myCopyString, i, sourceLine)) { 
								while (!myPart.setStringCopyInclude(myCopyString, aligned, copyLine)
										&& j < parts.size() - 2) {
									myPart = ((PartOfSource) parts.get(++j));

								}
							} else if (tmpS.indexOf(" INCLUDE ") > 5) {
								// An INCLUDE of no copy file (SQLCA, SQLDA) is plain source, outside any declare section.
								for (Object part : parts)
									if (((PartOfSource) part).getName().equals(fileName))
										((PartOfSource) part).addPlainInclude(sourceLine);
							}
							// The text is offered to myPart again, which is still the current
							// segment when no file matched. If a segment other than the last
							// accepts it, the cursor moves there and alignment stays on; otherwise
							// alignment is turned off for the next statement.
							if (j != parts.size() - 1 && myPart.setStringCopyInclude(myCopyString, aligned, copyLine)) {
								aligned = true;
								actPart = myPart;
								i = j;
							} else {
								aligned = false;
							}
						}
						// EXEC spanning several lines: it may be an EXEC SQL INCLUDE

						else if (tmpS.indexOf(" EXEC ") > 5 && tmpS.indexOf(" END-EXEC") < 0) {

							int tokenInc = 1;
							boolean foundEnd = false;
							if (endLine == 0)

								endLine = sourceLine - 1;

							myCopyString = s;

							copyLine = sourceLine;
							while (!foundEnd) {
								if (tmpS.indexOf(" SQL") > 5)
									tokenInc++;
								if (tmpS.indexOf(" INCLUDE") > 5)
									tokenInc++;

								s = source.readLine();

								myCopyString += "\n" + s;

								tmpS = s.toUpperCase();

								sourceLine++;
								if (tmpS.indexOf(" END-EXEC") > 5)
									foundEnd = true;
							}
							if (tmpS.indexOf(" SQL") > 5)
								tokenInc++;
							if (tmpS.indexOf(" INCLUDE") > 5)
								tokenInc++;
							if (tokenInc >= 3)
								foundCopy = true;
							if (debug && (foundCopy)) {
								System.out.println("Inserted strCopyInclude INCLUDE SPLIT" + actPart.getName()
										+ endLine + "," + myCopyString);
							} else if (debug) {
								System.out.println("Other EXEC " + actPart.getName() + endLine + ","
										+ sourceLine + "," + myCopyString);
							}
							// An EXEC that is not an include leaves no pending segment end.
							if (!foundCopy) {
								endLine = 0;
							}

							// Unlike the one-line case, a matched multi-line include moves the
							// cursor i and actPart directly, with alignment forced on.
							if (foundCopy && partExist(myCopyString, i, sourceLine)) { 

								while (!actPart.setStringCopyInclude(myCopyString, true, copyLine)
										&& i < parts.size() - 2) {
									actPart = ((PartOfSource) parts.get(++i));
								}

							} else if (foundCopy) {
								// An INCLUDE of no copy file (SQLCA, SQLDA) is plain source, outside any declare section.
								for (Object part : parts)
									if (((PartOfSource) part).getName().equals(fileName))
										((PartOfSource) part).addPlainInclude(copyLine);
							}

						} else if (tmpS.indexOf(" COPY ") > 5
								|| (tmpS.indexOf(" COPY") > 5 ? (tmpS.substring(tmpS.indexOf(" COPY")).trim())
										.equals("COPY") : false)) {
							foundCopy = true;
							copyLine = sourceLine;

							if (endLine == 0)

								endLine = sourceLine - 1;

							myCopyString = s;

							boolean foundEnd = false;
							while (!foundEnd) {
								s = source.readLine();
								sourceLine++;

								myCopyString += "\n" + s;

								if (s.length() > 72)
									s = s.substring(0, 72);
								if (s.trim().endsWith("."))
									foundEnd = true;
							}
							if (debug)
								System.out.println(
										"Inserted strCopyInclude COPY SPLIT" + actPart.getName() + endLine + "," + myCopyString);

							j = i;
							myPart = actPart;
							if (partExist(myCopyString, i, sourceLine)) { 
								while (!myPart.setStringCopyInclude(myCopyString, aligned, copyLine)
										&& j < parts.size() - 2) {

									myPart = ((PartOfSource) parts.get(++j));

								}
							}
							if (j != parts.size() - 1 && myPart.setStringCopyInclude(myCopyString, aligned, copyLine)) {
								aligned = true;
								actPart = myPart;
								i = j;
							} else {
								aligned = false;
							}
						}

					}
				}
				// After any include statement, the cursor steps past the segment that received it,
				// and a pending main-source segment is closed at endLine. lastOnFileName then
				// moves to the next segment whose end is still -1.
				if (foundCopy) {
					foundCopy = false;
					myCopyString = "";
					i++;
					if (i < parts.size() - 1)
						actPart = (PartOfSource) parts.get(i);
					if (endLine != 0) {
						if (lastOnFileName.getEndLine() == -1) {
							lastOnFileName.setEndLine(endLine);
							if (debug)
								System.out.println("setEndLine " + lastOnFileName.getName() + "," + iLastOnFileName
										+ ", " + lastOnFileName.getInitLine() + ", " + endLine);
							endLine = 0;
							while ((iLastOnFileName < parts.size() - 1) && (lastOnFileName.getEndLine() != -1)) {
								lastOnFileName = (PartOfSource) parts.get(iLastOnFileName);
								if (debug)
									System.out.println("in while setEndLine " + lastOnFileName.getName()
											+ "," + iLastOnFileName + "," + endLine);
								if (debug && lastOnFileName.getEndLine() == -1)
									System.out.println("setEndLine NEXT TO CHANGE" + lastOnFileName.getName()
											+ "," + iLastOnFileName + ", " + lastOnFileName.getInitLine());
								if (lastOnFileName.getEndLine() != -1)
									iLastOnFileName++;
							}
						}
					}

					// Main-source segments are skipped so the cursor lands on the next copy
					// segment; reaching the last index sets endGame.
					while (i < parts.size() - 1 && actPart.getName().equals(fileName)) {
						i++;
						actPart = (PartOfSource) parts.get(i);
						endLine = 0;
					}
					if (i == parts.size() - 1)
						endGame = true;
				}
			}
			// In this final pass, a segment with host variables whose statement text names neither
			// its own base file nor that name without extension marks each following segment with
			// empty text for inclusion, up to the first one that has text.
			if (parts.size() > 1) {
				for (i = 0; i < parts.size(); i++) {
					actPart = (PartOfSource) parts.get(i);
					{
						if (debug)
							System.out.println("finalF " + actPart.getName() + ", " + i + "["
									+ actPart.getStringCopyInclude()  + "]");
						// Base name, upper-cased: "cpy/cust.cpy" gives "CUST.CPY".
						s = actPart.getName().toUpperCase()
								.substring(actPart.getName().lastIndexOf(File.separator) + 1);
						if (actPart.getStringCopyInclude().indexOf(s) < 0
								&& !PartOfSource.namesWithoutExtension(actPart.getStringCopyInclude(), s) && actPart.hasHostVar()) {
							for (int actI = i + 1; actI < parts.size(); actI++) {
								actPart = (PartOfSource) parts.get(actI);
								if (actPart.getStringCopyInclude().equals("")) {
									actPart.setIsToBeIncluded();
								} else
									actI = parts.size();
								if (debug)
									System.out.println("actP    " + actPart.getName() + ", " + actI + "["
											+ actPart.getStringCopyInclude() + "]" + actPart.getIsToBeIncluded());
							}
						}
					}
				}
			}
		} catch (Exception ee) {
			System.err.println("Exception in completePart " + ee);
			ee.printStackTrace();
			throw new RuntimeException(ee);
		} finally {
			closeQuietly(source);
		}

		// actPart is the last segment the loops visited. When it is a main-source segment, its end
		// becomes the count of lines read, so it runs to end of file.
		if (actPart.getName().equals(fileName))

			actPart.setEndLine(sourceLine);

		// Among the inner segments, a copy segment right after a main-source one ends the
		// main-source segment at the line before the copy statement. When neighbouring segments of
		// different files hold the same statement text, the earlier one loses it, so if A and B
		// both hold "COPY X." only B keeps it.
		for (i = 1; i < parts.size() - 1; i++) {
			actPart = (PartOfSource) parts.get(i);
			myPart = (PartOfSource) parts.get(i - 1);
			if (!actPart.getName().equals(fileName) && myPart.getName().equals(fileName)
					&& actPart.getLineInProgram() != -1)
				myPart.setEndLine(actPart.getLineInProgram() - 1);
			while (actPart.getStringCopyInclude().equals(myPart.getStringCopyInclude())
					&& !actPart.getName().equals(myPart.getName())
					&& i <= parts.size()) {

				myPart.setStringCopyInclude("", aligned, -1);
				i++;
				if (i < parts.size()) {
					actPart = (PartOfSource) parts.get(i);
					myPart = (PartOfSource) parts.get(i - 1);
					if (!actPart.getName().equals(fileName) && myPart.getName().equals(fileName))
						myPart.setEndLine(actPart.getLineInProgram() - 1);
				}
			}
		}

	} // completePart

	/**
	 * Appends the source text of an EXEC ... END-EXEC block from its own file. The first offset+6
	 * columns of the EXEC line are replaced by blanks, middle lines are copied whole, and the
	 * END-EXEC line is cut after offset+7 characters, before END-EXEC, which the caller appends.
	 * An EXEC line that holds END-EXEC too is cut there.
	 */
	void addExec(StringBuffer line, Token exec, Token endExec) {
		BufferedReader source = null;
		int sourceLine = 0;
		int i = 0;
		String s = "";
		int j;
		try {
			if (debug)
				System.out.println("addExec  exec " + exec.getWord() + "," + exec.getFileName() + ","
						+ exec.getFLN() + " endExec " + endExec.getWord() + "," + endExec.getFileName()
						+ "," + endExec.getFLN());
			source = new BufferedReader(new FileReader(exec.getFileName()));
			// FLN counts from 1, and the loop reads exactly FLN lines, so s ends on the EXEC line;
			// for FLN 3 it is the third line.
			for (i = 0; s != null && i < exec.getFLN(); i++) {
				s = source.readLine();
			}
			if (s == null)
				System.out.println("Unexpected end of file  ------------------------>\n" + exec.getFileName());
			else {

				line.append("\n");
				for (j = 0; j < exec.getOffset() + 6; j++)
					line.append(" ");

				if (exec.getFLN() == endExec.getFLN())
					line.append(s.substring(exec.getOffset() + 6, endExec.getOffset() + 7));
				else
					line.append(s.substring(exec.getOffset() + 6) + "\n");

				while (s != null && i < endExec.getFLN() - 1) {
					s = source.readLine();
					i++;
					line.append(s + "\n");
				}
				if (s == null)
					System.out.println("Unexpected end of file  ------------------------>\n" + exec.getFileName());
				else if (exec.getFLN() != endExec.getFLN()) {
					s = source.readLine();
					if (s != null) {

						line.append(s.substring(0, endExec.getOffset() + 7));
					}
				}
			}
		} catch (Exception ee) {
			// Errors are printed and not rethrown; line keeps whatever was appended before the
			// failure.
			System.out.println("Add EXEC exception  ------------------------>\n" + ee);

			ee.printStackTrace();
		} finally {
			closeQuietly(source);
		}
	}

	/** Closes the reader when it was opened. */
	private static void closeQuietly(Reader r) {
		if (r == null)
			return;
		try {
			r.close();
		} catch (Exception e) {
		}
	}

	/** Writes the .isc file; false when it could not be written. */
	boolean writeOut(PreProcessor preProc, TokenManager tokenMgr, String outDir) {
		Token tk = null;
		int numLine = 0;
		int copyNumLine = 0;
		StringBuffer line = new StringBuffer();
		StringBuffer tmpLine = new StringBuffer();
		String oldTmpLine = "";
		// actPart and numPart follow the segment being emitted, starting with the main source at
		// index 0.
		PartOfSource actPart = (PartOfSource) parts.get(0);
		String nextPart = "";
		int numPart = 0; 
		// endToFound is the line at which the open declare section must close, and -1 when none is
		// open.
		int endToFound = 0;
		// inExec is true between a written BEGIN DECLARE SECTION line and its END line.
		boolean inExec = false;
		// lastIsCopy is set once tokens of a copy segment have been written, so the next
		// main-source token closes any open section first.
		boolean lastIsCopy = false; 

		// noLine is set after raw lines were skipped up to a segment's first line; the next switch
		// to a copy file then copies one raw line when lastIsCopy is false.
		boolean noLine = false;
		// s is the last raw line read and stays null until the first read; several copy loops
		// below run only while it is not null.
		String s = null;
		int sourceLine = 0;
		PrintWriter writer = null;
		BufferedReader source = null;
		VariableDeclaration vd = null;

		String slastLine = "";
		boolean goOn = true;
		int lastLine = 0;
		int j = 0;

		try {
			// The output name drops the last four characters of fileName and adds ".isc", so
			// "prog.cbl" becomes "prog.isc". The value set in the constructor is replaced here
			// before anything is written. With an output directory, only the file's own name is
			// kept.
			outName = fileName.substring(0, fileName.length() - 4) + ".isc";

			if (outDir != null)
				outName = new File(outDir, new File(outName).getName()).getPath();
			source = new BufferedReader(new FileReader(fileName));

			writer = new PrintWriter(new FileWriter(outName, false));
			while (goOn && (tk = tokenMgr.getToken()) != null) {
				// Once a main-source token reaches lineEndParts, any open section is closed, raw
				// lines are appended while the last line read is not null, and the token loop
				// stops.
				if (tk.getFileName().equals(fileName) && tk.getFLN() >= lineEndParts) {
					if (inExec) {
						line.append("vCOBOL EXEC SQL END DECLARE SECTION END-EXEC.\n");
					}

					endToFound = 99999999;

					while (s != null && sourceLine < endToFound) {

						s = source.readLine();
						if (s != null)
							line.append(s);
						slastLine = s;
						line.append("\n");
						noLine = false;
						sourceLine++;

					}
					goOn = false;
				} else {

					if (!fileName.equals(tk.getFileName())) {
						// Before switching to a copy segment, main-source lines up to the current
						// segment's end are copied. A line with " COPY." after column 6, or with
						// EXEC, SQL, INCLUDE and END-EXEC all present, is written as an empty line
						// instead.
						while (s != null && (actPart.getName().equals(fileName))
								&& sourceLine < actPart.getEndLine()) {

							s = source.readLine();

							if (s != null && s.indexOf(" COPY.") <= 5 && (s.indexOf(" EXEC ") <= 5
									|| s.indexOf(" SQL ") <= 5 || s.indexOf(" INCLUDE ") <= 5
									|| s.indexOf(" END-EXEC") <= 5))
								line.append(s);

							slastLine = s;
							line.append("\n");
							noLine = false;

							sourceLine++;
						}

						numPart++;
						actPart = (PartOfSource) parts.get(numPart);
						
						if (debug)
							System.out.println(" Find exec in actPart " + actPart.getName() + "," + actPart.getInitLine() + " tk " + tk.getWord() + "," + tk.getFLN());						
						if (!lastIsCopy && noLine) {

							if (debug)
								System.out.println("   lastIscopy false && noLine true " + actPart.getName() + "," + actPart.getInitLine() + " tk " + tk.getWord() + "," + tk.getFLN());
							
							
							s = source.readLine();
							line.append(s);
							slastLine = s;
							line.append("\n");
							noLine = false;

							sourceLine++;

						}
						if (inExec) {
							line.append("\nvCOBOL EXEC SQL END DECLARE SECTION END-EXEC.\n");
							inExec = false;
							endToFound = -1;
						}
						// A segment with no host variables and no inclusion mark is not expanded;
						// the copy statement text stands for it. If the last raw line holds " COPY
						// " and begins the stored text, only the rest after that line is added, as
						// for "COPY CUST" followed by a REPLACING line. Tokens are then skipped up
						// to the next segment's file, or up to the main source after the last
						// segment.
						if (!actPart.hasHostVar() && !actPart.getIsToBeIncluded()) {
							if (debug) {
								
								System.out.println("   No Host Var " + actPart.getName() + "," + actPart.getInitLine() + " tk " + tk.getWord() + "," + tk.getFLN());
							}
							if (slastLine != null && slastLine.toUpperCase().indexOf(" COPY ") >= 0
									&& actPart.getStringCopyInclude().startsWith(slastLine)
									&& !actPart.getStringCopyInclude().equals(slastLine)) {
								line.append(actPart.getStringCopyInclude().substring((slastLine.length() + 1)) + "\n");

							} else if (slastLine != null && !actPart.getStringCopyInclude().equals("")
									&& !actPart.getStringCopyInclude().equals(slastLine))
								line.append(actPart.getStringCopyInclude() + "\n");

							nextPart = fileName;
							if (numPart < parts.size() - 1)
								nextPart = ((PartOfSource) parts.get(numPart + 1)).getName();

							while (tk != null && !tk.getFileName().equalsIgnoreCase(nextPart))
								tk = tokenMgr.getToken();
							if (debug && (tk != null && actPart != null))
								System.out.println("   ActPartName " + actPart.getName() + ","
										+ actPart.getInitLine() + " tk " + tk.getWord() + "," + tk.getFLN() + ","
										+ tk.getFileName());
							tokenMgr.ungetToken();
						} else {
							lastIsCopy = true;

							// Earlier segments of the same file directly before this one, neither
							// marked nor holding host variables, are counted. For each of them,
							// tokens of the file are skipped up to and through the line equal to
							// this segment's end line.
							int numSkip = 0;
							j = numPart - 1;
							while (j > 0 && actPart.getName().equals(((PartOfSource) parts.get(j)).getName())
									&& (((PartOfSource) parts.get(j)).getIsToBeIncluded() == false)
									&& (((PartOfSource) parts.get(j)).hasHostVar() == false)) {
								numSkip++;
								j--;
							}
							if (debug && numSkip > 0)
								System.out.println("Found copy/include to skip " + actPart.getName() + " " + numSkip
										+ " times");

							for (j = 0; j < numSkip; j++) {
								copyNumLine = actPart.getEndLine();

								if (debug)
									System.out.println(
											" in for Found copy/include to skip " + actPart.getName() + " " + copyNumLine);

								while (tk != null 
										&& tk.getFileName().equalsIgnoreCase(actPart.getName()) 
										&& tk.getFLN() != copyNumLine) {
									tk = tokenMgr.getToken();
								}

								while (tk != null && tk.getFileName().equalsIgnoreCase(actPart.getName()) && tk.getFLN() == copyNumLine) {

									tk = tokenMgr.getToken();
								}
							}
							// copyNumLine holds the line of the last written token. The loop stops
							// when the file changes or the line drops, which marks a new inclusion
							// of the same file.
							copyNumLine = 0;
							while (tk != null 
									&& tk.getFileName().equalsIgnoreCase(actPart.getName()) 
									&& tk.getFLN() >= copyNumLine) {

								// An EXEC SQL block inside a copy file is taken as raw text
								// through addExec. tk is left on token 428, which the general case
								// below appends.
								if (tk.getToknum() == 468) { // EXEC
									Token exec = tk;

									tk = tokenMgr.getToken();
									if (tk != null && tk.getWord().equalsIgnoreCase("SQL")) {

										while ((tk = tokenMgr.getToken()) != null && tk.getToknum() != 428)
											;

										Token endExec = tk;
										addExec(line, exec, endExec);
									} else {
										tokenMgr.ungetToken(); 
										tk = exec;
									}
								} else if (tk.getFLN() != copyNumLine) { 
									if (tk.getToknum() == 558) {
										Token hdr = tk;
										tk = tokenMgr.getToken();
										if (tk != null && tk.getToknum() == 697 && inExec) {
											line.append("vCOBOL EXEC SQL END DECLARE SECTION END-EXEC.\n");
											inExec = false;
											endToFound = -1;
										} else {
											tokenMgr.ungetToken(); 
											tk = hdr;
										}
									}
									if (tk.getToknum() == 640) {
										Token hdr = tk;
										tk = tokenMgr.getToken();
										if (tk != null && tk.getToknum() == 406 && inExec) {
											line.append("vCOBOL EXEC SQL END DECLARE SECTION END-EXEC.\n");
											inExec = false;
											endToFound = -1;
										} else {
											tokenMgr.ungetToken(); 
											tk = hdr;
										}
									}
									if (inExec && endToFound == tk.getFLN()) {
										line.append("\nvCOBOL EXEC SQL END DECLARE SECTION END-EXEC.");
										inExec = false;
										endToFound = -1;
									}
									if (!inExec) {
										if ((endToFound = actPart.getEndLine(tk.getFLN())) != -1) {
											line.append("\nvCOBOL EXEC SQL BEGIN DECLARE SECTION END-EXEC.");
											inExec = true;
										}
									}
									// Each new line starts with seven blanks, so token text begins
									// in column 8.
									line.append("\n       ");
								}

								// Figurative literals are written back as names: "' '" as SPACE,
								// the token manager's high and low value characters as HIGH-VALUE
								// and LOW-VALUE, and its apostrophe as QUOTE.
								if (tk.getToknum() == 10001 && tk.isFigurative()) {

									if ((tk.getWord()).equals("' '"))
										line.append("SPACE");
									else if ((tk.getWord())
											.equals("'" + (char) tm.getHighValue() + "'"))
										line.append("HIGH-VALUE");
									else if ((tk.getWord())
											.equals("'" + (char) tm.getLowValue() + "'"))
										line.append("LOW-VALUE");
									else if ((tk.getWord()).equals(tm.getApost()))
										line.append("QUOTE");
								} else if (tk.getToknum() == 10001) {

									// Other literals start on a new line at column 12. Up to 58
									// characters are written as they are, and 59 to 61 characters
									// are followed by a new line.
									line.append("\n           "); 
									String intStr = tk.getWord();

									char apo = intStr.charAt(0);
									if (intStr.length() < 59)
										line.append(tk.getWord());
									else if ((intStr.length()) < 62) {
										line.append(tk.getWord());
										line.append("\n       ");
									} else {
										// long literal: split it over continuation lines
										line.append(intStr.substring(0, 61));
										// Longer literals continue in 60-character chunks on lines
										// with '-' in column 7 and the opening quote repeated. A
										// 130-character literal gives chunks of 61, 60 and 9.
										intStr = intStr.substring(61);
										while (intStr.length() > 60) {
											// Continuation lines put '-' in column 7 and the
											// repeated quote in column 12.
											line.append("\n      -    " + apo);
											line.append(intStr.substring(0, 60));
											intStr = intStr.substring(60);
										}
										line.append("\n      -    " + apo);
										line.append(intStr);

										// A final chunk of exactly 60 characters is followed by a
										// new line.
										if (intStr.length() == 60)
											line.append("\n       ");

									}
								} else if (tk.getToknum() == 10002 && (tk.getWord()).equals("0")
										&& tk.isFigurative()) {
									line.append("ZERO");
								} else if (tk.getToknum() == 10009) {
									// Tokens numbered 10009 are looked up first as indicators,
									// then as counts of this segment. A match rewrites its
									// declaration: the picture token becomes S9(4) for an
									// indicator or S9(9) for a count, and the usage becomes COMP-5
									// or COMP, added after the picture when the entry has no
									// usage. done counts the changes and stops the rewrite at 2,
									// or at a 10006 token.
									vd = actPart.getIndicator(tk);

									if (debug && vd != null)
										System.out.println(
												"GetIndicator start for " + tk.getWord() + " found " + vd.getName());

									if (vd != null) {
										line.append(" " + tk.getWord() + " ");

										String wPic = vd.getPicture();
										String wUsage = vd.getUsage();

										int done = 0;
										if (wPic != null) {
											while (((tk = tokenMgr.getToken()) != null) && done < 2) {
												if (tk.getWord().equals(wPic)) {
													line.append("S9(4)");
													done++;
													if (wUsage == null) {
														line.append(" COMP-5");
														done++;
													}
												} else if (wUsage != null && tk.getWord().equals(wUsage)) {
													line.append("COMP-5");
													done++;

												} else if (tk.getToknum() == 10002
														&& (tk.getWord()).equals("0") && tk.isFigurative()) {
													line.append("ZERO");
												} else {
													line.append(tk.getWord());
												}
												if (tk.getToknum() == 10006) {
													line.append(".");
													done = 3;
												}
												line.append(" ");
											}
											// The rest of the entry, up to its 10006 token in this
											// file, is copied word by word with figurative zero
											// written as ZERO, and that 10006 token is written as
											// a period.
											while ((tk != null) && (tk.getToknum() != 10006)
													&& (tk.getFileName().equals(actPart.getName()))) {
												if (tk.getToknum() == 10002 && (tk.getWord()).equals("0")
														&& tk.isFigurative())
													line.append("ZERO ");
												else
													line.append(tk.getWord() + " ");

												tk = tokenMgr.getToken();
											}
											if (tk != null && tk.getToknum() == 10006
													&& tk.getFileName().equals(actPart.getName()))
												line.append(". ");

										} else {
											line.append(tk.getWord() + " ");
										}
									} else {
										
										// Count variables get the same rewrite, with S9(9) and
										// COMP in place of S9(4) and COMP-5.
										vd = actPart.getCount(tk);
										if (debug && vd != null)
											System.out.println(
													"GetCount start for " + tk.getWord() + " found " + vd.getName());

										if (vd != null) {
											line.append(" " + tk.getWord() + " ");
											String wPic = vd.getPicture();
											String wUsage = vd.getUsage();

											int done = 0;
											if (wPic != null) {
												while (((tk = tokenMgr.getToken()) != null) && done < 2) {
													if (tk.getWord().equals(wPic)) {
														line.append("S9(9)");
														done++;
														if (wUsage == null) {
															line.append(" COMP");
															done++;
														}
													} else if (wUsage != null && tk.getWord().equals(wUsage)) {
														line.append("COMP");
														done++;

													} else if (tk.getToknum() == 10002
															&& (tk.getWord()).equals("0") && tk.isFigurative()) {
														line.append("ZERO");
													} else
														line.append(tk.getWord());

													if (tk.getToknum() == 10006) {
														line.append(".");
														done = 3;
													}
													line.append(" ");
												}
												while ((tk != null) && (tk.getToknum() != 10006)
														&& (tk.getFileName().equals(actPart.getName()))) {
													if (tk.getToknum() == 10002 && (tk.getWord()).equals("0")
															&& tk.isFigurative())
														line.append("ZERO ");
													else
														line.append(tk.getWord() + " ");
													tk = tokenMgr.getToken();
												}
												if (tk != null && tk.getToknum() == 10006
														&& tk.getFileName().equals(actPart.getName()))
													line.append(". ");

											} else {
												line.append(tk.getWord() + " ");
											}
										} else
											line.append(tk.getWord());
									}

								} else {
									line.append(tk.getWord());

								}
								line.append(" ");

								// copyNumLine records this token's line, so the next token on the
								// same line is not put on a new line.
								copyNumLine = tk.getFLN();
								tk = tokenMgr.getToken();
							}

							// After the copy segment, the output line is closed and the first
							// token of the next segment is pushed back.
							line.append("\n");

							tokenMgr.ungetToken();
						}
						// Back in the main source, the cursor moves to the next segment, and raw
						// lines up to the line before its start are read without being written, so
						// the statement that pulled the copy in is not written again.
						if (tk.getFileName().equalsIgnoreCase(fileName)) {
							numPart++;
							actPart = (PartOfSource) parts.get(numPart);
							while (sourceLine < actPart.getInitLine() - 1) {

								s = source.readLine();

								sourceLine++;
							}
							noLine = true;
						}
					}
					else 
					{						
						// The first main-source token after copy text closes a section left open
						// by that text.
						if (lastIsCopy && inExec) {
							line.append("vCOBOL EXEC SQL END DECLARE SECTION END-EXEC.\n");
							inExec = false;
						}
						lastIsCopy = false; 
	
						// Main-source tokens are handled once per line: numLine holds the last
						// handled line, and tokens with FLN 0 are passed over.
						if (tk.getFLN() != 0 && (tk.getFLN() != numLine )) {					
							
							// When an open section's end line is reached, the raw lines before it
							// are copied and END is written. Lines with " EJECT.", or whose text
							// after column 7 is EJECT, get a "      *>" prefix here and in the
							// copies below.
							if (inExec && endToFound <= tk.getFLN()) {
								while (sourceLine < endToFound - 1) {
									s = source.readLine();
									if (s.length() > 7) {
										if (s.contains(" EJECT.") || s.substring(7).trim().equalsIgnoreCase("EJECT"))
											line.append("      *>");
									}
									line.append(s);
									slastLine = s;
									line.append("\n");
									noLine = false;
									sourceLine++;
								}
								line.append("vCOBOL EXEC SQL END DECLARE SECTION END-EXEC.\n");
								
								inExec = false;
								endToFound = -1;
							}

							// A 558 token followed by 697 while a section is open closes the
							// section and copies the raw lines before the 697 token's line.
							if (tk.getToknum() == 558) {
								tk = tokenMgr.getToken();
								if (tk != null && tk.getToknum() == 697 && inExec) {
									line.append("vCOBOL EXEC SQL END DECLARE SECTION END-EXEC.\n");
									inExec = false;
									endToFound = -1;
									while (sourceLine < tk.getFLN() - 1) {
										s = source.readLine();
										if (s.length() > 7) {
											if (s.contains(" EJECT.") || s.substring(7).trim().equalsIgnoreCase("EJECT"))
												line.append("      *>");
										}
										line.append(s);
										slastLine = s;
										line.append("\n");
										sourceLine++;
									}
								} else
									tokenMgr.ungetToken(); 
							}

							// A PROCEDURE token first gets the raw lines before it copied; a 406
							// token after it closes an open section.
							if (tk.getToknum() == 640) {
								while (sourceLine < tk.getFLN() - 1) {
									s = source.readLine();
									if (s.length() > 7) {
										if (s.contains(" EJECT.") || s.substring(7).trim().equalsIgnoreCase("EJECT"))
											line.append("      *>");
									}
									line.append(s);
									slastLine = s;
									line.append("\n");
									sourceLine++;
								}
								tk = tokenMgr.getToken();
								if (tk != null && tk.getToknum() == 406 && inExec) {
									line.append("vCOBOL EXEC SQL END DECLARE SECTION END-EXEC.\n");
									inExec = false;
									endToFound = -1;
								} else
									tokenMgr.ungetToken(); 
							}
							
							// A main-source segment with no host variables and no inclusion mark
							// is copied raw through its end line, stopping early at end of file.
							// Its tokens are then skipped, or all remaining tokens are when it is
							// the last segment.
							if (!actPart.hasHostVar() && !actPart.getIsToBeIncluded()) {
								while (sourceLine < actPart.getEndLine()) {
									s = source.readLine();
									if (s == null)
										sourceLine = actPart.getEndLine() + 1;
									else {
										line.append(s);
										slastLine = s;
										line.append("\n");
										noLine = false;
									}
									sourceLine++;
								}
								if (debug)
									System.out.println("In source part with no Host Var " + actPart.getName() + actPart.getEndLine() + "," + tk.getFileName());
								if (numPart < parts.size() - 1) {
									while((tk = tokenMgr.getToken()) != null && tk.getFileName().equals(actPart.getName())) {
									}
								}
								else {
									while((tk = tokenMgr.getToken()) != null) {
									}
								}
								
								tokenMgr.ungetToken();
								if (debug && tk != null)
									System.out.println(" Positioning after while " + tk.getWord() + " line " + tk.getFLN() + " of " + tk.getFileName());
							} else {								
								if (!inExec) {
									
									// With no section open, a declaration range that starts at
									// this line causes the raw lines before it to be copied, and
									// opens a section when the segment has host variables.
									if ((endToFound = actPart.getEndLine(tk.getFLN())) != -1) {
										while (sourceLine < tk.getFLN() - 1) {
											s = source.readLine();							
												line.append(s);
												slastLine = s;
												line.append("\n");
												sourceLine++;
												noLine = false;
										}
	
										if (actPart.hasHostVar()) {
											line.append("vCOBOL EXEC SQL BEGIN DECLARE SECTION END-EXEC.\n");
											
											inExec = true;
										}
									}
								}								
								// A 10002 token followed by a 10009 indicator or count is
								// regenerated as in the copy case, starting with nine blanks, and
								// the raw lines through the entry's end are read without being
								// written. Otherwise the lookahead is pushed back and tk is
								// restored.
								if (tk.getToknum() == 10002) { 
									Token tkold = tk;
									vd = null;
									tk = tokenMgr.getToken();
									if (tk.getToknum() == 10009)
										vd = actPart.getIndicator(tk);
									if (debug && vd != null)
										System.out.println("in source GetIndicator start for " + tk.getWord() + " found " + vd.getName());

									if (vd != null) {
										if (lastIsCopy && inExec) {
											line.append("vCOBOL EXEC SQL END DECLARE SECTION END-EXEC.\n");
											
											inExec = false;
										}
										line.append("         " + tkold.getWord() + " " + tk.getWord() + " ");

										String wPic = vd.getPicture();
										String wUsage = vd.getUsage();

										int done = 0;
										if (wPic != null) {
											while (((tk = tokenMgr.getToken()) != null) && done < 2) {
												if (tk.getWord().equals(wPic)) {
													line.append("S9(4)");
													done++;
													if (wUsage == null) {
														line.append(" COMP-5");
														done++;
													}
												} else if (wUsage != null && tk.getWord().equals(wUsage)) {
													line.append("COMP-5");
													done++;

												} else if (tk.getToknum() == 10002
														&& (tk.getWord()).equals("0") && tk.isFigurative()) {
													line.append("ZERO");
												} else {
													line.append(tk.getWord());
												}
												if (tk.getToknum() == 10006) {
													done = 3;
												}
												line.append(" ");
											}
											while ((tk != null) && (tk.getToknum() != 10006)
													&& (tk.getFileName().equals(fileName))) {
												if (tk.getToknum() == 10002 && (tk.getWord()).equals("0")
														&& tk.isFigurative())
													line.append("ZERO ");
												else
													line.append(tk.getWord() + " ");

												tk = tokenMgr.getToken();
											}
											if (tk != null && tk.getToknum() == 10006
													&& tk.getFileName().equals(fileName))
												line.append(". ");

											line.append("\n");
											while (sourceLine < tk.getFLN()) {
												s = source.readLine();
												sourceLine++;

											}
										} else {
											line.append(tk.getWord() + "   ");
										}
									} else {
										if (tk.getToknum() == 10009)
											vd = actPart.getCount(tk);
										if (debug && vd != null)
											System.out.println("in source GetCount start for " + tk.getWord() + " found " + vd.getName());

										if (vd != null) {
											if (lastIsCopy && inExec) {
												line.append("vCOBOL EXEC SQL END DECLARE SECTION END-EXEC.\n");
												
												inExec = false;
											}

											line.append("         " + tkold.getWord() + " " + tk.getWord() + " ");

											String wPic = vd.getPicture();
											String wUsage = vd.getUsage();

											int done = 0;
											if (wPic != null) {
												while (((tk = tokenMgr.getToken()) != null) && done < 2) {
													if (tk.getWord().equals(wPic)) {
														line.append("S9(9)");
														done++;
														if (wUsage == null) {
															line.append(" COMP");
															done++;
														}
													} else if (wUsage != null && tk.getWord().equals(wUsage)) {
														line.append("COMP");
														done++;

													} else if (tk.getToknum() == 10002
															&& (tk.getWord()).equals("0") && tk.isFigurative()) {
														line.append("ZERO");
													} else {
														line.append(tk.getWord());
													}
													if (tk.getToknum() == 10006) {
														done = 3;
													}
													line.append(" ");
												}
												while ((tk != null) && (tk.getToknum() != 10006)
														&& (tk.getFileName().equals(fileName))) {
													if (tk.getToknum() == 10002 && (tk.getWord()).equals("0")
															&& tk.isFigurative())
														line.append("ZERO ");
													else
														line.append(tk.getWord() + " ");

													tk = tokenMgr.getToken();
												}
												if (tk != null && tk.getToknum() == 10006 && tk.getFileName().equals(fileName))
													line.append(". ");

												line.append("\n");
												while (sourceLine < tk.getFLN()) {
													s = source.readLine();
													sourceLine++;

												}
											} else {
												line.append(tk.getWord() + "   ");
											}
										} else {
											tk = tkold;
											tokenMgr.ungetToken();
										}
									}
								}
								// Raw lines up to the one before the current token are copied, so
								// untouched main-source text keeps its layout.
								while (sourceLine <= tk.getFLN() - 1) {
									s = source.readLine();
									if (s.length() > 7) {
										if (s.contains(" EJECT.") || s.substring(7).trim().equalsIgnoreCase("EJECT"))
											line.append("      *>");
									}
									line.append(s);
									slastLine = s;
									line.append("\n");
									
									noLine = false;
									
									sourceLine++;
						
								}
								
								// When the last copied line is a comment, with '*' in column 7,
								// one more raw line is copied.
								if (s != null && !noLine && s.length() > 6 && s.charAt(6) == '*') {

									s = source.readLine();
									if (s.length() > 7) {
										if (s.contains(" EJECT.") || s.substring(7).trim().equalsIgnoreCase("EJECT"))
											line.append("      *>");										
									}
									line.append(s);
									slastLine = s;
									line.append("\n");
									noLine = false;
									sourceLine++;
								}

							}

						}
					
					// numLine tracks the last main-source line handled, for the once-per-line test
					// above.
					if (tk.getFileName().equals(fileName))
						numLine = tk.getFLN();
				}
			}
			}
			
		writer.println(line.toString());
		writer.close();
		System.err.println("Created source: " + outName);
		}
		catch (EndOfProgramException e) {
			// Running out of tokens ends the loop normally: the remaining raw lines are appended,
			// the file is written, and writeOut returns true.
			try {
				while(source != null && (s = source.readLine()) != null) {

					line.append(s);
					line.append("\n");
				}
			} catch (Exception ee) {
				System.err.println("Exception writeOut ------------------------>\n" + ee);
				ee.printStackTrace();
				writer.println(line.toString());
				writer.close();
			}
			writer.println(line.toString());
			writer.close();
			System.err.println("Created source: " + outName);

		} catch (Exception e) {
			// Any other failure writes what was built so far and returns false, which run turns
			// into code 4.
			System.err.println("Exception writeOut  ------------------------>\n" + e);
			e.printStackTrace();
			if (writer != null) {
				writer.println(line.toString());
				writer.close();
			}
			return false;
		} finally {
			closeQuietly(source);
		}
		return true;
	}

	/**
	 * Returns true when the upper-cased statement text contains the base file name of any part.
	 * For example, part "cpy/CUST.cpy" needs "CUST.CPY", or the word CUST, in the text.
	 */
	boolean partExist(String row, int actI, int sourceLine) {
		boolean found = false;
		PartOfSource actPart;
		String realName = "";
		boolean hasHostVar = false;
		int i = 0;

		// Only base names are compared, after every directory part has been removed.
		for (i = 0; i < parts.size() && !found; i++) {
			actPart = (PartOfSource) parts.get(i);
			realName = actPart.getName().toUpperCase();
			while (realName.indexOf(File.separator) >= 0)
				realName = realName.substring(realName.indexOf(File.separator) + 1);
			if (row.toUpperCase().indexOf(realName) >= 0 || PartOfSource.namesWithoutExtension(row, realName))
				found = true;

		}
		if (debug)
			System.out.println("SEARCHED " + row + ", " + found);
		// When no segment matches, the segments after actI, up to the next main-source one, are
		// checked for host variables among those with empty or identical text. If none has any,
		// the statement's line becomes a boundary: the end of segment actI when that is main
		// source, or else the start of segment actI + 1 when that is main source.
		if (!found && actI < parts.size()) {
			for (i = actI + 1; i < parts.size() && !hasHostVar; i++) {
				actPart = (PartOfSource) parts.get(i);
				if (debug)
					System.out.println("actPart " + actPart.getName() + ", " + i);
				if (actPart.getName().equals(fileName))
					i = parts.size();
				else if ((actPart.getStringCopyInclude().equals(""))
						|| (actPart.getStringCopyInclude().equals(row))) {
					if (actPart.hasHostVar()) {
						hasHostVar = true;
					}
				}
			}
			if (!hasHostVar) {
				if (((PartOfSource) parts.get(actI)).getName().equals(fileName)) {

					((PartOfSource) parts.get(actI)).setEndLine(sourceLine);
					if (debug)
						System.out.println("set non Exist end line " + actI + "," + sourceLine);
				} else if (actI <= parts.size() - 2) {
					if (((PartOfSource) parts.get(actI + 1)).getName().equals(fileName)) {

						((PartOfSource) parts.get(actI + 1)).setInitLine(sourceLine);
						if (debug)
							System.out.println("set non Exist init line " + (actI + 1) + "," + sourceLine);

					}
				}
			}
		}
		return found;
	}
	

	
}
