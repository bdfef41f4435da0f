package com.veltera.compiler.wrapper;

import com.veltera.compiler.CobolClass;
import com.veltera.compiler.CobolMethod;
import com.veltera.compiler.DataDivision;
import com.veltera.compiler.Entry;
import com.veltera.compiler.Errors;
import com.veltera.compiler.FileDescriptor;
import com.veltera.compiler.FileDescriptorList;
import com.veltera.compiler.FileSection;
import com.veltera.compiler.LinkageSection;
import com.veltera.compiler.OptionList;
import com.veltera.compiler.Paragraph;
import com.veltera.compiler.Pcc;
import com.veltera.compiler.PreProcessor;
import com.veltera.compiler.ProcedureDivision;
import com.veltera.compiler.SMAPGenerator;
import com.veltera.compiler.ScreenSection;
import com.veltera.compiler.Token;
import com.veltera.compiler.TokenList;
import com.veltera.compiler.VariableDeclaration;
import com.veltera.compiler.VariableDeclarationList;
import com.veltera.compiler.WorkingStorageSection;

import java.beans.XMLDecoder;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/** CompilerWrapperImpl.
 * This class contains all the methods to build the wrapper's functions.
*/
public class CompilerWrapperImpl implements Constants {
	private static final String SOURCE_KEY = "sourcedir";
	private static final String DEFAULT_MODE = "Default";
	private static final String DEBUG_MODE = "Debug";
	private static final String RELEASE_MODE = "Release";
	private static final String TPE_BPE_DEBUG_MODE = "TPE/BPE Debug";
	private static final String TPE_BPE_RELEASE_MODE = "TPE/BPE Release";

	/** Exception thrown in an invalid session identifier id passed to {@link #readLineFromStandardOutputImpl} etc. */
	private static class InvalidHandleException extends Exception {
		private static final long serialVersionUID = 1L;

		InvalidHandleException(int handle) {
			super("ERROR: Invalid Handle " + handle);
		}
	}
	
	/** The class {@link Session} contains the data of a running process. */
	private static class Session {
		Process process;
		BufferedReader stdout;
		BufferedReader stderr;
		PrintStream stdin;

        /** Constructor.
        * Creates an instance of {@link Session}, initializing all the data.
        * @param process Avtive process
       	*/
		Session(Process process) {
			this.process = process;
			this.stdout = new BufferedReader(new InputStreamReader(this.process.getInputStream()));
			this.stderr = new BufferedReader(new InputStreamReader(this.process.getErrorStream()));
			this.stdin = new PrintStream(this.process.getOutputStream());
		}

        /** Closes the session and its standards devices. */
		void close() throws IOException {
			process.destroy();
			this.stdout.close();
			this.stderr.close();
			this.stdin.close();
		}
	}

	/** Dummy output stream. Used when a print must not be showed. */
	private static final OutputStream dummyOutputStream = new OutputStream() {
		public void write(int b) throws IOException {}
	};

	/** 
	 * Compilation unit that can be processed by javac.
	 * It contains an options string and a set of java file that have
	 * to be compiled together.
	 */
	private static class JavacCompileUnit {
		/** Java Options. */
		String jo;

		/** File to compile. */
		String[] files;
	}
	
	/** Customized {@link Errors}. Used to get the errors details. */
	private static class MyErrors extends Errors {
		private static final long serialVersionUID = 1L;
		boolean ok = true;

		void addMessage(MyError err) {
			ok &= err.severity!=4;
			allMessages.addElement(err);
		}

		public boolean printEndMessage() {
			return sErrors > 0;
		}

		public void print(int num, int s, int lineNum,
						  int offset, String other, Exception syserr, String file) {
			String mess;
			switch (s) {
			case 1:
				mess = "--I: ";
				break;
			case 2:
				mess = "--W: ";
				break;
			case 3:
				mess = "--E: ";
				break;
			case 4:
				mess = "--S: ";
				break;
			default:
				mess = "--?: ";
				break;
			}
			mess += "#" + num + " ";

			String desc =
				(String) errorDesc.get(new Integer(num));
			mess += desc;

			if (other != null) mess += " " + other;
			
			addMessage(new MyError(num,s,lineNum,offset,file,mess,other));
			switch (s) {
			case 1:		info++; break;
			case 2:		warning++; break;
			case 3:		rErrors++; break;
			case 4:		sErrors++; break;
			}
		}
	};
	
	/** Details of an error. */
	private static class MyError {
		int errorNumber;
		int severity;
		int lineNumber;
		int offset;
		String message;
		String filename;
		String other;
		
		MyError(int errorNumber, int severity, int lineNumber, int offset, String filename, String message, String other) {
			this.errorNumber = errorNumber;
			this.severity = severity;
			this.lineNumber = lineNumber;
			this.offset = offset;
			this.message = message;
			this.filename = filename;
			this.other = other;
		}
		
		/**
		 * Returns a compact description of the error.
		 * @return The description.
		 */
		public String toString() {		

			String mess;
			switch (this.severity) {
			case 1:
				mess = "--I: ";
				break;
			case 2:
				mess = "--W: ";
				break;
			case 3:
				mess = "--E: ";
				break;
			case 4:
				mess = "--S: ";
				break;
			default:
				mess = "--?: ";
				break;
			}
			mess += "#" + this.errorNumber + " ";
			mess += Errors.getErrorDescription(this.errorNumber);

			if (this.other != null) mess += " " + this.other;
			mess += "; file = " + this.filename;
			if (this.lineNumber > 0) mess += ", line = " + this.lineNumber;
			if (this.offset > 0) mess += ", col " + this.offset;

			return mess;
		}
	}

	/** It is possible to specify a different set
	 * of values for each compile mode (Debug, Release, TPE/BPE Release, 
	 * Tpe/Bpe Debug)
	 * */
	public static class SettingMode {
		private Hashtable props = new Hashtable();  // property name -> value

		private String name;

		public SettingMode() {	
		}
		
		public SettingMode(String name) {
			this.name = name;
		}
		
		public void setProperties(Hashtable ps) {
			props = new Hashtable();
			props.putAll(ps);
		}

		public Hashtable getProperties() {
			Hashtable ps = new Hashtable();
			ps.putAll(props);
			return ps;
		}

		protected String getProperty(String n) {
			return (String) props.get(n);
		}

		protected int getPropertyCount() {
			return props.size();
		}

		public String getName() {
			return name;
		}
		
		public void setName(String name) {
			this.name = name;
		}
	}

	/** A list of settings. 
	 * It is
	 * a list of couples name, value. Each couple is associated to a mode. 
	 * <br><br>The compile modes are:
	 * <ul>
	 * <li>Release
	 * <li>Debug
	 * <li>TPE/BPE Release
	 * <li>Tpe/Bpe Debug
	 * <li>Default
	 * </ul>
	 * */
	public static class SettingList {
		protected Hashtable modes; // mode name -> modes
		protected String name;
		protected String currentMode;

		public SettingList(String name) {
			this.name = name;

			modes = new Hashtable();
			modes.put(DEFAULT_MODE, new SettingMode(DEFAULT_MODE));
			modes.put(RELEASE_MODE, new SettingMode(RELEASE_MODE));
			modes.put(DEBUG_MODE, new SettingMode(DEBUG_MODE));
			modes.put(TPE_BPE_RELEASE_MODE, new SettingMode(TPE_BPE_RELEASE_MODE));
			modes.put(TPE_BPE_DEBUG_MODE, new SettingMode(TPE_BPE_DEBUG_MODE));
		}

