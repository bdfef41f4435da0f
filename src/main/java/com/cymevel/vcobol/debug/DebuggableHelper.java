package com.cymevel.vcobol.debug;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.PatternSyntaxException;

/**
 * Reads debug metadata from the Debuggable's DebugInfo objects by calling methods by name through
 * reflection. A missing or failing method yields an empty list, null or 0 instead of an exception.
 */
public class DebuggableHelper {

	public static final String WORKING_STORAGE_SECTION_ID = "W";
	public static final String LINKAGE_SECTION_ID = "L";
	public static final String FILE_SECTION_ID = "F";
	public static final String SCREEN_SECTION_ID = "S";
	public static final String REPORT_SECTION_ID = "R";

	public final static int FIXED_PARAMETER_COUNT = 3;

	/**
	 * This platform separator is placed between dump rows.
	 */
	private static final String eol = System.getProperty("line.separator");

	/**
	 * The debuggable object associated with this class.
	 * */
	private final Debuggable debuggable;

	/**
	 * Instantiates a new debuggable helper.
	 *
	 * @param debuggable the debuggable object associated with this class.
	 */
	public DebuggableHelper(Debuggable debuggable) {
		this.debuggable = debuggable;
	}

	/**
	 * Gets the file names.
	 *
	 * @return the file names
	 */
	public List<String> getFileNames() {
		List<String> ret = new ArrayList<String>();
		DebugInfo[] debugInfoArray = debuggable.getDebugInfoArray();
		for(DebugInfo di : debugInfoArray) {
			appendFileNames(di, ret);
		}

		return ret;
	}

	/**
	 * Append file names for the input DebugInfo.
	 *
	 * @param di the DebugInfo object associated with this class.
	 * @param fileNames the file names
	 */
	@SuppressWarnings("unchecked")
	private void appendFileNames(DebugInfo di, List<String> fileNames) {
		// getMethod finds only public methods on the runtime class. An implementation without
		// getDebugFileNames contributes nothing.
		try {
			Class clazz = di.getClass();
			@SuppressWarnings("rawtypes")
			Method m = clazz.getMethod("getDebugFileNames");
			String[] fns = (String[])m.invoke(di);
			for(String fn : fns) {
				fileNames.add(fn);
			}
		}
		catch (NoSuchMethodException nsme) {}
		catch (InvocationTargetException ite) {}
		catch (IllegalAccessException iae) {}
	}

	/**
	 * Gets the copy files for the DebugInfo associated with this class.
	 *
	 * @return the copy files.
	 */
	public List<DebugCopyFile> getCopyFiles() {
		List<DebugCopyFile> ret = new ArrayList<DebugCopyFile>();
		DebugInfo[] debugInfoArray = debuggable.getDebugInfoArray();
		for(DebugInfo di : debugInfoArray) {
			appendCopyFiles(di, ret);
		}

		return ret;
	}

	/**
	 * Append copy files.
	 *
	 * @param di the DebugInfo object associated with this class.
	 * @param copyFiles the copy files
	 */
	@SuppressWarnings("unchecked")
	private void appendCopyFiles(DebugInfo di, List<DebugCopyFile> copyFiles) {
		// Copy files are gathered across all DebugInfo objects in array order.
		Class clazz = di.getClass();
		try {
			@SuppressWarnings("rawtypes")
			Method m = clazz.getMethod("getDebugCopyFiles");
			DebugCopyFile[] dcfa = (DebugCopyFile[])m.invoke(di);
			for(DebugCopyFile dcf : dcfa) {
				copyFiles.add(dcf);
			}
		}
		catch (NoSuchMethodException nsme) {}
		catch (InvocationTargetException ite) {}
		catch (IllegalAccessException iae) {}
	}

