package com.veltera.compiler.wrapper;

/**
 * Static facade over CompilerWrapperImpl.getInstance(). The build, compile and outline entry
 * points catch CompilerWrapperException and return its message. Callers therefore get errors and
 * results as the same String type.
 */
public class CompilerWrapper
{
	/**
	 * Created once when the class loads and passed to every Impl call, so all calls share this one
	 * helper.
	 */
	private static final CompilerWrapperHelper helper;
	
	static
	{
		helper=new VelteRaCompilerWrapperHelper();
	}
	
	/**
	 * Builds the project.
	 * @param projectPath The project path
	 * @param options The compile options
	 * @param compileMode The compile mode
	 * @param javac The 'javac' executable file
	 * @param classpath The classpath
	 * @param compileAll <code>true</code> to compile all files
	 * @param monitor the monitor or <code>null</code>
	 * @return The build result or the error message
	 */
	public static String Build(String projectPath,String options,String compileMode,String javac,String classpath,
			boolean compileAll,Monitor monitor)
	{
		try
		{
			// Argument order after compileAll: fileName, programName, jvmArgs, programArgs,
			// workingDirectory, runInBackground, runInConsole, monitor, helper. Run arguments are
			// null/false here, so this only builds.
			return CompilerWrapperImpl.getInstance().buildImpl(projectPath,options,compileMode,javac,classpath,
		             compileAll,null,null,null,null,null,false,false,monitor,helper);
		}
		catch(CompilerWrapperException e)
		{
			return e.getMessage();
		}
	}
	
	/**
	 * Same as the monitored Build, with a null monitor.
	 */
	public static String Build(String projectPath,String options,String compileMode,String javac,String classpath,
			boolean compileAll)
	{
		try
		{
			return CompilerWrapperImpl.getInstance().buildImpl(projectPath,options,compileMode,javac,classpath,
		             compileAll,null,null,null,null,null,false,false,null,helper);
		}
		catch(CompilerWrapperException e)
		{
			return e.getMessage();
		}
	}
	
	/**
	 * Builds only the named file. compileAll is passed as true together with fileName, and no
	 * monitor is used.
	 */
	public static String Build(String projectPath,String options,String compileMode,String javac,String classpath,
			String fileName)
	{
		try
		{
			return CompilerWrapperImpl.getInstance().buildImpl(projectPath,options,compileMode,javac,classpath,
		             true,fileName,null,null,null,null,false,false,null,helper);
		}
		catch(CompilerWrapperException e)
		{
			return e.getMessage();
		}
	}
	
	/**
	 * Builds the project and starts the COBOL program.
	 * @param projectPath The project path
	 * @param options The compile options
	 * @param compileMode The compile mode
	 * @param javac The 'javac' executable file
	 * @param classpath The classpath
	 * @param compileAll <code>true</code> to compile all files
	 * @param programName The program to be started
	 * @param jvmArgs collection of jvm arguments (can be null)
	 * @param programArgs collection of program arguments (can be null)
	 * @param workingDirectory the working directory
	 * @return The build result or the error message
	 */
	public static String BuildAndRun(String projectPath,String options,String compileMode,String javac,
			String classpath,boolean compileAll,String programName,String[] jvmArgs,String[] programArgs,
			String workingDirectory)
	{
		// Runs in the foreground (runInBackground false).
		return BuildAndRun(projectPath,options,compileMode,javac,classpath,compileAll,programName,jvmArgs,programArgs,workingDirectory,false);
	}
	
	/**
	 * Builds the project and starts the COBOL program.
	 * @param projectPath The project path
	 * @param options The compile options
	 * @param compileMode The compile mode
	 * @param javac The 'javac' executable file
	 * @param classpath The classpath
	 * @param compileAll <code>true</code> to compile all files
	 * @param programName The program to be started
	 * @param jvmArgs collection of jvm arguments (can be null)
	 * @param programArgs collection of program arguments (can be null)
	 * @param workingDirectory the working directory
	 * @param runInBackground <code>true</code> to run program in background otherwise <code>false</code> 
	 * @return The build result or the error message
	 */
	public static String BuildAndRun(String projectPath,
			String options,String compileMode,String javac,String classpath,
			boolean compileAll,String programName,String[] jvmArgs,String[] programArgs,String workingDirectory,
			boolean runInBackground)
	{
		// Not run in the console, and with no monitor.
		return BuildAndRun(projectPath,options,compileMode,javac,classpath,compileAll,programName,jvmArgs,programArgs,
		                 workingDirectory,runInBackground,false,null);
	}
	
	/**
	 * Builds the project and starts the COBOL program.
	 * @param projectPath The project path
	 * @param options The compile options
	 * @param compileMode The compile mode
	 * @param javac The 'javac' executable file
	 * @param classpath The classpath
	 * @param compileAll <code>true</code> to compile all files
	 * @param programName The program to be started
	 * @param jvmArgs collection of jvm arguments (can be null)
	 * @param programArgs collection of program arguments (can be null)
	 * @param workingDirectory the working directory
	 * @param runInBackground The program runs in background
	 * @param runInConsole If true run the program inside the console
	 * @param monitor the monitor or <code>null</code>
	 * @return The build result or the error message
	 */
	public static String BuildAndRun(String projectPath,String options,String compileMode,
			String javac,String classpath,boolean compileAll,
			String programName,String[] jvmArgs,String[] programArgs,String workingDirectory,boolean runInBackground,
			boolean runInConsole,Monitor monitor)
	{
		try
		{
			// fileName is null here, so compileAll selects what gets built before programName is
			// run.
			return CompilerWrapperImpl.getInstance().buildImpl(projectPath,options,compileMode,javac,
		             classpath,compileAll,null,programName,jvmArgs,programArgs,workingDirectory,runInBackground,runInConsole,monitor,helper);
		}
		catch(CompilerWrapperException e)
		{
			return e.getMessage();
		}
	}
	
