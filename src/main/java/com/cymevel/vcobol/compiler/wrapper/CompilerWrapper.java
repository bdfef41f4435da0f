package com.cymevel.vcobol.compiler.wrapper;

import com.veltera.compiler.wrapper.CompilerWrapperException;
import com.veltera.compiler.wrapper.CompilerWrapperHelper;
import com.veltera.compiler.wrapper.CompilerWrapperImpl;
import com.veltera.compiler.wrapper.Monitor;

/**
 * VCobol Compiler invocation from third-party tools.
 * <p>Every entry point delegates to {@link CompilerWrapperImpl} with the VCobol helper;
 * a {@link CompilerWrapperException} is returned as its message.
 */
public class CompilerWrapper {
	
	/**
	 * A single helper is shared by every call. Loading its class runs VCobolProduct.configure()
	 * before the first compile.
	 */
	private static final CompilerWrapperHelper helper = new VCobolCompilerWrapperHelper();

	/**
	 * Compile all files in the classpath.
	 * 
	 * @param projectPath project working directory
	 * @param options compiler options
	 * @param compileMode compile mode
	 * @param javac javac location
	 * @param classpath compiler classpath
	 * @param compileAll compile all files
	 * @param monitor Monitor interface implementation
	 * @return error list
	 */
	public static String Build(String projectPath, String options, String compileMode, String javac, String classpath, boolean compileAll, Monitor monitor)
	{
		// A failure comes back as the exception text, in the same String slot as a normal error
		// list. Callers cannot tell the two apart by return type.
		try {
			// The arguments are positional. This passes no file name, no program, no run arguments
			// and no working directory, with both run flags false.
			return CompilerWrapperImpl.getInstance().buildImpl(projectPath, options, compileMode, javac, classpath, 
					compileAll, null, null, null, null, null, false, false, monitor, helper);
		} catch(CompilerWrapperException e) {
			return e.getMessage();
		}
	}

	/**
	 * Compile all files in the classpath.
	 * 
	 * @param projectPath project working directory
	 * @param options compiler options
	 * @param compileMode compile mode
	 * @param javac javac location
	 * @param classpath compiler classpath
	 * @param compileAll compile all files
	 * @return error list
	 */
	public static String Build(String projectPath, String options, String compileMode, String javac, String classpath, boolean compileAll)
	{
		try {
			// Same as the monitored overload, but with a null monitor.
			return CompilerWrapperImpl.getInstance().buildImpl(projectPath, options, compileMode, javac, classpath, 
					compileAll, null, null, null, null, null, false, false, null, helper);
		} catch(CompilerWrapperException e) {
			return e.getMessage();
		}
	}

	/**
	 * Compile a file from the classpath.
	 * 
	 * @param projectPath project working directory
	 * @param options compiler options
	 * @param compileMode compile mode
	 * @param javac javac location
	 * @param classpath compiler classpath
	 * @param fileName file name to compile
	 * @return error list
	 */
	public static String Build(String projectPath, String options, String compileMode, String javac, String classpath, String fileName)
	{
		try {
			// The compileAll slot is passed as true together with fileName.
			return CompilerWrapperImpl.getInstance().buildImpl(projectPath, options, compileMode, javac, classpath, 
					true, fileName, null, null, null, null, false, false, null, helper);
		} catch(CompilerWrapperException e) {
			return e.getMessage();
		}
	}

	/**
	 * Build and invoke a program.
	 * 
	 * @param projectPath project working directory
	 * @param options compiler options
	 * @param compileMode compile mode
	 * @param javac javac location
	 * @param classpath compiler classpath
	 * @param compileAll compile all files
	 * @param programName program to invoke
	 * @param jvmArgs JVM arguments
	 * @param programArgs program arguments
	 * @param workingDirectory program working directory
	 * @return error list
	 */
	public static String BuildAndRun(String projectPath, String options, String compileMode, String javac, String classpath, boolean compileAll, String programName,
							  String[] jvmArgs, String[] programArgs, String workingDirectory)
	{
		// Defaults runInBackground to false.
		return BuildAndRun(projectPath, options, compileMode, javac, classpath, compileAll, programName, jvmArgs, programArgs, workingDirectory, false);
	}
	