		public String getName() {
			return name;
		}

		public void setName(String n) {
			name = n;
		}

		public String getCurrentMode() {
			return currentMode;
		}

		public void setCurrentMode(String currentMode) {
			this.currentMode = currentMode;
		}

		public int getPropertyCount(String mode) {
			SettingMode sMode = getMode(mode);
			if (sMode != null) return sMode.getPropertyCount();
			return 0;
		}

		public String getProperty(String mode, String name) {
			if (mode.equals(DEFAULT_MODE))
			    return getMode(DEFAULT_MODE).getProperty(name);
			
			SettingMode sMode = getMode(mode);
			if (sMode != null) {
				String prop = sMode.getProperty(name);
				if (prop != null) return prop;
			}

			return getMode(DEFAULT_MODE).getProperty(name);
		}

		public void setProperties(String mode, Hashtable props) {
			getMode(mode).setProperties(props);
		}

		public Hashtable getProperties(String mode) {
			return getMode(mode).getProperties();
		}

		public void setModes(Hashtable modes){
			this.modes = new Hashtable();
			this.modes.putAll(modes);
		}

		public Hashtable getModes() {
			Hashtable m = new Hashtable();
			m.putAll(modes);
			return m;
		}

		public SettingMode getMode(String n) {
			return (SettingMode) modes.get(n);
		}
		
		public boolean hasMode(String name) {
			return modes.containsKey(name);
		}
	}

	/** This class contains the setting of the project. Each project is made
	 * up of its name, a list of setting, the name of the file list.
	 */
	public static class ProjectSettingList extends SettingList  {
		private Hashtable fileSettingList = new Hashtable();  // CobolFile URI -> FileSetting

		public ProjectSettingList(String name) {
			super(name);
			this.setCurrentMode(DEBUG_MODE);
		}
		
		public ProjectSettingList() {
			super(null);
		}
		
		public void setCurrentMode(String currentMode) {
			this.currentMode = currentMode;
			if (this.currentMode == null) this.currentMode = DEBUG_MODE;
		}
		
		public void setFileSettings(Hashtable fsl) {
			this.fileSettingList = fsl;
		}
		
		public Hashtable getFileSettings() {
			return this.fileSettingList;
		}
		
		public SettingList getFileSettingList(String n) {
			return (SettingList) this.fileSettingList.get(n);
		}
		
		/** The classes, methods and properties a settings document may name; the decoder makes nothing else. */
		private static final java.util.Set ALLOWED = new java.util.HashSet(Arrays.asList(new String[] {
				"class=java.beans.XMLDecoder", "class=java.util.Hashtable", "class=" + ProjectSettingList.class.getName(),
				"class=" + SettingList.class.getName(), "class=" + SettingMode.class.getName(), "method=put",
				"method=setProperties", "property=name", "property=currentMode", "property=modes",
				"property=fileSettings", "property=properties", "java", "object", "void", "string", "null" }));