	public static String BuildAndRun(String projectPath,String options,String compileMode,String javac,
			String classpath,boolean compileAll,String programName)
	{
		// No JVM arguments, program arguments or working directory, and runs in the foreground.
		return BuildAndRun(projectPath,options,compileMode,javac,classpath,compileAll,programName,null,null,null,false);
	}
	
	public static String BuildAndRun(String projectPath,String options,String compileMode,String javac,
			String classpath,boolean compileAll,String programName,boolean runInBackground)
	{
		// No JVM arguments, program arguments or working directory.
		return BuildAndRun(projectPath,options,compileMode,javac,classpath,compileAll,programName,null,null,null,runInBackground);
	}
	
	public static String BuildAndRun(String projectPath,String options,String compileMode,String javac,
			String classpath,boolean compileAll,String programName,boolean runInBackground,boolean runInConsole,
			Monitor monitor)
	{
		// No JVM arguments, program arguments or working directory are passed to the full
		// overload.
		return BuildAndRun(projectPath,options,compileMode,javac,classpath,compileAll,programName,null,null,null,runInBackground,runInConsole,monitor);
	}

	/**
	 * This method compiles a copy file or a program.
	 *  
	 * @param projectPath The project path.
	 * @param fileName The fileName to compile.
	 * @param sourceBuffer The source buffer.
	 * @param options The compile options.
	 * @param compileMode The compile mode.
	 * 
	 * @return The compile result or the error message.
	 */
	public static String Compile(String projectPath,String fileName,String sourceBuffer,String options,String compileMode)
	{
		try
		{
			return CompilerWrapperImpl.getInstance().compileImpl(projectPath,fileName,sourceBuffer,options,compileMode,helper);
		}
		catch(CompilerWrapperException e)
		{
			return e.getMessage();
		}
	}
	
	/**
	 * This method analyzes a copy file or a program.
	 *  
	 * @param projectPath The project path.
	 * @param fileName The fileName to analyze.
	 * @param sourceBuffer The source buffer.
	 * @param options The compile options.
	 * @param compileMode The compile mode.
	 * 
	 * @return The outline result or the error message.
	 */
	public static String Outline(String projectPath,String fileName,String sourceBuffer,String options,String compileMode)
	{
		try
		{
			return CompilerWrapperImpl.getInstance().outlineImpl(projectPath,fileName,sourceBuffer,options,compileMode,helper);
		}
		catch(CompilerWrapperException e)
		{
			return e.getMessage();
		}
	}
	
	/**
	 * This method compiles and analyzes a copy file or a program.
	 *  
	 * @param projectPath The project path.
	 * @param fileName The fileName to analyze.
	 * @param sourceBuffer The source buffer.
	 * @param options The compile options.
	 * @param compileMode The compile mode.
	 * 
	 * @return The compile and outline result or the error message.
	 */
	public static String CompileAndOutline(String projectPath,String fileName,String sourceBuffer,String options,String compileMode)
	{
		try
		{
			return CompilerWrapperImpl.getInstance().compileAndOutlineImpl(projectPath,fileName,sourceBuffer,options,compileMode,helper);
		}
		catch(CompilerWrapperException e)
		{
			return e.getMessage();
		}
	}
	
	/**
	 * @param handle Identifier of the running program
	 * @return line from standard output
	 */
	public static String ReadLineFromStandardOutput(int handle)
	{
		// Unlike the build calls, nothing here turns an error into a message string. The Impl
		// result is returned as is.
		return CompilerWrapperImpl.getInstance().readLineFromStandardOutputImpl(handle);
	}
	
	/**
	 * @param handle Identifier of the running program
	 * @return line from standard error
	 */
	public static String ReadLineFromStandardError(int handle)
	{
		return CompilerWrapperImpl.getInstance().readLineFromStandardErrorImpl(handle);
	}
	
	/**
	 * Write a line of text to the standard input of the process identified by handle.
	 *  
	 * @param handle
	 * @param line
	 */
	public static int WriteLineToStandardInput(int handle,String line)
	{
		// The int status comes straight from the Impl.
		return CompilerWrapperImpl.getInstance().writeLineToStandardInputImpl(handle,line);
	}
	
	/**
	 * Terminate the process associated with handle.
	 * @param handle
	 */
	public static int Terminate(int handle)
	{
		return CompilerWrapperImpl.getInstance().terminateImpl(handle);
	}
	
	/**
	 * The limit is stored in CompilerWrapperImpl, not in this class.
	 */
	public static void SetMaxJavaSourceSize(long size)
	{
		CompilerWrapperImpl.getInstance().setMaxJavaSize(size);
	}
	
	public static long GetMaxJavaSourceSize()
	{
		return CompilerWrapperImpl.getInstance().getMaxJavaSize();
	}
}
