package com.veltera.debugger;

import com.veltera.interfaces.debugger.IBreakpoint;
import com.veltera.rts.RtsUtil;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;

/**
 * Holds the breakpoint informations.
 * 
 */
public class Breakpoint implements IBreakpoint,DataExternalizable {

	private static final long serialVersionUID = 1000006L;

	private int lineNumber; //line where the breakpoint is set
	private String cobolFile; /* the one in which is inserted per cui
							     * e' significativo il numero linea su questo file.
								 */
	private int cobolFileIndex;
	private String paragraph; //break on a paragraph numerico
	private String progName; //zona solo programma
	private Expression condition;
	private Watch monitor; // the condition of a breakpoint in WP mode
	/**
	 * Breakpoints from the no-argument and CobolRef constructors start enabled.
	 */
	private boolean enabled=true; //la breakpoint e' disabilitata se enabled == false.
	private boolean isProgramBreakpoint; //se e' un breakpoint su program_id
	private String methodName; //se breakpoint setted on a method
	private boolean fromCobolRef;//the bkpt line is from the cobol reference object of debugging info
	/**
	 * Constructor.
	 */
	public Breakpoint() {
	}
	
	/**
	 * Setting fromCobolRef forces line-based comparison in equals. The flag is not part of the
	 * external form, so a breakpoint filled by readExternal has it false.
	 */
	public Breakpoint(CobolRef c){
		this.lineNumber = c.lineNo();
		this.cobolFile = c.filename();
		this.progName = c.progname();
		setFileIndex(c.getFileIndex());
		this.fromCobolRef=true;
	}

	/**
	 * Constructor.
	 * 
	 * @param line The breakpoint line.
	 * @param file European form filename where to set the breapoint.
	 * @param prog The program if any.
	 * @param enabled
	 */
	public Breakpoint(int line,String file,int fileIndex,String prog,boolean enabled) {
		super();
		this.lineNumber=line;
		this.cobolFile=file;
		this.progName=prog;
		this.enabled=enabled;
		setFileIndex(fileIndex);
		
	}
	
	public Breakpoint(int line,String file,int fileIndex,String prog,Expression cond,boolean enabled) {
		super();
		this.lineNumber=line;
		this.cobolFile=file;
		this.progName=prog;
		this.enabled=enabled;
		setFileIndex(fileIndex);
		this.condition=cond;
	}

	/**
	 * Constructor.
	 * 
	 * @param paragraph The breakpoint paragraph.
	 * @param file European filename where to set the breakpoint.
	 * @param enabled
	 */
	public Breakpoint(String paragraph, String file, String prog,boolean enabled) {
		super();
		this.paragraph=paragraph;
		this.cobolFile=file;
		this.progName=prog;
		this.enabled=enabled;
	}
	 
	 /**
	  * Constructor.
	  * @param paragraph The breakpoint paragraph.
	  * @param file European filename where to set the breakpoint.
	  * @param prog Program.
	  * @param cond Breakpoint condition.
	  * @param enabled
	  */
	 public Breakpoint(String paragraph, 
	 					 String file, 
	 					 String prog,
	 					 Expression cond,
	 					 boolean enabled) {
		 // Delegates with line 0 and file index 0.
		 this(paragraph,0,file,0,prog,cond,enabled);
	 }
	 
	 /**
	  * Constructor.
	  * @param paragraph The breakpoint paragraph.
	  * @param lineNumber The breakpoint line number.
	  * @param file European filename where to set the breakpoint.
	  * @param fileIndex
	  * @param prog Program.
	  * @param cond Breakpoint condition.
	  * @param enabled
	  */
	 public Breakpoint(String paragraph,
	 		int lineNumber,
	 		String file, 
	 		int fileIndex,
	 		String prog,
	 		Expression cond,
	 		boolean enabled) {
	 	super();
	 	this.paragraph=paragraph;
	 	this.lineNumber=lineNumber;
	 	this.cobolFile=file;
	 	this.progName=prog;
	 	this.enabled=enabled;
	 	setFileIndex(fileIndex);
	 	this.condition=cond;
	 }
	 
