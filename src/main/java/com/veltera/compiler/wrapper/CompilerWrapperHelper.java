/*
 * Hooks that a compiler front end supplies to the wrapper: two ways to get a Pcc, plus option
 * marker strings, option key lists, a settings class prefix, a start class name and an options
 * file name.
 */
package com.veltera.compiler.wrapper;

import com.veltera.compiler.Errors;
import com.veltera.compiler.OptionList;
import com.veltera.compiler.Pcc;

import java.io.Reader;
import java.util.List;

public interface CompilerWrapperHelper
{
	/**
	 * Both Pcc methods report problems through the given Errors and may reject the request by
	 * throwing CompilerWrapperException.
	 */
	public Pcc pccRun(String filename,String outDir,OptionList options,Errors errs) throws CompilerWrapperException;
	public Pcc pccAnalyze(String fileName,OptionList options,Errors errs,Reader rotherSource) throws CompilerWrapperException;
	public String get_OPTION_CHECKED();
	public String get_OPTION_NOT_CHECKED();
	public String getProjectSettingsClassPrefix();
	public List getBuildOptionKeys();
	public List getOutlineOptionKeys();
	public String getStartClassName();
	public String getOptionsFileName();
}
