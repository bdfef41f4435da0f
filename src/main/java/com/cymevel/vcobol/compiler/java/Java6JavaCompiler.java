/*
 * Compiles a generated Java source file with the JDK system compiler obtained from ToolProvider.
 * getCompilationTaskImpl collects options from the base class and returns a Callable. When called,
 * the Callable checks that a compiler exists, validates each option, appends the source path and
 * runs the compiler, returning the compiler's exit code.
 */
package com.cymevel.vcobol.compiler.java;

import com.veltera.compiler.OptionList;
import com.veltera.compiler.bincode.AbstractJavaCompiler;
import com.veltera.compiler.bincode.BinaryCodeGeneratorException;
import com.veltera.compiler.bincode.Callable;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

public class Java6JavaCompiler extends AbstractJavaCompiler {
    private final static ResourceBundle BUNDLE = ResourceBundle.getBundle("com.cymevel.vcobol.compiler.java.resources");

    private final JavaCompiler j61Compiler;

    public Java6JavaCompiler(OptionList optionList) {
        super(optionList);
        // getSystemJavaCompiler returns null when no compiler is available. The null check happens
        // inside call(), so construction itself does not fail for that reason.
        this.j61Compiler = ToolProvider.getSystemJavaCompiler();
    }

    @Override
    protected Callable getCompilationTaskImpl(final String sourceUnit) {

        final List<String> options = new ArrayList<String>();
        addCompilerOptions(options);

        return new Callable() {
            @Override
            public Object call() throws Exception {
                if (j61Compiler == null)
                    throw new BinaryCodeGeneratorException(BUNDLE.getString("java.compiler.not.found"));

                // Validate the options passed by
                int extraValues = 0;
                for (String opt : options) {
                    if (extraValues > 0) {
                        extraValues--;
                        continue;
                    }

                    // check if there are any optionValues
                    extraValues = j61Compiler.isSupportedOption(opt);
                    if (extraValues < 0) {
                        throw new BinaryCodeGeneratorException(MessageFormat.format(
                                BUNDLE.getString("java.compiler.unsupported.option"), opt));
                    }
                }

                // The source path is added after validation, so it is never checked as an option.
                options.add(sourceUnit);
                String[] optionArr = options.toArray(new String[0]);
                // Null streams make the tool use System.in, System.out and System.err; by the
                // JavaCompiler contract the result is 0 on success.
                return j61Compiler.run(null, null, null, optionArr);
            }
        };
    }

}