	/**
	 * Gets the lines for the DebugInfo from debuggeable.
	 *
	 * @return the lines
	 */
	@SuppressWarnings("unchecked")
	public List<DebugLine> getLines() {
		List<DebugLine> ret = new ArrayList<DebugLine>();
		DebugInfo[] debugInfoArray = debuggable.getDebugInfoArray();
		for(DebugInfo di : debugInfoArray) {
			appendLines(di, ret);
		}

		return ret;
	}

	/**
	 * Append lines to the input DebugInfo.
	 *
	 * @param di the DebugInfo to use when adding DebugLines.
	 * @param lines the lines to be added
	 */
	@SuppressWarnings("unchecked")
	private void appendLines(DebugInfo di, List<DebugLine> lines) {
		// Lines keep the order of each DebugInfo and of its array. Lookups by line return the
		// first match.
		Class clazz = di.getClass();
		try {
			@SuppressWarnings("rawtypes")//because we don't know the generic type
			Method m = clazz.getMethod("getDebugLineArray");
			DebugLine[] dla = (DebugLine[])m.invoke(di);
			for(DebugLine dl : dla) {
				lines.add(dl);
			}
		}
		catch (NoSuchMethodException nsme) {}
		catch (InvocationTargetException ite) {}
		catch (IllegalAccessException iae) {}
	}

	/**
	 * Gets the time stamp of the DebugInfo associated with this class.
	 *
	 * @return the time stamp.
	 */
	@SuppressWarnings("unchecked")
	public long getTimeStamp() {
		DebugInfo[] debugInfoArray = debuggable.getDebugInfoArray();
		// Only the first DebugInfo is used, so an empty array throws
		// ArrayIndexOutOfBoundsException.
		DebugInfo di = debugInfoArray[0];
		Class clazz = di.getClass();
		// The result stays 0 when getDebugTimeStamp is absent or throws.
		Long l = new Long(0);
		try {
			@SuppressWarnings("rawtypes")//because we don't know the generic type
			Method m = clazz.getMethod("getDebugTimeStamp");
			l = (Long)m.invoke(di);
		}
		catch (NoSuchMethodException nsme) {}
		catch (InvocationTargetException ite) {}
		catch (IllegalAccessException iae) {}

		long ret = l.longValue();
		return ret;
	}

	@SuppressWarnings("unchecked")
	public List<String> getCompilerOptions() {
		// This is looked up on the Debuggable itself, not on its DebugInfo objects.
		Class clazz = debuggable.getClass();

		String[] compilerOptions = new String[] {};
		try {
			@SuppressWarnings("rawtypes")
			Method m = clazz.getMethod("getCompilerOptions");
			compilerOptions = (String[])m.invoke(debuggable);
		}
		catch (NoSuchMethodException nsme) {}
		catch (InvocationTargetException ite) {}
		catch (IllegalAccessException iae) {}

		// The list is fixed-size and backed by the array. It is empty when the method is absent or
		// fails.
		return Arrays.asList(compilerOptions);
	}

	/**
	 * Gets the paragraphs for the debugInfo of the debuggeable.
	 *
	 * @return the paragraphs
	 */
	public List<DebugParagraph> getParagraphs() {
		List<DebugParagraph> ret = new ArrayList<DebugParagraph>();
		// Only this method tolerates a null debuggable, returning an empty list. The others
		// dereference it directly.
		if(debuggable != null) {
			DebugInfo[] debugInfoArray = debuggable.getDebugInfoArray();
			for(DebugInfo di : debugInfoArray) {
				appendParagraphs(di, ret);
			}
		}

		return ret;
	}

	/**
	 * Gets the paragraph at the specified line.
	 *
	 * @param fileNumber the file number
	 * @param lineNumber the line number
	 * @return the paragraph at line
	 */
	public DebugParagraph getParagraphAtLine(int fileNumber, int lineNumber) {
		for(DebugParagraph dp :getParagraphs()) {
			boolean ret = (dp.getFileNumber() == fileNumber)
				& (dp.getLineNumber() == lineNumber);
			if(ret) {
				DebugParagraph ret2 = dp;
				return ret2;
			}
		}

		DebugParagraph ret = null;
		return ret;
	}

