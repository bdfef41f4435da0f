/*
 * Front end for the wrapper built on Pcc. pccRun normalizes the output directory, rejects
 * conflicting file name and option pairs, resets the Pcc counters and registers the compiler
 * settings in the default Lookup, then compiles. pccAnalyze does the same reset and registration
 * before analyzing a source. The other methods return fixed strings or option key lists.
 */
package com.veltera.compiler.wrapper;

import com.cymevel.vcobol.compiler.CompilerSettings;
import com.cymevel.vcobol.compiler.CompilerSettingsException;
import com.cymevel.vcobol.compiler.lookup.ConcreteItem;
import com.cymevel.vcobol.compiler.lookup.Lookup;

import com.veltera.compiler.ErrorInCompilationException;
import com.veltera.compiler.Errors;
import com.veltera.compiler.FileFinder;
import com.veltera.compiler.OptionList;
import com.veltera.compiler.Pcc;

import java.io.File;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class VelteRaCompilerWrapperHelper implements CompilerWrapperHelper
{
	static final String OPTION_CHECKED="___veltera.option.true";
	static final String OPTION_NOT_CHECKED="___veltera.option.false";
	static final String PROJECT_SETTINGS_CLASS_PREFIX="com.veltera.plugins.editor.util.";
	
	/**
	 * The suffix checks are case sensitive. For example, "prog.err" with -eo= set throws
	 * "prog.err: Incompatible options -ef". The message names -ef even when only -eo= triggered
	 * it, and .list files name -lf the same way.
	 */
	private static void checkFilename(String filename,OptionList options)
		throws CompilerWrapperException
	{
		if(filename.endsWith(".err") && (options.getOption("-eo=")!=null || options.getOption("-ef")!=null))
		{ 				
			throw new CompilerWrapperException(filename+": Incompatible options "+"-ef");
		}
		if(filename.endsWith(".list") && (options.getOption("-lo=")!=null || options.getOption("-lf")!=null))
		{ 				
			throw new CompilerWrapperException(filename+": Incompatible options "+"-lf");
		}
	}

	/**
	 * The code generators read the compiler settings from the default Lookup, as with the
	 * VCobol helper.
	 */
	private static void registerSettings(OptionList options) throws CompilerWrapperException
	{
		try
		{
			Lookup.getDefault().addItem(ConcreteItem.create(CompilerSettings.class, new CompilerSettings(options)));
		}
		catch(CompilerSettingsException cse)
		{
			// Only the settings error text survives; the original exception is not kept as a
			// cause.
			throw new CompilerWrapperException(cse.getMessage());
		}
	}

	public Pcc pccRun(String filename,String outDir,OptionList options,Errors errs) throws CompilerWrapperException
	{
		// For example, "out" becomes "out" plus the platform separator. A null or empty directory
		// is passed through as is.
		if(outDir!=null && outDir.length()>0 && !outDir.endsWith(File.separator))
			outDir+=File.separator;
		checkFilename(filename,options);
		// The counters are reset and the settings registered before every run, so each compile
		// starts from fresh state with its own options.
		Pcc.resetAllCounters();
		registerSettings(options);
		Pcc result=null;
		try
		{
			result=Pcc.run(filename,outDir,options,(String) null,errs,(Reader) null,true,(FileFinder) null);
		}
		catch(ErrorInCompilationException e)
		{
			// A failed compilation still returns the Pcc carried by the exception instead of
			// throwing, so callers get a result either way.
			result=e.pcc;
		}
		return result;
	}

	public Pcc pccAnalyze(String filename,OptionList options,Errors errs,Reader rotherSource) 
		throws CompilerWrapperException
	{
		Pcc.resetAllCounters();
		registerSettings(options);
		Pcc result=Pcc.analyze(filename,options,errs,rotherSource,(FileFinder) null);
		return result;
	}
	
	public String get_OPTION_CHECKED()
	{
		return OPTION_CHECKED;
	}
	
	public String get_OPTION_NOT_CHECKED()
	{
		return OPTION_NOT_CHECKED;
	}
	
	public String getProjectSettingsClassPrefix()
	{
		return PROJECT_SETTINGS_CLASS_PREFIX;
	}
	
	public List getBuildOptionKeys()
	{
		java.util.List result=new ArrayList();
		// Returns a new list on each call: every key from OptionList except -jc, -jj, -jo= and
		// -ze, matched ignoring case.
		for(Enumeration e=OptionList.getAllOptionKeys(false);e.hasMoreElements();)
		{
			String key=(String)e.nextElement();
			if(key.equalsIgnoreCase("-jc") || key.equalsIgnoreCase("-jj") || 
					key.equalsIgnoreCase("-jo=") || key.equalsIgnoreCase("-ze"))
				continue;
			result.add(key);
		}
		return result;
	}
	
	public List getOutlineOptionKeys()
	{
		// The 21 keys are returned in this order in a new list on each call.
		java.util.List result=new ArrayList();
		result.add("-ca");
		result.add("-cdlz");
		result.add("-cp");
		result.add("-ce=");
		result.add("-cghv");
		result.add("-csl");
		result.add("-cv");
		result.add("-ds");
		result.add("-exec=");
		result.add("-noexec");
		result.add("-rc=");
		result.add("-rw=");
		result.add("-s78c");
		result.add("-sa");
		result.add("-sf");
		result.add("-smat");
		result.add("-sp=");
		result.add("-st");
		result.add("-wd2");
		result.add("-wu");
		result.add("-xms");
		return result;
	}
	
	public String getStartClassName()
	{
		// Null here, so any caller must handle a missing start class.
		return null;
	}
	
	public String getOptionsFileName()
	{
		return ".iscoboloptions";
	}
}
