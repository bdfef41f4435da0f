package com.veltera.compiler.bincode;

import com.veltera.compiler.OptionList;

import java.io.File;
import java.util.List;

/**
 * Compiles a generated Java source into the output directory (-od=), with the class path the
 * compiler runs on.
 */
public abstract class AbstractJavaCompiler {

	protected final OptionList optionList;

	public AbstractJavaCompiler(OptionList optionList) {
		this.optionList = optionList;
	}

	/** The task that compiles sourceUnit, a .java file. */
	protected abstract Callable getCompilationTaskImpl(String sourceUnit);

	protected void addCompilerOptions(List<String> options) {
		String od = optionList.getOption("-od=");
		if (od != null && od.length() > 0) {
			options.add("-d");
			options.add(new File(od).getAbsolutePath());
		}
		options.add("-classpath");
		options.add(System.getProperty("java.class.path"));
		options.add("-nowarn");
	}
}