	/**
	 * Gets the paragraph with the specified paragraph ID.
	 *
	 * @param id the id
	 * @return the paragraph by id
	 */
	public DebugParagraph getParagraphById(int id) {
		// This matches only non-declaratives paragraphs. The same id can also occur in
		// declaratives.
		return getParagraphById(id, false);
	}

	public DebugParagraph getParagraphById(int id, boolean declaratives) {
		for(DebugParagraph dp :getParagraphs()) {
			if(dp.getId() == id && dp.isDeclaratives() == declaratives) {
				DebugParagraph ret2 = dp;
				return ret2;
			}
		}

		DebugParagraph ret = null;
		return ret;
	}

	/**
	 * Gets the Procedure Division location of the DebugInfo.
	 *
	 * @return the procedure division location
	 */
	@SuppressWarnings("unchecked")
	public DebugLine getProcedureDivisionLocation() {
		DebugInfo[] debugInfoArray = debuggable.getDebugInfoArray();
		// As with the time stamp, only the first DebugInfo is consulted, and the result is null
		// when the method is missing or fails.
		DebugInfo di = debugInfoArray[0];
		Class clazz = di.getClass();
		DebugLine dl = null;
		try {
			@SuppressWarnings("rawtypes")//because we don't know the generic type
			Method m = clazz.getMethod("getDebugProcedureDivisionLocation");
			dl = (DebugLine)m.invoke(di);
		}
		catch (NoSuchMethodException nsme) {}
		catch (InvocationTargetException ite) {}
		catch (IllegalAccessException iae) {}

		return dl;
	}

	@SuppressWarnings("unchecked")
	public DebugLine getProgramIDLocation() {
		DebugInfo[] debugInfoArray = debuggable.getDebugInfoArray();
		// The result is null when getDebugProgramIDLocation is missing or fails.
		DebugInfo di = debugInfoArray[0];
		Class clazz = di.getClass();
		DebugLine dl = null;
		try {
			@SuppressWarnings("rawtypes")//because we don't know the generic type
			Method m = clazz.getMethod("getDebugProgramIDLocation");
			dl = (DebugLine)m.invoke(di);
		}
		catch (NoSuchMethodException nsme) {}
		catch (InvocationTargetException ite) {}
		catch (IllegalAccessException iae) {}

		return dl;
	}

	/**
	 * Lets the caller know if a given line is valid for a breakpoint.
	 *
	 * @param fileNumber the file number
	 * @param lineNumber the line number
	 * @return true, if is valid line for break point
	 */
	public boolean isValidLineForBreakPoint(int fileNumber, int lineNumber) {
		boolean ret = false;
		// The line list is rebuilt through reflection on every call. A breakpoint is valid only on
		// a line listed in some DebugInfo's line array.
		List<DebugLine> lines = getLines();
		for(DebugLine dl :lines) {
			if(dl.getFileNumber() == fileNumber
				&& dl.getLineNumber() == lineNumber) {
				ret = true;
				break;
			}
		}

		return ret;
	}

	/**
	 * Gets the line.
	 *
	 * @param fileNumber the file number
	 * @param lineNumber the line number
	 * @return the line
	 */
	public DebugLine getLine(int fileNumber, int lineNumber) {
		DebugLine ret = null;
		List<DebugLine> lines = getLines();
		for(DebugLine dl :lines) {
			if(dl.getFileNumber() == fileNumber
				&& dl.getLineNumber() == lineNumber) {
				ret = dl;
				break;
			}
		}

		return ret;
	}