	/**
	 * Build and invoke a program.
	 * 
	 * @param projectPath project working directory
	 * @param options compiler options
	 * @param compileMode compile mode
	 * @param javac javac location
	 * @param classpath compiler classpath
	 * @param compileAll compile all files
	 * @param programName program to invoke
	 * @param jvmArgs JVM arguments
	 * @param programArgs program arguments
	 * @param workingDirectory program working directory
	 * @param runInBackground true if process has to be run in background
	 * @return error list
	 */
	public static String BuildAndRun(String projectPath, String options, String compileMode, String javac, String classpath, boolean compileAll, String programName,
							  String[] jvmArgs, String[] programArgs, String workingDirectory, boolean runInBackground)
	{
		// Defaults runInConsole to false and passes no monitor.
		return BuildAndRun(projectPath, options, compileMode, javac, classpath, compileAll, programName, jvmArgs, programArgs, workingDirectory, runInBackground, false, null);
	}

	/**
	 * Build and invoke a program.
	 * 
	 * @param projectPath project working directory
	 * @param options compiler options
	 * @param compileMode compile mode
	 * @param javac javac location
	 * @param classpath compiler classpath
	 * @param compileAll compile all files
	 * @param programName program to invoke
	 * @param jvmArgs JVM arguments
	 * @param programArgs program arguments
	 * @param workingDirectory program working directory
	 * @param runInBackground true if process has to be run in background
	 * @param runInConsole true if process has to be run in a console
	 * @param monitor Monitor interface implementation
	 * @return error list
	 */
	public static String BuildAndRun(
			String projectPath, String options, String compileMode, String javac, String classpath, boolean compileAll, String programName,
			String[] jvmArgs, String[] programArgs, String workingDirectory, boolean runInBackground, boolean runInConsole, Monitor monitor)
	{
		try {
			// Every BuildAndRun overload ends here. This is the only one that reaches buildImpl,
			// with the file name slot left null.
			return CompilerWrapperImpl.getInstance().buildImpl(projectPath, options, compileMode, javac, classpath, 
					compileAll, null, programName, jvmArgs, programArgs, workingDirectory, runInBackground, runInConsole, monitor, helper);
		} catch(CompilerWrapperException e) {
			return e.getMessage();
		}
	}
	
	/**
	 * Build and invoke a program.
	 * 
	 * @param projectPath project working directory
	 * @param options compiler options
	 * @param compileMode compile mode
	 * @param javac javac location
	 * @param classpath compiler classpath
	 * @param compileAll compile all files
	 * @param programName program to invoke
	 * @return error list
	 */
	public static String BuildAndRun(String projectPath, String options, String compileMode, String javac, String classpath, boolean compileAll, String programName)
	{
		// Passes no JVM arguments, program arguments or working directory, and runs in the
		// foreground. This chains through the eleven-argument overload.
		return BuildAndRun(projectPath, options, compileMode, javac, classpath, compileAll, programName, null, null, null, false);
	}
	
	/**
	 * Build and invoke a program.
	 * 
	 * @param projectPath project working directory
	 * @param options compiler options
	 * @param compileMode compile mode
	 * @param javac javac location
	 * @param classpath compiler classpath
	 * @param compileAll compile all files
	 * @param programName program to invoke
	 * @param runInBackground true if process has to be run in background
	 * @return error list
	 */
	public static String BuildAndRun(String projectPath, String options, String compileMode, String javac, String classpath, boolean compileAll, String programName, boolean runInBackground)
	{
		// Same as above, but the caller chooses runInBackground.
		return BuildAndRun(projectPath, options, compileMode, javac, classpath, compileAll, programName, null, null, null, runInBackground);
	}
	
	/**
	 * Build and invoke a program.
	 * 
	 * @param projectPath project working directory
	 * @param options compiler options
	 * @param compileMode compile mode
	 * @param javac javac location
	 * @param classpath compiler classpath
	 * @param compileAll compile all files
	 * @param programName program to invoke
	 * @param runInBackground true if process has to be run in background
	 * @param runInConsole true if process has to be run in a console
	 * @param monitor Monitor interface implementation
	 * @return error list
	 */
	public static String BuildAndRun(String projectPath, String options, String compileMode, String javac, String classpath, boolean compileAll, String programName,
			boolean runInBackground, boolean runInConsole, Monitor monitor)
	{
		// Goes straight to the full overload with null jvmArgs, programArgs and workingDirectory.
		return BuildAndRun(projectPath, options, compileMode, javac, classpath, compileAll, programName, null, null, null, runInBackground, runInConsole, monitor);
	}
	