	 private void setFileIndex(int fi){
		 cobolFileIndex=fi;
	 }
	 /**
	  * Returns the breakpoint condition.
	  */
	 public Expression getCondition(){
	 	return condition;
	 }

	 /**
	  * Returns the monitor that holds the breakpoint's condition in WP mode, or null.
	  */
	 public Watch getMonitor(){
	 	return monitor;
	 }

	 public void setMonitor(Watch monitor){
	 	this.monitor=monitor;
	 }
	 
	 /**
	  * Returns the breakpoint line.
	  */
	 public int getLine(){
	 	return lineNumber;
	 }
	 
	 /**
	  * Returns the breakpoint paragraph description.
	  * <p>
	  * If the value is not null then this breakpoint is setted on a paragraph.
	  */
	 public String getParagraph(){
	 	return paragraph;
	 }

	 public String getFile(){
		 return cobolFile;
	 }
	 

	 public String getProgram(){
		 return progName;
	 }
	 
	 /**
	  * Tells if this breakpoint is enabled.
	  * <p>
	  * A breakpoint can be active (enabled) or not; if not, it is considered not existing during
	  * the debugging session.
	  * 
	  * @return <code>true</code> if the breakpoint is enabled.
	  */
	 public boolean isEnabled(){
	 	return enabled;
	 }
	 
	 /**
	  * Sets the enabled status of the breakpoint.
	  * @param en The enabled parameter.
	  */
	 public void setEnabled(boolean en){
	 	this.enabled=en;
	 }
	 
	 /**
	 * @return the compiled file index.
	 */
	public int getFileIndex() {
		return cobolFileIndex;
	}

	/**
	 * @return Returns the isProgramBreakpoint.
	 */
	public boolean isProgramBreakpoint() {
		return isProgramBreakpoint;
	}

	/**
	 * @param isProgramBreakpoint The isProgramBreakpoint to set.
	 */
	public void setProgramBreakpoint(boolean isProgramBreakpoint) {
		this.isProgramBreakpoint = isProgramBreakpoint;
	}


	/**
	 * @return Returns the methodName.
	 */
	public String getMethodName() {
		return methodName;
	}