	/**
	 * Gets the paragraph label at the specified location.
	 *
	 * @param fileNumber the file number
	 * @param lineNumber the line number
	 * @return the paragraph label
	 */
	public String getParagraphLabel(int fileNumber, int lineNumber) {
		String ret = null;
		List<DebugParagraph> dps = getParagraphs();
		for(DebugParagraph dp : dps)  {
			if(dp.getFileNumber() == fileNumber
				&& dp.getLineNumber() == lineNumber) {
				ret = dp.getLabelName();
				break;
			}
		}

		return ret;
	}

	/**
	 * Append paragraphs.
	 *
	 * @param di the debugInfo to query
	 * @param paragraphs the paragraphs
	 */
	@SuppressWarnings("unchecked")
	private void appendParagraphs(DebugInfo di, List<DebugParagraph> paragraphs) {
		Class clazz = di.getClass();
		try {
			@SuppressWarnings("rawtypes")
			Method m = clazz.getMethod("getDebugParagraphArray");
			DebugParagraph[] dpa = (DebugParagraph[])m.invoke(di);
			for(DebugParagraph dp : dpa) {
				paragraphs.add(dp);
			}
		}
		catch (NoSuchMethodException nsme) {}
		catch (InvocationTargetException ite) {}
		catch (IllegalAccessException iae) {}
	}

	/**
	 * Locate children get accessors.
	 *
	 * @param prefix the prefix
	 * @return the list
	 */
	public List<DebugAccessor> locateChildrenGetAccessors(String prefix) {
		StringBuilder sb = new StringBuilder();
		// Only '$' is escaped, so it matches literally. The suffix matches direct children named
		// $digits$word. Names are matched whole by String.matches.
		char[] c = prefix.toCharArray();
		for(int i = 0; i < c.length; i++) {
			if(c[i] == '$') {
				sb.append('\\');
			}
			sb.append(c[i]);
		}
		sb.append("\\$[\\d]+");
		sb.append("\\$[\\w]+");
		String patternString = sb.toString();

		//the number of arguments is not checked, so the expected number of subscripts is irrelevant
		List<DebugAccessor> results = locateNormalAccessorsElement(3,
																patternString,
																0,
																true);
		return results;
	}

	/**
	 * Locate accessors.
	 *
	 * @param prefix the prefix
	 * @param name the name
	 * @param expectedNumberOfSubscripts the expected number of subscripts
	 * @return the list
	 */
	public List<DebugAccessor>locateAccessors(String prefix, int nparfix, String name,
					int expectedNumberOfSubscripts, boolean displayAsTree) {
		List<DebugAccessor> ret = locateNormalAccessors(prefix, nparfix, name, expectedNumberOfSubscripts, displayAsTree);
		// Index accessors are added only for unsubscripted references.
		if(expectedNumberOfSubscripts == 0) {
			List<DebugAccessor> indexAccessors = locateIndexAccessors(name);
			ret.addAll(indexAccessors);
		}

		return ret;
	}

	/**
	 * Locate index accessor.
	 *
	 * @param name the name
	 * @return the parameterless methods named debugGetIndex$<name>
	 */
	@SuppressWarnings("unchecked")
	private List<DebugAccessor> locateIndexAccessors(String name) {
		String baseName = getMangledName(name);

		StringBuilder sb = new StringBuilder();

		sb.append("debugGetIndex");
		sb.append("[A-Z]"); // the section id
		sb.append("\\$");
		sb.append(baseName);

		String patternString = sb.toString();

		DebugInfo[] debugInfoArray = debuggable.getDebugInfoArray();
		List<DebugAccessor> results = new ArrayList<DebugAccessor>();
		for(DebugInfo di : debugInfoArray) {
			Class clazz = di.getClass();
			Method[] methods = clazz.getMethods();
			for(@SuppressWarnings("rawtypes")Method m : methods) {
				String methodName = m.getName();
				try {
					boolean matches = methodName.matches(patternString);
					if(matches) {
						Class[] paramTypes = m.getParameterTypes();
						// Only parameterless methods named exactly debugGetIndex<section id>$<mangled name>
						// qualify.
						if(paramTypes.length == 0) {
							DebugAccessor da = new DebugAccessor(di, m,
									DebugAccessor.AccessorType.INDEX);
							results.add(da);
						}
					}
				}
				catch(PatternSyntaxException pse) {
				}
			}
		}

		return results;
	}