	/**
	 * Compile a file.
	 * 
	 * @param projectPath project working directory
	 * @param fileName file name to compile
	 * @param sourceBuffer source text
	 * @param options compiler options
	 * @param compileMode compile mode
	 * @return error list
	 */
	public static String Compile(String projectPath, String fileName, String sourceBuffer, String options, String compileMode)
	{
		try {
			// Error text from a failure and the normal error list share the same return value.
			return CompilerWrapperImpl.getInstance().compileImpl(projectPath, fileName, sourceBuffer, options, compileMode, helper);
		} catch(CompilerWrapperException e) {
			return e.getMessage();
		}
	}
	
	/**
	 * Outline a file.
	 * 
	 * @param projectPath project working directory
	 * @param fileName file name to outline
	 * @param sourceBuffer source text
	 * @param options compiler options
	 * @param compileMode compile mode
	 * @return outline
	 */
	public static String Outline(String projectPath, String fileName, String sourceBuffer, String options, String compileMode)
	{
		try {
			// A failure returns the exception text in place of the outline.
			return CompilerWrapperImpl.getInstance().outlineImpl(projectPath, fileName, sourceBuffer, options, compileMode, helper);
		} catch(CompilerWrapperException e) {
			return e.getMessage();
		}
	}
	
	/**
	 * Compile and outline a file.
	 * 
	 * @param projectPath project working directory
	 * @param fileName file name to compile
	 * @param sourceBuffer source text
	 * @param options compiler options
	 * @param compileMode compile mode
	 * @return error list and outline
	 */
	public static String CompileAndOutline(String projectPath, String fileName, String sourceBuffer, String options, String compileMode)
	{
		try {
			// A failure returns the exception text in place of the combined errors and outline.
			return CompilerWrapperImpl.getInstance().compileAndOutlineImpl(projectPath, fileName, sourceBuffer, options, compileMode, helper);
		} catch(CompilerWrapperException e) {
			return e.getMessage();
		}
	}
	
	/**
	 * Read next line from the program standard output.
	 * 
	 * @param handle the handle used in program invocation
	 * @return standard output next line
	 */
	public static String ReadLineFromStandardOutput(int handle)
	{
		// The handle-based calls catch nothing. They pass the implementation's result straight
		// through.
		return CompilerWrapperImpl.getInstance().readLineFromStandardOutputImpl(handle);
	}

	/**
	 * Read next line from the program standard error.
	 * 
	 * @param handle the handle used in program invocation
	 * @return standard error next line
	 */
	public static String ReadLineFromStandardError(int handle)
	{
		return CompilerWrapperImpl.getInstance().readLineFromStandardErrorImpl(handle);
	}

	/**
	 * Write a line into the program standard input
	 * 
	 * @param handle the handle used in program invocation
	 * @param line line to write
	 * @return result code
	 */
	public static int WriteLineToStandardInput(int handle, String line)
	{
		// The result code comes straight from the implementation.
		return CompilerWrapperImpl.getInstance().writeLineToStandardInputImpl(handle, line);
	}
	
	/**
	 * Terminate program with the handle specified
	 * 
	 * @param handle the handle used in program invocation
	 * @return result code
	 */
	public static int Terminate(int handle)
	{
		return CompilerWrapperImpl.getInstance().terminateImpl(handle);
	}

	/**
	 * Set the max Java source generation size.
	 * 
	 * @param size max size
	 */
	public static void SetMaxJavaSourceSize(long size)
	{
		// The size is stored on the instance returned by getInstance(), not on this class.
		CompilerWrapperImpl.getInstance().setMaxJavaSize(size);
	}
	
	/**
	 * Get the max java size value
	 * 
	 * @return the max java size value
	 */
	public static long GetMaxJavaSourceSize()
	{
		return CompilerWrapperImpl.getInstance().getMaxJavaSize();
	}
	
}