	/**
	 * @param n The methodName to set.
	 */
	public void setMethodName(String n) {
		this.methodName = n;
	}


	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object other){
		if(!(other instanceof Breakpoint)) return false;
		Breakpoint bp=(Breakpoint)other;
		
		// Breakpoint from DebugLine or Breakpoint from ContextualBkpt (RunToCursor or makeClickOnLineNumber) a line number
		// are comparable by line index in file,otherwise by parag name
		if(fromCobolRef || bp.fromCobolRef || (paragraph==null&&bp.paragraph==null)){
			if(lineNumber!=bp.lineNumber) return false;
		}else{
		//	Breakpoint from or to a ContextualBkpt (RunToCursor or makeClickOnLineNumber or newBreakpoint) a breakpoint defined as
			//Para name
			if(paragraph==null || bp.paragraph==null) return false;
		   if(!paragraph.equalsIgnoreCase(bp.paragraph)) return false;
		}
		
		// Only the base name of each file is compared, ignoring case, so "src/PROG.cbl" and
		// "prog.cbl" match.
		if(!getBasename(cobolFile).equalsIgnoreCase(getBasename(bp.cobolFile))) return false;
		// The file index can only make two breakpoints unequal when both indices are zero or more.
		// A negative index on either side matches any index.
		if(cobolFileIndex != bp.cobolFileIndex && 
				cobolFileIndex >= 0 && bp.cobolFileIndex >= 0 ) return false;
		// A missing program name on either side matches any program.
		if(progName==null||bp.progName==null) return true;
		return progName.equals(bp.progName);
		
	}
	
	/**
	 * A null file name passes through as null.
	 */
	private static String getBasename(String f){
		if(f == null){
			return f;
		}
		return new File(f).getName();
	}
	
	public String toString(){
	 	StringBuffer ret=new StringBuffer();
	 	// Labels take priority in this order: program, then method, then line or paragraph. A line
	 	// of 0 or less shows the paragraph instead.
	 	if(isProgramBreakpoint){
	 		ret.append("[program: "+progName);
	 	} else if(methodName != null) {
	 		ret.append("[method: "+methodName);
	 	} else {
	 		if(lineNumber>0)
	 			ret.append("[line: "+lineNumber);
	 		else
	 			ret.append("[paragraph: "+paragraph);
	 		ret.append(", file: "+cobolFile);
	 		// Index 0 is not shown here, but getDebugCommand emits "-fi 0".
	 		if(cobolFileIndex > 0) {
		 		ret.append(", index: "+cobolFileIndex);
	 		}
	 	}
		if(condition!=null){
			ret.append(". ")
			.append(Condition.WHEN);
			if(condition.isEnvProperty()){
				ret.append(" ")
				.append("-env");
			}else if(condition.isHex()){
					ret.append(" ")
					.append("-x");
			}
			ret.append(" ");
			ret.append(condition);
		}
		if(monitor!=null)
			ret.append(". ").append(Condition.WHEN).append(" ").append(monitor.getItem()).append(" ").append(monitor.when());
		ret.append("]");
		return ret.toString();
	}
	
	/**
	 * Gets the command to re-activate the breakpoint in the debugger.
	 * 
	 * @return The command to be passed to the instance.
	 */
	public String getDebugCommand(){
		// Example: disabled line 120 in "prog.cbl", index 0, program PROG gives: break -d  120
		// "prog.cbl" -fi 0 PROG (with two spaces after -d).
		StringBuffer Return=new StringBuffer();
		if(isProgramBreakpoint){
			Return.append("b0");
			if(!enabled) Return.append(" -d ");
			Return.append(" "+progName);
		} else if(methodName != null){
			Return.append("m0");
			if(!enabled) Return.append(" -d ");
			Return.append(" "+methodName);
		} else {
			Return.append("break");
			if(!enabled) Return.append(" -d ");
			// A paragraph, when set, is used instead of the line number.
			if(paragraph!=null) Return.append(" "+paragraph);
			else Return.append(" "+lineNumber);
			Return.append(" \""+cobolFile+"\"");		
			// The file index is omitted from the command only when it is negative.
			if(cobolFileIndex >= 0){
				Return.append(" -fi "+cobolFileIndex);
			}
			if(progName!=null) Return.append(" "+progName);		
			if(condition!=null){
				Return.append(" ")
				.append(Condition.WHEN);
				if(condition.isEnvProperty()){
					Return.append(" ")
					.append("-env");
				}else if(condition.isHex()){
						Return.append(" ")
						.append("-x");
				}
				Return.append(" ")
				.append(condition);
			}
			// in WP mode the condition is the monitor the listener checks
			if(monitor!=null)
				Return.append(" ").append(Condition.WHEN).append(" ").append(monitor.getItem()).append(" ").append(monitor.when());
		}
		return Return.toString();
	}

	/**
	 * The field order must match readExternal exactly. The condition is preceded by a flag telling
	 * whether it is present.
	 */
	public void writeExternal(DataOutput out) throws IOException {
		out.writeInt(lineNumber);
		RtsUtil.writeUTFOptmz(cobolFile, out);
		out.writeInt(cobolFileIndex);
		RtsUtil.writeUTFOptmz(paragraph, out);
		RtsUtil.writeUTFOptmz(progName, out);
		out.writeBoolean(enabled);
		out.writeBoolean(isProgramBreakpoint);
		RtsUtil.writeUTFOptmz(methodName, out);
		out.writeBoolean(condition != null);
		if (condition != null) {
			condition.writeExternal(out);
		}
		
	}

	public void readExternal(DataInput in) throws IOException {
		lineNumber = in.readInt();
		cobolFile = RtsUtil.readUTFOptmz(in);
		cobolFileIndex = in.readInt();
		paragraph = RtsUtil.readUTFOptmz(in);
		progName = RtsUtil.readUTFOptmz(in);
		enabled = in.readBoolean();
		isProgramBreakpoint = in.readBoolean();
		methodName = RtsUtil.readUTFOptmz(in);
		if (in.readBoolean()) {
			condition = new Expression();
			condition.readExternal(in);
		} else {
			condition = null;
		}
	}

}