	/**
	 * Creates the pastern string.
	 *
	 * @param prefix the prefix
	 * @param name the name
	 * @return the string
	 */
	private String createPastternString(String prefix, String name) {
		// "OF" and "IN" are skipped, and each name is inserted at the front, so qualifiers come
		// outermost first. For example, "cust-name of rec" becomes
		// prefix.*\$[\d]+\$REC.*\$[\d]+\$CUST_NAME. Names are not regex-escaped.
		String[] tokens = name.split("[ \t]+");
		List<String> baseNames = new ArrayList<String>();
		for(int i = 0; i < tokens.length; i++) {
			if(tokens[i].equalsIgnoreCase("OF") || tokens[i].equalsIgnoreCase("IN")) {
				continue;
			}
			baseNames.add(0, getMangledName(tokens[i]));
		}
		StringBuilder sb = new StringBuilder();
		sb.append(prefix);
		for(String baseName : baseNames) {
			sb.append(".*"); //allow intermediate levels between the qualifiers
			sb.append("\\$[\\d]+");
			sb.append("\\$");
			sb.append(baseName);
		}

		return sb.toString();
	}

	/**
	 * Locate normal accessors.
	 *
	 * @param name the name
	 * @param expectedNumberOfSubscripts the expected number of subscripts
	 * @return the accessors that correspond to the specified name and number of subscripts.
	 */
	private List<DebugAccessor> locateNormalAccessors(String prefix, int nparfix, String name,
			int expectedNumberOfSubscripts, boolean displayAsTree) {

		String patternString = createPastternString(prefix, name);

		List<DebugAccessor> results = locateNormalAccessorsElement(nparfix,
																patternString,
																expectedNumberOfSubscripts,
																displayAsTree);

		if(results != null && results.size() > 0) {
			// The first match depends on DebugInfo array order and then on Class.getMethods order,
			// which is unspecified.
			DebugAccessor da = results.get(0);
			//check if a boolean method is found
			if(patternString.startsWith("debugGet")
				&& ((DebugAccessor)da).getMethod().getReturnType() == Boolean.class) {

				String pname = ((DebugAccessor)da).getMethod().getName();

				int idxlast = pname.lastIndexOf('$');
				if(idxlast > 0) {
					pname = pname.substring(0, idxlast);
					idxlast = pname.lastIndexOf('$');
					if(idxlast > 0) {
						List<DebugAccessor> resultsparent =
							locateNormalAccessorsElement(nparfix,
									pname.substring(0, idxlast).replaceAll("\\$", "\\\\\\$"),
									expectedNumberOfSubscripts);
						//add to results
						results.addAll(resultsparent);
					}
				}
			} else if(displayAsTree) {
				//add child elements to results
				patternString = patternString + "\\$.*"; // prefix of child elements
				List<DebugAccessor> resultschilds =
					locateNormalAccessorsElement(nparfix, patternString, expectedNumberOfSubscripts, displayAsTree);
				//add to results
				results.addAll(resultschilds);
			}
		}

		return results;
	}

	/**
	 * Locate normal get accessors.
	 *
	 * @param name the name
	 * @param expectedNumberOfSubscripts the expected number of subscripts
	 * @return the accessors that correspond to the specified name.
	 */
	public List<DebugAccessor> locateNormalGetAccessors(String name,
													int expectedNumberOfSubscripts) {

		String patternString = createPastternString("debugGet", name);
		List<DebugAccessor> results = locateNormalAccessorsElement(3,
																patternString,
																expectedNumberOfSubscripts,
																true);

		return results;
	}

