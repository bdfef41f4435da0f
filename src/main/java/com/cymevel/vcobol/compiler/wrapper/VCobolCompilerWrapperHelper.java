/*
 * VCobol-specific implementation of CompilerWrapperHelper. It runs or analyses a source file
 * through Pcc, supplies the option keys offered for builds and outlines, and returns fixed marker
 * strings and names. Both Pcc entry points follow the same order: reset Pcc counters, copy the
 * options, build CompilerSettings from the copy, and register those settings in the default
 * Lookup. Only after these steps is Pcc called. The static initializer configures VCobolProduct
 * once, when the class is loaded, before any of these calls.
 */
package com.cymevel.vcobol.compiler.wrapper;

import com.veltera.compiler.ErrorInCompilationException;
import com.veltera.compiler.Errors;
import com.veltera.compiler.FileFinder;
import com.veltera.compiler.OptionList;
import com.veltera.compiler.Pcc;
import com.veltera.compiler.wrapper.CompilerWrapperException;
import com.veltera.compiler.wrapper.CompilerWrapperHelper;
import com.cymevel.vcobol.compiler.CompilerSettings;
import com.cymevel.vcobol.compiler.CompilerSettingsException;
import com.cymevel.vcobol.compiler.VCobolProduct;
import com.cymevel.vcobol.compiler.lookup.ConcreteItem;
import com.cymevel.vcobol.compiler.lookup.Lookup;

import java.io.File;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class VCobolCompilerWrapperHelper implements CompilerWrapperHelper {
	
	/**
	 * Marker strings handed out through get_OPTION_CHECKED and get_OPTION_NOT_CHECKED.
	 */
	static final String OPTION_CHECKED = "___vcobol.option.true";
	static final String OPTION_NOT_CHECKED = "___vcobol.option.false";
	static final String PROJECT_SETTINGS_CLASS_PREFIX = "com.vcobol.plugins.editor.util.";
	
	static {
		VCobolProduct.configure();
	}

	
	/**
	 * Copies the options so the caller's list stays untouched.
	 */
	private static OptionList cloneOptions(OptionList ol)
	{
		// Rebuilds the list as key followed immediately by getOption(key), the same argument form
		// the OptionList constructor takes. Changes made by Pcc or CompilerSettings then stay off
		// the caller's list.
		ArrayList opts = new ArrayList();
		Enumeration en = ol.getAllKeys();
		while(en.hasMoreElements()) {
			String k = en.nextElement().toString();
			opts.add(k+ol.getOption(k));
		}
		String[] result = new String[opts.size()];
		opts.toArray(result);
		
		return new OptionList(result);
	}
	
	private static void checkFilename(String filename, OptionList ol) throws CompilerWrapperException
	{
		// Only a name ending in ".err" or ".list" is checked. "prog.err" with "-ef" set throws
		// "prog.err: Incompatible options -ef", and any other extension passes.
		if(filename.endsWith(".err")) {
			if(ol.getOption("-eo=")!=null || ol.getOption("-ef")!=null)
				throw new CompilerWrapperException(filename+": Incompatible options "+"-ef");
		} else if(filename.endsWith(".list")) {
			if(ol.getOption("-lo=")!=null || ol.getOption("-lf")!=null)
				throw new CompilerWrapperException(filename+": Incompatible options "+"-lf");
		}
	}
	
	public Pcc pccRun(String filename, String outDir, OptionList ol, Errors errors) throws CompilerWrapperException
	{
		File f = new File(filename);
		// Fails before any counters or settings are touched when the file is missing or
		// unreadable.
		if(!f.exists() || !f.canRead())
			throw new CompilerWrapperException("Cannot read this file. Check that the file exists and you have permission to access it");
		// A non-empty directory gets a trailing separator, so "out" becomes "out/" on Unix; null
		// or "" is passed through unchanged.
		if(outDir!=null && outDir.length()>0 && !outDir.endsWith(File.separator))
			outDir += File.separator;

		// Checks the caller's own options, before the copy is made.
		checkFilename(filename, ol);
		
		Pcc.resetAllCounters();

		// From here on, CompilerSettings and Pcc see only the copy.
		ol = cloneOptions(ol);

		Pcc result = null;
		Lookup lookup = Lookup.getDefault();
		CompilerSettings cd = null;
		try {
			cd = new CompilerSettings(ol);
		} catch(CompilerSettingsException cse) {
			// Settings failures surface as CompilerWrapperException with the original message
			// only.
			throw new CompilerWrapperException(cse.getMessage());
		}
		// The settings must be registered before Pcc.run, since the run follows immediately.
		lookup.addItem(ConcreteItem.create(CompilerSettings.class, cd));

		try {
			result = Pcc.run(
					filename,
					outDir,									//outputPath
					ol,
					(String) null,
					errors,
					(Reader) null,							//reader
					true,
					(FileFinder) null						//fileFinder
			);
		} catch(ErrorInCompilationException e) {
			// A compilation error does not propagate; the Pcc carried by the exception is returned
			// as the result.
			result = e.pcc;
		}
		
		return result;
	}

	public Pcc pccAnalyze(String filename, OptionList ol, Errors errors, Reader reader) throws CompilerWrapperException
	{
		// Unlike pccRun, there is no file-existence or option-compatibility check here; the reader
		// and filename go straight to Pcc.analyze.
		Pcc.resetAllCounters();

		ol = cloneOptions(ol);

		Lookup lookup = Lookup.getDefault();
		CompilerSettings cd = null;
		try {
			cd = new CompilerSettings(ol);
		} catch(CompilerSettingsException cse) {
			throw new CompilerWrapperException(cse.getMessage());
		}
		lookup.addItem(ConcreteItem.create(CompilerSettings.class, cd));

		return Pcc.analyze(filename, ol, errors, reader, (FileFinder) null);
	}
	
	@SuppressWarnings("unchecked")
	public List getBuildOptionKeys()
	{
		ArrayList result = new ArrayList();
		Enumeration e = OptionList.getAllOptionKeys(false);
		String key;
		while(e.hasMoreElements()) {
			key = (String)e.nextElement();
			// Every known key is offered for builds except "-jc", "-jj" and "-jo=", which are
			// matched case-insensitively.
			if(!key.equalsIgnoreCase("-jc") && !key.equalsIgnoreCase("-jj") && !key.equalsIgnoreCase("-jo="))
				result.add(key);
		}
		return result;
	}
	
	@SuppressWarnings("unchecked")
	public List getOutlineOptionKeys()
	{
		ArrayList result = new ArrayList();
		// A fixed list of 17 keys, independent of OptionList.
		result.add("-ca");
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
		result.add("-wu");
		return result;
	}
	
	public String get_OPTION_CHECKED() { return OPTION_CHECKED; }
	
	public String get_OPTION_NOT_CHECKED() { return OPTION_NOT_CHECKED; }
	
	public String getProjectSettingsClassPrefix() { return PROJECT_SETTINGS_CLASS_PREFIX; }
	
	public String getStartClassName() { return "com.cymevel.vcobol.invoke.Invoke"; }
	
	public String getOptionsFileName() { return ".vcoboloptions"; }
}