		public void load(InputStream in) throws Exception {
			byte[] doc = in.readAllBytes();
			SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(doc), new DefaultHandler() {
				public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
					if (!ALLOWED.contains(qName))
						throw new SAXException("Not a project setting: <" + qName + ">");
					for (int i = 0; i < attributes.getLength(); i++) {
						String a = attributes.getQName(i);
						if (!a.equals("version") && !a.equals("id") && !a.equals("idref") && !ALLOWED.contains(a + "=" + attributes.getValue(i)))
							throw new SAXException("Not a project setting: " + a + "=" + attributes.getValue(i));
					}
				}
			});
			XMLDecoder dec = new XMLDecoder(new ByteArrayInputStream(doc));
			ProjectSettingList psl = (ProjectSettingList) dec.readObject();
			setName(psl.getName());
			setCurrentMode(psl.getCurrentMode());
			setModes(psl.getModes());
			setFileSettings(psl.getFileSettings());
			dec.close();
		}
	}

    /** Thread used to stream devices. It reads the input stream and writes its
      * content in a writer.
      */
	private static class StreamDrainer extends Thread {
		InputStream input;
		Writer output;
		
		StreamDrainer(InputStream input, Writer output) {
			this.input = input;
			this.output = output;
		}

		public void run() {
			BufferedReader in = null;
			PrintWriter out = null;
			try {
				in = new BufferedReader(new InputStreamReader(this.input));

				out = new PrintWriter(output);

				for (String line = in.readLine(); line != null; line = in.readLine())
					out.println(line);
			}
			catch (IOException ex) {
				ex.printStackTrace(out);
			}
			finally {
				if (in != null) try {in.close();} catch (IOException e) {}
				if (out != null) out.close();
			}
		}
	}

	private static final Hashtable nrw = new Hashtable(); // no recursive word

	private static CompilerWrapperImpl instance = new CompilerWrapperImpl();
	private long maxJavaSize = 5000000;
	private int prog;
	private Hashtable sessionTable = new Hashtable();  // session handle -> Stream

	/** Private constructor to avoid object instance. */
	private CompilerWrapperImpl () {}
	
	/** Returns this class instance. */
	public static CompilerWrapperImpl getInstance() {
		return instance;
	}

	/** Getter method for the java class dimension. */
	public long getMaxJavaSize() {
		return maxJavaSize;
	}

	/** Setter method. It changes the maximum java class dimension. */
	public void setMaxJavaSize(long maxJavaSize) {
		this.maxJavaSize = maxJavaSize;
	}

	/** Returns the compiler options given a certai cobol source.
	* @param projectSettings Settings
	* @param fileName Source Cobol
	* @param compileMode Compilation mode
	* @param projectPath Project path
	* @param helper HelpToMethodWrapper
	* @param build Full option list, without complex options or just the outline ones
	* @return Option list
	*/
	private static OptionList getOptionList(ProjectSettingList projectSettings,
			String fileName, String compileMode, String projectPath, CompilerWrapperHelper helper, boolean build) {
		Vector optVector = new Vector();
		List keys = build ? helper.getBuildOptionKeys() : helper.getOutlineOptionKeys();
		for (int i=0;i<keys.size();i++) {
			String key = (String)keys.get(i);
			String value = getOption(key, projectSettings, fileName, compileMode, projectPath, helper);
			if (value != null) {
				optVector.addElement(key+value);
			}
		}
		optVector.addElement("-jj");
	    String[] tmp = new String[optVector.size()];
	    optVector.toArray(tmp);
	    return new OptionList(tmp);
	}
	
	private static String getOption(String key, ProjectSettingList projectSettings,
			String fileName, String compileMode, String projectPath, CompilerWrapperHelper helper) {
	    String value = getPersistentProperty(projectSettings, new File(projectPath),
	      fileName, compileMode, key);
	    if (value != null) { // Option already stored with value if exists
		    if (!value.equals(helper.get_OPTION_NOT_CHECKED())) {
			   if (OptionList.valueIsDirectory(key)) {
				   File f = new File(value);
				   if (!f.isAbsolute())	{
					   value = projectPath + File.separator + value;
					}
				   return value;
			   } else if (OptionList.valueIsPath(key)) {
				   StringTokenizer stn = new StringTokenizer(value, File.pathSeparator);
				   StringBuffer buf = new StringBuffer();
				   while (stn.hasMoreTokens()) {
					   String tk = stn.nextToken();
					   File f = new File(tk);
					   if (f.isAbsolute()) buf.append(tk);
					   else buf.append(projectPath + File.separator + tk);
					   if (stn.hasMoreTokens())
						   buf.append(File.pathSeparator);
				   }
				   return buf.toString();
			   } else if (OptionList.hasValue(key)) {
				   return value ;
			   } else {
				   return "";
			   }
		   } else {
			   return null;
		   }
	   } else {
		   return null;
	   }
	}
	
	/** Build a string that contains the value of the option "p".
	* @param projectSettings Project settings
	* @param projectPath The project path
	* @param fileName The source file
	* @param compileMode The compile mode
	* @param propName  The property name
	* @return Option value
    */
	private static String getPersistentProperty(ProjectSettingList projectSettings,
			File projectPath, String fileName, String compileMode, String propName) {
	    String value = null;
	    // the fileName is simplified
	    fileName = "/" + projectPath.getName() + "/" +
	    	getProjectRelativePath(projectPath, fileName, "/") ;
	    SettingList settings = projectSettings.getFileSettingList(fileName);
	    if (settings != null && settings.hasMode(compileMode))
	      value = settings.getProperty(compileMode, propName);
	    if (value == null) {
	    	if (projectSettings.hasMode(compileMode)) {
	    		value = projectSettings.getProperty(compileMode, propName);
	    	}
	    }
	    return value;
	}
	
	/** Returns a list containing all project source files.
    * @param sourceDir Directory that contains the COBOL source files of the project
    * @return A list of source files
    */
	private static List buildSourceList(File sourceDir) {
	    ArrayList result = new ArrayList();
	    visit(sourceDir, sourceDir, result);
	    return result;
	}
	
	/** Uses recursion to build the list containing all project source files.
	* @param sourceDir Directory that contains the COBOL source files of the project
	* @param file Single COBOL file of the project
	* @param result List of COBOL files. If the file is a directory, its content is added recursively.
	*/
	private static void visit(File sourceDir, File file, List result) {
	    if (file.isDirectory()) {
	    	File[] files = file.listFiles();
	    	for (int i=0; i<files.length; i++)
	    		visit(sourceDir, files[i], result);
	    } else if (!file.getName().endsWith(".java") && !file.getName().endsWith(".class")) { // takes the file's absolute path
	    	result.add(file.getAbsolutePath());
	    }
	}
	
	static Token getNextToken(BufferedReader in, TokenList tl) throws IOException {
		Token tk;
		if ((tk = tl.getNext()) != null) return tk;

		int index = tl.getItemNum();
		TokenList lineTokens = null;
		while (lineTokens == null || lineTokens.getItemNum() == 0) {
			String line = in.readLine();
			if (line == null) return null; // EOF

			lineTokens = PreProcessor.tokenizer(new StringBuffer(line),
				'.',
				true,
				nrw);
		}

		tk = lineTokens.getFirst();
		for (; tk != null; tk = lineTokens.getNext()) tl.addItem(tk);

		tk = tl.getAt(index);
		return tk;
	}

	static String getClassName(File file) throws CompilerWrapperException {
		BufferedReader in = null;
		try {
			in = new BufferedReader(
				new InputStreamReader(new FileInputStream(file)));
			TokenList tl = new TokenList();
			for (Token tk = getNextToken(in, tl); tk != null; 
					tk = getNextToken(in, tl)) {

				// a class header gives the name, optionally overridden by an AS literal
				if (tk.getToknum() == 327) {
					tk = getNextToken(in, tl);
					if (tk != null && tk.getToknum() == 10006) {
						Token classId = getNextToken(in, tl);
						if (classId != null && classId.getToknum() == 10009) {
							tk = getNextToken(in, tl);
							if (tk == null || tk.getToknum() != 280)
								return classId.getCode().replace('-', '_');
									
							Token as = getNextToken(in, tl);
							if (as != null && as.getToknum() == 10001) {
								return as.getWord().substring(1, as.getWord().length()-1);
							}
						}
					}
					break;
				} else if (tk.getToknum() == 643) {
					break;
				}
			}
	
			String className = file.getName();
			int idx;
			if ((idx = className.lastIndexOf('.')) >= 0)
				className = className.substring(0, idx);

			return className.replace('-', '_').toUpperCase();
		} catch (IOException e) {
			throw new CompilerWrapperException(e.getMessage());
		} finally {
			if (in != null) try {in.close();} catch (IOException e) {}
		}
	}

	/** Manages the splitting of the java files in more than one
	 * compilation unit according to the maximum java size.
	 * */
	private JavacCompileUnit[] groupFiles(Hashtable filesToCompile) {
		Vector result = new Vector();

		Iterator it = filesToCompile.keySet().iterator();
		while (it.hasNext()) {
			JavacCompileUnit co = new JavacCompileUnit();
			co.jo = it.next().toString();
			List list = (List) filesToCompile.get(co.jo);

			long size = 0;
			String[] javafiles = new String[list.size()];
			list.toArray(javafiles);

			int len = 1;
			for (int i=0; i<javafiles.length; i++,len++) {
				long length = (new File(javafiles[i])).length();
				size += length;
				if (size >= maxJavaSize) {
					co.files = new String[len];
					System.arraycopy(
						javafiles, i - len + 1,
						co.files, 0, co.files.length);

					result.addElement(co);

					size = 0;
					JavacCompileUnit tmp = co;

					co = new JavacCompileUnit();
					co.jo = tmp.jo;
					len = 0;
				}
			}

			if (--len > 0) {
				co.files = new String[len];
				System.arraycopy(
					javafiles, javafiles.length - len, co.files, 0, co.files.length);
				result.addElement(co);
			}
		}

		JavacCompileUnit[] units = new JavacCompileUnit[result.size()];
		result.toArray(units);

		return units;
	}

    /** Makes the real compilation.
     * @param filesToCompile Files that must be compiled
     * @param filesToDelete File that must be deleted
     * @param filesWith_G_Option File to which the G option must be applyed
     * @param generatedClasses Generated classes list
     * @param javac Javac to call
     * @param classpath Classpath
     * @param stderr System error device
     * @param work Amount of work to report to the monitor
     * @param monitor Interface that notifies compilation state
     * @return The exit code of the last compilation
     */
	private int doCompile(Hashtable filesToCompile, List filesToDelete, List filesWith_G_Option, List generatedClasses, String javac,
			String classpath, StringBuffer stderr, int work, Monitor monitor) {
		JavacCompileUnit[] compObjs = groupFiles(filesToCompile);

		int exitCode = -1;
		float unitWorked = (float)work/compObjs.length;
		float unitWorkedF = unitWorked;
		int totalWorked = 0;
		for (int i=0; i<compObjs.length; i++) {
			ArrayList commandLine = new ArrayList();
			
			if (javac != null) {
				commandLine.add(javac);
			}
			if (compObjs[i].jo.length() > 0) {				
				StringTokenizer st = new StringTokenizer(compObjs[i].jo);
				while (st.hasMoreTokens())
					commandLine.add(st.nextToken());
			}
	
			if (classpath != null && classpath.length() > 0) {
				commandLine.add("-classpath");
				commandLine.add(classpath);
			}

			for (int j=0; j<compObjs[i].files.length; j++) {
				commandLine.add(compObjs[i].files[j]);
				String className = compObjs[i].files[j];
				className = className.substring(0, className.length()-".java".length());
				generatedClasses.add(className);
			}

			String[] args = new String[commandLine.size()];
			commandLine.toArray(args);

			if (javac != null) {
				
				StringWriter sw = new StringWriter();
				try {
					Process p = Runtime.getRuntime().exec(args);
					StreamDrainer sdr = new StreamDrainer(p.getErrorStream(), sw);
					sdr.start();
					exitCode = p.waitFor();
					sdr.join();
					stderr.append(sw);
				} catch (Exception ex) {
					stderr.append(printStackTrace(ex));
				}
			} else {
				// Keep the original stderr to restore it later.
				PrintStream err = System.err;
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				try {
					System.setErr(new PrintStream(baos));

					try {
						exitCode = ((Integer) Class.forName("com.sun.tools.javac.Main")
								.getMethod("compile",
										new Class[] { String[].class }).invoke(
										null, new Object[] { args })).intValue();
						stderr.append(baos);
					} catch (ClassNotFoundException e) {
						if (classpath != null
								&& !classpath.equals(System.getProperty(
										"java.class.path", ""))) {
							// try loading the compiler from the given classpath
							StringTokenizer stn = new StringTokenizer(classpath, File.pathSeparator);
							ArrayList urlList = new ArrayList();
							while (stn.hasMoreTokens()) {
								try {
									urlList.add(new File(stn.nextToken()).toURI().toURL());
								} catch (MalformedURLException e1) {
								}
							}
							URL[] urls = new URL[urlList.size()];
							urlList.toArray(urls);
							URLClassLoader loader = new URLClassLoader(urls,
									CompilerWrapperImpl.class.getClassLoader());
							try {
								exitCode = ((Integer) Class.forName("com.sun.tools.javac.Main",
										true, loader).getMethod("compile",
										new Class[] { String[].class }).invoke(
										null, new Object[] { args })).intValue();
								stderr.append(baos);
							} catch (Exception e1) {
								stderr.append(e1);
							} finally {
								try { loader.close(); } catch (IOException e2) {}
							}
						} else {
							stderr.append(e);
						}
					} catch (Exception e) {
						stderr.append(e);
					}
				} finally {
					System.setErr(err);
				}
			}
			if (monitor != null) {
				if (i < compObjs.length - 1) {
					if (unitWorked >= 1) {
						monitor.worked((int)unitWorked);
						totalWorked += (int)unitWorked;
					} else if (unitWorkedF >= 1) {
						monitor.worked(1);
						totalWorked++;
						unitWorkedF = unitWorkedF - 1 + unitWorked;
					} else {
						unitWorkedF += unitWorked;
					}
				} else {
					monitor.worked(work - totalWorked);
				}
			}
		}
		// SMAPGenerator
		ListIterator li = filesWith_G_Option.listIterator();
		while (li.hasNext()) {
			String classFilename = li.next().toString();
			File f = new File(classFilename);
			if (f.exists()) {
				// remove the .java extension
				classFilename = classFilename.substring(0, classFilename.length()-5);
				try {
					new SMAPGenerator(classFilename);
				} catch (IOException e) { // ignore
				}
			}
		}

		// Delete temporary files.
		li = filesToDelete.listIterator();
		while (li.hasNext()) {
			File f = new File(li.next().toString());
			if (f.exists()) f.delete();
		}

		return exitCode;
	}
	
	private static String replace(String src, String target,
			String replacement) {
		StringBuffer buff = new StringBuffer(src);

		int idx = buff.indexOf(target);
		while (idx >= 0) {
			buff.replace(idx, idx+target.length(), replacement);
			idx += replacement.length();
			if (idx >= buff.length() - 1) break;
			idx = buff.indexOf(target, idx);
		}

		return buff.toString();
	}

	private static ProjectSettingList readProjectSettings(String projectPath, String options, CompilerWrapperHelper helper) throws Exception {
		// read options from file, if options buffer is empty.
		if (options == null) {
			FileInputStream in = new FileInputStream(projectPath+File.separator+helper.getOptionsFileName());
			byte[] b = new byte[in.available()];
			in.read(b);
			in.close();
			options = new String(b);
		}
		ProjectSettingList projectSettings = new ProjectSettingList("anonymous");

		options = replace(
				options,
				helper.getProjectSettingsClassPrefix(), CompilerWrapperImpl.class.getName() + "$");

		ByteArrayInputStream in = new ByteArrayInputStream(options.getBytes());
		projectSettings.load(in);
		in.close();
		return projectSettings;
	}
	
	/* This method builds the project and optionally runs a program */
	public synchronized String buildImpl(String projectPath, String options,
			String compileMode, String javac, String classpath,
			boolean compileAll, String fileName, String runProgramName, String[] jvmArgs, String[] programArgs, 
			String workingDirectory, boolean runInBackground, boolean runInConsole, 
			Monitor monitor, CompilerWrapperHelper helper) throws CompilerWrapperException {

		if (compileMode == null)
			throw new CompilerWrapperException("compileMode cannot be null");
		
		if (runInConsole && !isWindows()) runInConsole = false;

		try {
			String javaCompilerStandardError = null;
			int javaCompilerExitCode = 0;
			String runtimeStandardError = null;
			String runtimeStandardOutput = null;
			int runtimeExitCode = 0;

			if (classpath == null) {
				classpath = System.getProperty("java.class.path");
			}
			ProjectSettingList projectSettings = readProjectSettings(projectPath, options, helper);

			String sourceDir = projectSettings.getProperty(DEFAULT_MODE, SOURCE_KEY);
			if (sourceDir != null && sourceDir.length() > 0) {
				sourceDir = projectPath + File.separator + sourceDir;
			} else {
				sourceDir = projectPath;
			}
			File src = new File(sourceDir);

			List sourceFiles;
			if (fileName != null) {
				sourceFiles = Arrays.asList(new String[]{fileName});
			} else {
				sourceFiles = buildSourceList(src);
				sourceFiles.remove(new File(projectPath+File.separator+helper.getOptionsFileName()).getAbsolutePath());
			}
			int totalWork = sourceFiles.size() * 120 / 100;
			int worked = 0;
			if (monitor != null)
				monitor.beginTask(totalWork, "Building project in '"+projectPath+"'...");
			Vector allMessages = new Vector();
			Hashtable filesToCompile = new Hashtable();
			List filesToDelete = new ArrayList();
			List filesWith_G_Option = new ArrayList();
			for (int i=0; i<sourceFiles.size(); i++) {
				MyErrors errors = new MyErrors();
				String sourceFileName = (String)sourceFiles.get(i);
				
				if (monitor != null && monitor.isCanceled()) {
					return buildXml(null, allMessages, javaCompilerExitCode, javaCompilerStandardError, runtimeExitCode, runtimeStandardOutput, runtimeStandardError, new File(projectPath), runInBackground, true);
				}

				boolean jj = getOption("-jj", projectSettings, sourceFileName, compileMode, projectPath, helper) != null;
				boolean jc = getOption("-jc", projectSettings, sourceFileName, compileMode, projectPath, helper) != null;
				String jo = getOption("-jo=", projectSettings, sourceFileName, compileMode, projectPath, helper);
				
				OptionList ol = getOptionList(projectSettings, sourceFileName, compileMode, projectPath, helper, true);
				String outDir = ol.getOption("-od=");
				File cobolFile = new File(sourceFileName);
				// Without -od= the phase writes beside the source.
				if (outDir == null || outDir.length() == 0)
					outDir = cobolFile.getAbsoluteFile().getParent();
				new File(outDir).mkdirs();
				String className = getClassName(cobolFile);
				File javaFile = new File(outDir+File.separator+className+".java");
				File classFile = new File(outDir+File.separator+className+".class");
				if (compileAll || !classFile.exists() || (classFile.lastModified() <
					cobolFile.lastModified())) {

					PrintStream err = System.err;
					PrintStream out = System.out;
					if (monitor != null)
						monitor.subTask("Compiling file '" + sourceFileName + "'...");
					try {
						PrintStream ps = new PrintStream(dummyOutputStream);
						System.setOut(ps);
						System.setErr(ps);

						Pcc pcc = helper.pccRun(sourceFileName, outDir, ol, errors);
						errors.ok &= (pcc != null);
						
						if (errors.ok && (!jj || jc)) {
							if (jo == null) jo = "";
							List ll = (List)filesToCompile.get(jo);
							if (ll == null) {
								ll = new ArrayList();
								filesToCompile.put(jo, ll);
							}
							ll.add(javaFile.getAbsolutePath());
							if (ol.getOption("-g") != null) {
								filesWith_G_Option.add(javaFile.getAbsolutePath());
							}
							if (!jj) {
								filesToDelete.add(javaFile.getAbsolutePath());
							}
						}
					} catch (Exception ex) {
						errors.addMessage(new MyError(0, 4, 1, 0, sourceFileName, ex.getMessage(), null));
					} finally {
						System.setOut(out);
						System.setErr(err);
					}
					allMessages.addAll(errors.getAllMessages());
				}

				if (monitor != null) {
					monitor.worked(1);
					worked++;
				}
			}

			if (monitor != null && monitor.isCanceled()) {
				return buildXml(null, allMessages, javaCompilerExitCode, javaCompilerStandardError, runtimeExitCode, runtimeStandardOutput, runtimeStandardError, new File(projectPath), runInBackground, true);  
			}
			
			List generatedClasses = new ArrayList();
			if (filesToCompile.size() > 0) {
				if (monitor != null)
					monitor.subTask("Generating class files...");

				StringBuffer jcStdErr = new StringBuffer();
				javaCompilerExitCode = doCompile(
					filesToCompile, filesToDelete, filesWith_G_Option, generatedClasses, javac, classpath, jcStdErr, totalWork-worked, monitor);
				javaCompilerStandardError = jcStdErr.toString();
			}

			if (monitor != null) {
				monitor.done();
			}
			// If runProgramName has been set, executes the program
			if (runProgramName != null) {
				// The output directory as the build resolved it: -od= against the project unless
				// absolute, else the source directory.
				String outDir = getOption("-od=", projectSettings, sourceDir, compileMode, projectPath, helper);
				if (outDir == null || outDir.length() == 0)
					outDir = sourceDir;
				if (classpath != null) {
					classpath = classpath + File.pathSeparator + outDir;
				} else {
					classpath = outDir;
				}

				StringBuffer stderr = new StringBuffer();
				StringBuffer stdout = new StringBuffer();
				runtimeExitCode = doExecute(runProgramName, jvmArgs, programArgs, workingDirectory, classpath, helper, stdout, stderr, runInBackground, runInConsole);
				runtimeStandardOutput = stdout.toString();
				runtimeStandardError = stderr.toString();
			}

			return buildXml(null, allMessages, javaCompilerExitCode, javaCompilerStandardError, runtimeExitCode, runtimeStandardOutput, runtimeStandardError, new File(projectPath), runInBackground, false);
		} catch (CompilerWrapperException cwex) {
			throw cwex;
		} catch (Exception e) {
			throw new CompilerWrapperException(printStackTrace(e));
		}
	}

    /** Executes the program. 
     * @param runProgramName Program name
     * @param jvmArgs List with the jvm parameters
     * @param programArgs  Command line arguments
     * @param workingDirectory Working directory
     * @param classpath Classpath
     * @param helper HelperToMethodWrapper
     * @param stdout System output device
     * @param stderr System error device
     * @param runInBackground If the run is in background
     * @param runInConsole If the run is in console mode
     * @return The exit code
     * */
	private int doExecute(String runProgramName, String[] jvmArgs, String[] programArgs, String workingDirectory,
			String classpath, CompilerWrapperHelper helper, StringBuffer stdout, StringBuffer stderr,
			boolean runInBackground, boolean runInConsole) {
		ArrayList commandLine = new ArrayList();
		if (runInConsole) {
			commandLine.add ("cmd.exe");
			commandLine.add ("/C");
			commandLine.add ("start");
  			commandLine.add ("\"" + runProgramName + "\"");
		}

		commandLine.add(System.getProperty("java.home")+File.separator+"bin"+File.separator+"java");
		if (classpath != null && classpath.length() > 0) {
			commandLine.add("-classpath");

			commandLine.add(classpath);
		}

		if (jvmArgs != null) {
			for (int i=0; i<jvmArgs.length; i++)
				commandLine.add(jvmArgs[i]);
		}

		if (helper.getStartClassName() != null)
			commandLine.add(helper.getStartClassName());

		commandLine.add(runProgramName);
		if (programArgs != null) {
			for (int i=0; i<programArgs.length; i++)
				commandLine.add(programArgs[i]);
		}

		File wrkDir = null;
		if (workingDirectory != null)
			wrkDir = new File(workingDirectory);

		try {
			String[] commandLineArray = new String[commandLine.size()];
			commandLine.toArray(commandLineArray);
			Process p = Runtime.getRuntime().exec(commandLineArray, null, wrkDir);

			if (runInConsole) {
				if (runInBackground) {
					// Does nothing returns always 0 as exit code
					return 0;
				} else {
					int exitCode = p.waitFor();
					// Does nothing returns the exit code
					return exitCode;
				}
			}

			if (runInBackground) {
				putSession(new Session(p));
				// the new session handle is returned
				return prog;
			} else {
				// nothing is typed to a program in the foreground: its ACCEPT from the console
				// reads the end of the input rather than waiting
				p.getOutputStream().close();

				StringWriter stdoutSW = new StringWriter();
				StringWriter stderrSW = new StringWriter();

				StreamDrainer outsdr = new StreamDrainer(p.getInputStream(), stdoutSW);
				outsdr.start();

				StreamDrainer errsdr = new StreamDrainer(p.getErrorStream(), stderrSW);
				errsdr.start();

				int exitCode = p.waitFor();
				// the drainers may still be copying the last lines the program wrote
				outsdr.join();
				errsdr.join();
	
				stdout.append(stdoutSW);
				stderr.append(stderrSW);
				return exitCode;
			}
		} catch (Exception e) {
			stderr.append(printStackTrace( e));
			return -1;
		}
	}


    /** Utility method to print the stack trace.
     * @param t Exception throwable
     * @return A string with the stacktrace
     * */
	private static String printStackTrace(Throwable t) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		t.printStackTrace(pw);
		pw.close();
		return sw.toString();
	}


	/* This method calls the compile process */
	public String compileImpl(String projectPath, String fileName, String sourceBuffer,
			String options, String compileMode, CompilerWrapperHelper helper) throws CompilerWrapperException {

		if (compileMode == null)
			throw new CompilerWrapperException("compileMode cannot be null");

		Pcc[] pcc = new Pcc[1];
		MyErrors[] errors = new MyErrors[1];
		
		pccAnalyze(projectPath, fileName, sourceBuffer, options,
				compileMode, helper, errors, pcc);
		
		if (errors[0] != null) {
			try {
				Vector allMessages = errors[0] != null ? errors[0].getAllMessages()
						: null;
				return buildXml(null, allMessages, 0, null, 0, null, null, new File(projectPath), false, false);
			} catch (Exception e) {
				throw new CompilerWrapperException(printStackTrace(e));
			}
		}

		return "Internal Error";
	}

    /** Validates the file given. 
    * @param projectPath The project path
    * @param fileName The file name
    * @param sourceBuffer The file content
    * @param options Compiler options
    * @param compileMode The compiler mode
    * @param helper HelperToMethodWrapper
    * @param errors Details of any error catched by the compiler
    * @param pcc Access to compiler
    */
	private static void pccAnalyze(String projectPath, String fileName,
			String sourceBuffer, String options,
			String compileMode, CompilerWrapperHelper helper, MyErrors[] errors,
			Pcc[] pcc) throws CompilerWrapperException {
		synchronized (instance) {
		PrintStream err = System.err;
		PrintStream out = System.out;
		
		try {
			ProjectSettingList projectSettings = readProjectSettings(
					projectPath, options, helper);

			String sourceDir = projectSettings.getProperty(DEFAULT_MODE,
					SOURCE_KEY);
			if (sourceDir != null && sourceDir.length() > 0) {
				sourceDir = projectPath + File.separator + sourceDir;
			} else {
				sourceDir = projectPath;
			}

			OptionList ol = getOptionList(projectSettings, fileName, compileMode, projectPath, helper, false);

			errors[0] = new MyErrors();

			PrintStream ps = new PrintStream(dummyOutputStream);
			System.setOut(ps);
			System.setErr(ps);
			
			pcc[0] = helper.pccAnalyze(fileName, ol, errors[0], new StringReader(sourceBuffer));
		} catch (CompilerWrapperException cwex) {
			throw cwex;
		} catch (Exception e) {
			throw new CompilerWrapperException(printStackTrace(e));
		} finally {
			System.setOut(out);
			System.setErr(err);
		}	
		}
	}

	public String outlineImpl(String projectPath, String fileName,
			String sourceBuffer, String options, String compileMode,
			CompilerWrapperHelper helper) throws CompilerWrapperException {

		if (compileMode == null)
			throw new CompilerWrapperException("compileMode cannot be null");

		Pcc[] pcc = new Pcc[1];
		MyErrors[] errors = new MyErrors[1];
	
		pccAnalyze(projectPath, fileName, sourceBuffer, options, compileMode,
			helper, errors, pcc);
	
		if (pcc[0] != null) {
			try {
				return buildXml(pcc[0], null, 0, null, 0, null, null, new File(projectPath), false, false);
			} catch (Exception e) {
				throw new CompilerWrapperException(printStackTrace(e));
			}
		}
		return "Internal Error";
	}

    /** Builds the outline XML.
     * @param projectPath The project path
     * @param fileName  The file name
     * @param sourceBuffer Source code
     * @param options   Options
     * @param compileMode Compilation mode
     * @param helper    HelpToMethod
     * @return  XML with the outline representation
     */
	public String compileAndOutlineImpl(String projectPath, String fileName,
			String sourceBuffer, String options, String compileMode,
			CompilerWrapperHelper helper) throws CompilerWrapperException {
		
		if (compileMode == null)
			throw new CompilerWrapperException("compileMode cannot be null");
		
		Pcc[] pcc = new Pcc[1];
		MyErrors[] errors = new MyErrors[1];

		pccAnalyze(projectPath, fileName, sourceBuffer, options, compileMode,
				helper, errors, pcc);

		if (pcc[0] != null) {
			try {
				Vector allMessages = errors[0] != null ? errors[0]
						.getAllMessages() : null;
				return buildXml(pcc[0], allMessages, 0, null, 0, null, null, new File(projectPath), false, false);
			} catch (Exception e) {
				throw new CompilerWrapperException(printStackTrace(e));
			}
		}
		return "Internal Error";
	}

    /** Returns the path relative to the project.
     * @param projectPath  Project path
     * @param filename File name
     * @param fileSeparator Symbol that divides directories inside the path
     * @return The path relative to the project
     */
	private static String getProjectRelativePath(File projectPath, String filename, String fileSeparator) {
	    File file = new File(filename);
	    String path = file.getName();
	    File parent = file.getParentFile();
	    while (parent != null && !parent.equals(projectPath)) {
	      path = parent.getName() + fileSeparator + path;
	      parent = parent.getParentFile();
	    }
	    if (parent != null)
	    	return path;
	    else
	      	return filename;
	}

	/** Makes the output XML.
	 * @param allMessages Compiler errors and warnings
	 * @param javaCompilerExitCode Java compiler exit code
	 * @param javaCompilerStandardError Standard error from Java compiler
	 * @param runtimeExitCode Program exit code
	 * @param runtimeStandardOutput Program standard output
	 * @param runtimeStandardError Program standard error
	 * @param projectPath Project path
	 * @param runInBackground True if the program was run in background
	 * @param operationCanceled True if the operation was canceled by the user
	 * @return An XML representation of the output 
	 */
	private static String buildXml(Pcc pcc, Vector allMessages,
			int javaCompilerExitCode, String javaCompilerStandardError,
			int runtimeExitCode, String runtimeStandardOutput,
			String runtimeStandardError, File projectPath,
			boolean runInBackground, boolean operationCanceled) throws Exception {

		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
		Document document = documentBuilder.newDocument();

		Element resultsElement = document.createElement("Results");
		document.appendChild(resultsElement);
		resultsElement.setAttribute("operationCanceled", ""+operationCanceled);

		try {
			document.getClass().getMethod("setXmlStandalone", new Class[] {boolean.class}).invoke(document, new Object[] {new Boolean(true)});
		} catch (Exception ex) {
			//ignore
		}

		if (pcc != null) {
			buildOutlineNode(document, resultsElement, pcc, projectPath);
		}
		
		if (allMessages != null) {
			buildResultsNode(document, resultsElement, allMessages,
				javaCompilerExitCode, javaCompilerStandardError, 
				runtimeExitCode, runtimeStandardOutput, runtimeStandardError,
				projectPath, runInBackground);
		}

		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		try {
			transformerFactory.setAttribute("indent-number", new Integer(4));
		} catch (Exception ex) {
			// ignore
		}
		Transformer transformer = transformerFactory.newTransformer();
		Properties outProps = transformer.getOutputProperties();
		outProps.setProperty(OutputKeys.INDENT, "yes");
		transformer.setOutputProperties(outProps);
		DOMSource source = new DOMSource(document);
		ByteArrayOutputStream bais = new ByteArrayOutputStream();
		StreamResult result = new StreamResult(new OutputStreamWriter(bais));
		transformer.transform(source, result);
		String xml = bais.toString();
		bais.close();
		return xml;
	}

	/** Builds and adds an XML element with the outline of the program.
	 * @param document The XML output
	 * @param parent XML element to which this is added as a child
	 * @param pcc Compiler
	 * @param projectPath Project path
	 */
	private static void buildOutlineNode(Document document, Element parent, Pcc pcc, File projectPath) {

	    Element outline = document.createElement("Outline");
	    parent.appendChild(outline);

		if (pcc.getCobolProgram() != null) {
	    	buildCobolProgramNode(document, outline, pcc.getCobolProgram(), projectPath);
		} else { // class-id
			if (pcc.getFactoryPart() != null) {
				Element factory = buildNode(document, outline, "FACTORY",
					2, pcc.getFactoryPart().getFirstToken(), projectPath);
				buildCobolClassNode(document, factory, pcc.getFactoryPart(), projectPath);
			}

			if (pcc.getObjectPart() != null) {
				Element object = buildNode(document, outline, "OBJECT",
					1, pcc.getObjectPart().getFirstToken(), projectPath);
				buildCobolClassNode(document, object, pcc.getObjectPart(), projectPath);
			}
		}
	}

	/**
	 * Returns a <code>Element</code> involved in an XML already in construction.
	 * @param document XML document
	 * @param parent father of the built node.
	 * @param text Node name
	 * @param type Node type (identifies, paragraph, division etc)
	 * @param tk Token to which the node corresponds
	 * @param projectPath Project path
	 * @return The new node
	 */
	private static Element buildNode(Document document, Element parent, String text, int type, Token tk, File projectPath) {
		Element node = document.createElement("Node");
		parent.appendChild(node);
		
		node.setAttribute("text", text);
		node.setAttribute("type", Integer.toString(type));

		int lineNumber = tk.getFLN();
		node.setAttribute("lineNumber", Integer.toString(lineNumber));

		if (tk.getFileIndex() > 0) // copyFileName
		  	node.setAttribute("copyFileName", getProjectRelativePath(projectPath, tk.getFileName(), File.separator));

		return node;
	}

	/** Adds a CobolClass element to the given XML element
	 * @param document XML document
	 * @param cobolClassElement Element to which the CobolClass is appended as a child
	 * @param cobolClass CobolClass
	 * @param projectPath Project path
	 */
	private static void buildCobolClassNode(Document document,
			Element cobolClassElement, CobolClass cobolClass, File projectPath) {
		buildDataDivisionNode(document, cobolClassElement, cobolClass.getDataDivision(), projectPath);

		CobolMethod[] allMethods = cobolClass.getAllMethods();
		for (int i=0; i<allMethods.length; i++) {
			Element methodElement = buildNode(document, cobolClassElement, allMethods[i].getMethodName(), 3, allMethods[i].getFirstToken(), projectPath);            
			buildCobolProgramNode(document, methodElement, allMethods[i], projectPath);
		}
	}

	/** Adds the program data division and procedure division elements to the given XML element.
	 * @param document XML document
	 * @param parent Element to which the program data is added as a child
	 * @param cobolProgram Program to format
	 * @param projectPath Project path
	 */
	private static void buildCobolProgramNode(Document document, Element parent, Pcc cobolProgram, File projectPath) {
		buildDataDivisionNode(document, parent, cobolProgram.getDataDivision(), projectPath);
		buildProcedureDivisionNode(document, parent, cobolProgram.getProcedureDivision(), cobolProgram.getEntryPoints(), projectPath);
	}

	/** Adds the program procedure division element to the given XML element
	 * @param document XML document
	 * @param parent Element to which the procedure division is added as a child
	 * @param procedureDivision Program procedure division to format
	 * @param entryPoints   Program entry points
	 * @param projectPath Project path
	 */
	private static void buildProcedureDivisionNode(Document document, Element parent, ProcedureDivision procedureDivision, Entry[] entryPoints, File projectPath) {
		if (procedureDivision == null) return;

		Element procedureDivisionElement = buildNode(document, parent, "PROCEDURE DIVISION", 5, procedureDivision.getFirstToken(), projectPath);
		if (entryPoints.length > 0) {
		    Element entryPointsElement = buildNode(document, procedureDivisionElement, "ENTRY POINTS", 17, entryPoints[0].getNameToken(), projectPath);
		    for (int i=0; i<entryPoints.length; i++) {
		        String name = entryPoints[i].getNameToken().getWord();
		        name = name.substring(1, name.length()-1); // remove quotes
				buildNode(document, entryPointsElement, name, 18, entryPoints[i].getNameToken(), projectPath);
		    }
		}
		Paragraph[] paragraphs = procedureDivision.getParagraphs();
		for (int i=0; i<paragraphs.length; i++) {
			buildNode(document, procedureDivisionElement, paragraphs[i].getName(), 4, paragraphs[i].getNameToken(), projectPath);
		}
	}

    /** Adds the different program sections (File Section, WorkingStorage Section, 
	 * Linkage Section, Screen Section) to the XML element.
	 * @param document XML document
	 * @param parent Element to which the division is added as a child
	 * @param dataDivision  Data Division to format
	 * @param projectPath Project path
     */
	private static void buildDataDivisionNode(Document document, Element parent, DataDivision dataDivision, File projectPath) {
		if (dataDivision == null) return;

		Element dataDivisionElement = buildNode(document, parent, "DATA DIVISION", 6, dataDivision.getFirstToken(), projectPath);
		FileSection fileSection = dataDivision.getFileSection();
		if (fileSection != null) {
			Element fileSectionElement = buildNode(document, dataDivisionElement, "FILE SECTION", 10, fileSection.getFirstToken(), projectPath);
			FileDescriptorList fileDescriptorList = fileSection.getFileDescriptorList();
			for (FileDescriptor fd = fileDescriptorList.getFirst(); fd != null; fd = fileDescriptorList.getNext()) {
				Element fdElement = buildNode(document, fileSectionElement, fd.getNameToken().getWord(), 16, fd.getNameToken(), projectPath);
				buildVariableNodes(document, fdElement, fd.getRecordDescription(), projectPath);
			}
		}
		WorkingStorageSection workingStorageSection = dataDivision.getWorkingStorageSection();
		if (workingStorageSection != null) {
		    Element workingStorageSectionElement = buildNode(document, dataDivisionElement, "WORKING STORAGE SECTION", 7, workingStorageSection.getFirstToken(), projectPath);
			buildVariableNodes(document, workingStorageSectionElement, workingStorageSection.getVariableDeclarationList(), projectPath);
		}
		LinkageSection linkageSection = dataDivision.getLinkageSection();
		if (linkageSection != null) {
			Element linkageSectionElement = buildNode(document, dataDivisionElement, "LINKAGE SECTION", 8, linkageSection.getFirstToken(), projectPath);
			buildVariableNodes(document, linkageSectionElement, linkageSection.getVariableDeclarationList(), projectPath);
		}
		ScreenSection screenSection = dataDivision.getScreenSection();
		if (screenSection != null) {
		    Element screenSectionElement = buildNode(document, dataDivisionElement, "SCREEN SECTION", 9, screenSection.getFirstToken(), projectPath);
			buildVariableNodes(document, screenSectionElement, screenSection.getVariableDeclarationList(), projectPath);
		}
	}

	/** Adds the data declaration under the given section to the XML element.
	 * @param document XML document
	 * @param parent Element to which the data declaration list is added as a child
	 * @param variables Data declaration list
	 * @param projectPath Project path
	 */
	private static void buildVariableNodes(Document document,
			Element parent, VariableDeclarationList variables, File projectPath) {
		for (VariableDeclaration vd = variables.getFirst(); vd != null; vd = variables.getNext()) {

			int type;
			if (vd.getLevel() == 88) {
				type = 14;
			} else if (vd.getLevel() == 77) {
				type = 12;
			} else if (vd.getLevel() == 78) {
				type = 13;
			} else if (vd.getPicture() == null && vd.getUsage() == null) {
				type = 15;
			} else {
				type = 11;
			}

			Element variableElement = buildNode(document, parent, vd.getName(), type, vd.getNameToken(), projectPath);
			buildVariableNodes(document, variableElement, vd.getChildren(), projectPath);
		}
	}

	/** Adds data on the outcome of the build to the XML element.
	 *
	 * @param document Xml document
	 * @param parent Element to which the build data is added as a child
	 * @param allMessages Errors and warnings catched by the compiler
	 * @param javaCompilerExitCode Java compiler exit code
	 * @param javaCompilerStandardError Java compiler standard error
	 * @param runtimeExitCode Program exit code
	 * @param runtimeStandardOutput Program standard output
	 * @param runtimeStandardError Program standard error
	 * @param projectPath Project path
	 * @param runInBackground True if the program has been run in background
	 */
	private static void buildResultsNode(Document document, Element parent,
			Vector allMessages, int javaCompilerExitCode, String javaCompilerStandardError,
			int runtimeExitCode, String runtimeStandardOutput,
			String runtimeStandardError, File projectPath,
			boolean runInBackground) {

		Element errors = document.createElement("Errors");
		parent.appendChild(errors);

		Element warnings = document.createElement("Warnings");
		parent.appendChild(warnings);

		for (int i=0; i<allMessages.size(); i++) {
			MyError myerr = (MyError)allMessages.elementAt(i);

			Element error;
			if (myerr.severity == 4) {
				error = document.createElement("Error");
				errors.appendChild(error);				
			} else {
				error = document.createElement("Warning");
				warnings.appendChild(error);
			}

			Element fileName = document.createElement("FileName");
			error.appendChild(fileName);
			if (myerr.filename != null) {
				String projectRelativePath = getProjectRelativePath(projectPath, myerr.filename, File.separator);
				fileName.appendChild(document.createTextNode(projectRelativePath));
			}

			Element lineNumber = document.createElement("LineNumber");
			error.appendChild(lineNumber);
			lineNumber.appendChild(document.createTextNode(Integer.toString(myerr.lineNumber)));

			Element description = document.createElement("Description");
			error.appendChild(description);
			if (myerr.message != null) {
				description.appendChild(document.createTextNode(myerr.message));
			}
		}

		if (javaCompilerStandardError != null) {
			Element javaCompiler = document.createElement("JavaCompiler");
			parent.appendChild(javaCompiler);
			javaCompiler.setAttribute("exitCode", Integer.toString(javaCompilerExitCode));
			if (javaCompilerStandardError.length() > 0) {
				Element javaCompilerStdError = document.createElement("StandardError");
				javaCompiler.appendChild(javaCompilerStdError);
				javaCompilerStdError.appendChild(document.createTextNode(javaCompilerStandardError));
			}

		}

		if (runtimeStandardError != null) {
			Element runtime= document.createElement("Runtime");
			parent.appendChild(runtime);

			if (runInBackground) {
				// runtimeExitCode is a process number
				runtime.setAttribute("processHandle", Integer.toString(runtimeExitCode));

				if (runtimeStandardError.length() > 0) {
					Element errorMessage = document.createElement("ErrorMessage");
					runtime.appendChild(errorMessage);
					errorMessage.appendChild(document.createTextNode(runtimeStandardError));	
				}
			} else {
				runtime.setAttribute("exitCode", Integer.toString(runtimeExitCode));

				if (runtimeStandardOutput.length() > 0) {
					Element runtimeStdOutput = document.createElement("StandardOutput");
					runtime.appendChild(runtimeStdOutput);
					runtimeStdOutput.appendChild(document.createTextNode(runtimeStandardOutput));
				}

				if (runtimeStandardError.length() > 0) {
					Element runtimeStdError = document.createElement("StandardError");
					runtime.appendChild(runtimeStdError);
					runtimeStdError.appendChild(document.createTextNode(runtimeStandardError));
				}
			}
		}
	}

    /** Puts a new session on the table session.
     * @param session The session to store
     */
	private void putSession(Session session) {
		sessionTable.put(new Integer(++prog), session);
	}

    /** Returns the session identified by the handle.
     * @param handle Session handle
     * @return  Session identified by handle
     * @throws InvalidHandleException
     */
	private Session getSession(int handle) throws InvalidHandleException {
		Integer key = new Integer(handle);
		if (sessionTable.containsKey(key))
			return (Session)sessionTable.get(key);
		else
			throw new InvalidHandleException(handle);
    }
	
	/** Removes the session identified by the handle.
     * @param handle Session handle
     */
	private void removeSession(int handle) throws InvalidHandleException {
		Integer key = new Integer(handle);
		if (sessionTable.containsKey(key))
			sessionTable.remove(key);
		else
			throw new InvalidHandleException(handle);
    }

    /** Reads a line from a program running in background.
     * @param handle  Program handle
     * @return The standard output line, or null in case of IO exception
     */
	public String readLineFromStandardOutputImpl(int handle) {
		try {
			return getSession(handle).stdout.readLine();
		} catch (IOException e) {
			return null;
		} catch (InvalidHandleException e) {
			return null;
		}
    }
	
	/** Reads a line from stderr of a program running in background.
	 * @param handle  Program handle
	 * @return The standard error line, or null in case of IO exception
	 **/
	public String readLineFromStandardErrorImpl(int handle) {
		try {
			return getSession(handle).stderr.readLine();
		} catch (IOException e) {
			return null;
		} catch (InvalidHandleException e) {
			return null;
		}
    }
	
	/** Writes a line in stdin of a program running in background.
	 * @param handle Program handle
	 * @param line Line to write to stdin
	 * @return 0 or -1 in case of invalid handle exception
	 **/
	public int writeLineToStandardInputImpl(int handle, String line) {
		try {
			Session session = getSession(handle);
			session.stdin.println(line);
			session.stdin.flush();
			return 0;
		} catch (InvalidHandleException e) {
			return -1;
		}
    }
	
	/** Terminate a process running in background.
     * @param handle Program handle
     * @return 0 or -1 if the session does not exist or there is an IO exception.
     */
	public int terminateImpl(int handle) {
		try {
			getSession(handle).close();
			removeSession(handle);
			return 0;
		} catch (IOException e) {
			return -1;
		} catch (InvalidHandleException e) {
			return -1;
		}
    }
    
	/** Check if the OS is Windows.
	 * @return True if the OS is Windows
	 */
	private static boolean isWindows() {
		String os = System.getProperty("os.name").toLowerCase();
		return os.indexOf("win") >= 0;
	}
}