	/**
	 * Locate normal accessors.
	 *
	 * @param patternString the pattern string
	 * @param expectedNumberOfSubscripts the expected number of subscripts
	 * @return the debug accessors.
	 */
	private List<DebugAccessor> locateNormalAccessorsElement(
					int nparfix,
					String patternString,
					int expectedNumberOfSubscripts) {
		return locateNormalAccessorsElement(nparfix,
										patternString,
										expectedNumberOfSubscripts,
										false);
	}

	/**
	 * Locate normal accessors.
	 *
	 * @param patternString the pattern string
	 * @param expectedNumberOfSubscripts the expected number of subscripts
	 * @param dontCheckArgumentsNumber if true, the number of arguments of the method won't be checked before placing
	 * the certain method in the list of results.
	 * @return the debug accessors.
	 */
	@SuppressWarnings("unchecked")
	private List<DebugAccessor> locateNormalAccessorsElement(
					int nparfix,
					String patternString,
					int expectedNumberOfSubscripts,
					boolean dontCheckArgumentsNumber) {

		DebugInfo[] debugInfoArray = debuggable.getDebugInfoArray();
		List<DebugAccessor> results = new ArrayList<DebugAccessor>();
		for(DebugInfo di : debugInfoArray) {
			Class clazz = di.getClass();
			Method[] methods = clazz.getMethods();
			for(@SuppressWarnings("rawtypes")Method m : methods) {
				String methodName = m.getName();
				try {
					// If the pattern is invalid, the exception is swallowed for each method, so
					// the call returns an empty list.
					boolean matches = methodName.matches(patternString);
					if(matches) {
						Class[] paramTypes = m.getParameterTypes();
						Class returnType = m.getReturnType();
						// For example, with nparfix 3 and 2 subscripts, 5 parameters are required,
						// or 2 for a Boolean accessor. Only boxed Boolean.class counts, not
						// primitive boolean.
						int expectedNumberOfArguments = expectedNumberOfSubscripts +
											nparfix;
						if(returnType == Boolean.class) {
							// boolean accessors take three arguments fewer
							expectedNumberOfArguments -= 3;
						}
						// When this flag is true, both nparfix and expectedNumberOfSubscripts are
						// ignored.
						if(dontCheckArgumentsNumber
							|| (paramTypes.length == expectedNumberOfArguments)) {
							DebugAccessor da = new DebugAccessor(
									di, m, DebugAccessor.AccessorType.NORMAL);
							results.add(da);
						}
					}
				}
				catch(PatternSyntaxException pse) {
				}
			}
		}

		return results;
	}

	/**
	 * Gets the paragraph at the specified location.
	 *
	 * @param pName the name of the paragraph.
	 * @return the paragraph with the specified name
	 */
	public DebugParagraph getParagraph(String pName) {
		for(DebugParagraph dp :getParagraphs()) {
			// The comparison is case-sensitive on the stored label. The first match wins.
			if(dp.getLabelName().equals(pName)) {
				return dp;
			}
		}

		return null;
	}

	/**
	 * Gets the mangled name from the input source name.
	 *
	 * @param s The source name.
	 *
	 * @return the mangled name
	 */
	private String getMangledName(String s) {
		// Mangling upper-cases the name and turns '-' into '_'. For example, "cust-name" becomes
		// "CUST_NAME".
		String r1 = s.toUpperCase();
		String r2 = r1.replaceAll("-", "_");
		return r2;
	}


	/**
	 * Use this method to display to the client a byte dump of the value of the data item, in addition to its string
	 * interpretation.
     *
	 * @param stringValue the string value
	 * @param hexDump the hex dump
	 * @param type the type of the item
	 * @param occurs the occurs
	 * @param maxHexDumpLength the max hex dump length
	 * @param startHexDumpOffset the start hex dump offset
	 * @param maxTextLength the max length of the string value
	 * @return the string
	 */
	String buildValueString(String stringValue, byte[] hexDump, int type, int occurs,
				int maxHexDumpLength, int startHexDumpOffset, int maxTextLength) {

		StringBuffer buf = new StringBuffer();

		buf.append(type);//the first element of the value string is the type
		buf.append('$');
		buf.append(occurs);//the second element of the value string is the occurs indicator
		buf.append('$');
		int memLength = hexDump.length;
		int startIdx, length;
		if(memLength <= maxHexDumpLength) {
			startIdx = 0;
			length = memLength;
		} else {
			// Past the limit, the shown window starts at the 1-based startHexDumpOffset and is
			// clamped so it never runs past the end. For example, with 100 bytes, a limit of 32
			// and an offset of 90, the start is min(89, 68) = 68, so bytes 68..99 are shown.
			startIdx = Math.min(startHexDumpOffset - 1, memLength - maxHexDumpLength);
			length = maxHexDumpLength;
		}

		StringBuffer text = new StringBuffer();
		for(int i = startIdx; i < startIdx + length; i++) {
			// Only bytes 32..126 are shown as characters. Bytes of 0x80 and above are negative
			// here, so they become '.' as well.
			if(hexDump[i] >= 32 && hexDump[i] <= 126) {
				text.append((char)hexDump[i]);
			} else {
				text.append(".");
			}
		}

		int end = startIdx + length;
		int memIdx = startIdx;
		int byteIdx=0;
		int lastTextIdx = 0;
		while(memIdx < end) {
			// A new row starts every 16 bytes. The previous row's text is closed in brackets
			// before the line separator.
			if(byteIdx%16 == 0) {
				if(byteIdx > 0) {
					buf.append(" [");
					buf.append(text.substring(lastTextIdx, byteIdx));
					buf.append("]");
					lastTextIdx = byteIdx;
				}
				if(byteIdx > 0) {
					buf.append(eol);
				}
				// The row label is the absolute offset memIdx in hex, padded to at least five
				// digits. For example, 0x1F0 becomes "001f0".
				StringBuffer lineNumber = new StringBuffer(Integer.toHexString(memIdx));
				int l = lineNumber.length();
				if(l < 5) {
					for(int j = 0; j < 5-l; j++) {
						lineNumber.insert(0, '0');
					}
				}
				buf.append(lineNumber);
				buf.append(":");
			}

			if(byteIdx%4 == 0) {
				buf.append(" ");
			}

			// Bytes are signed, so a negative byte gives a sign-extended string. For example,
			// (byte)0xA3 gives "ffffffa3", and keeping the last two characters gives "a3".
			String num = Integer.toHexString(hexDump[memIdx]);
			if(num.length() < 2) {//pad with zero
				buf.append('0');
			} else if(num.length() > 2) {//take the last two chars
				num = num.substring(num.length() - 2);
			}
			buf.append(num);

			memIdx++;
			byteIdx++;
		}

		// A last row that is not full is filled with "--" and its text with "-" so the bracketed
		// text keeps its width.
		int r = (16 - byteIdx%16) % 16;
		StringBuffer text2 = new StringBuffer().append(text);
		if(r > 0) {
			for(int i = 0; i < r; i++) {
				if(byteIdx%4 == 0) {
					buf.append(" ");
				}
				buf.append("--");
				text2.append("-");
				byteIdx++;
			}
		}

		buf.append(" [");
		buf.append(text2.substring(lastTextIdx));
		buf.append("]");
		buf.append('$');
		// The string value is cut to maxTextLength characters. It is left as is when shorter.
		if(maxTextLength < stringValue.length()) {
			stringValue = stringValue.substring(0, maxTextLength);
		}
		buf.append(stringValue);

		// Upper-casing applies to the whole result, including the hex digits and the string value.
		// The layout is type$occurs$dump$value.
		return buf.toString().toUpperCase();
	}
}
