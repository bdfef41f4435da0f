/*
 * Drives source generation: it opens the output file, fills the shared default Lookup with the
 * services that code generators fetch by type, then hands the program to whatever
 * CodeGeneratorFactory that Lookup holds. Registration order matters, because later entries are
 * built from earlier ones or read them. The CompilerSettings must already be in the Lookup by the
 * time it is read. Every failure inside the phase leaves as a GeneralErrorException, and the
 * output writer is closed whether generation succeeds or fails.
 */
package com.cymevel.vcobol.compiler;

import com.veltera.compiler.Errors;
import com.veltera.compiler.GeneralErrorException;
import com.veltera.compiler.OptionList;
import com.veltera.compiler.Pcc;
import com.veltera.compiler.phases.Phases;
import com.veltera.rts.Config;
import com.cymevel.vcobol.compiler.datamodel.ItemFormulaCache;
import com.cymevel.vcobol.compiler.java.DebugCobolProgramCodeGenerator;
import com.cymevel.vcobol.compiler.lookup.ConcreteItem;
import com.cymevel.vcobol.compiler.lookup.Lookup;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Set;

public abstract class AbstractVCobolPhases
implements Phases
{
    public AbstractVCobolPhases(OptionList compilerOptions)
    {
    }

    /**
     * Can be overridden in subclasses to populate the Lookup used during compilation.
     */
    protected void populateLookup(Lookup lookup)
    {
        // An override replaces this registration unless it calls the superclass method.
        lookup.addItem(ConcreteItem.create(MiscellaneousInformation.class, new MiscellaneousInformation()));
    }
    
    /**
     * The value is appended after a dot, so "java" for class PAYROLL gives PAYROLL.java.
     */
    protected abstract String getGeneratedSourceFileSuffix();
    
    /**
     * Generates the program source code.
     */
    @Override
    public final void generateSourceCode(Pcc pcc) throws GeneralErrorException
    {
        // Opened before the try block, so a failure to open leaves as error 39 with no writer to
        // close.
        PrintWriter pw = openGeneratedSourceFile(pcc);
        try {
            Lookup lookup = Lookup.getDefault();
            // The compiler's own Errors object is registered, so generators report into the same
            // list that the thrown exceptions are given.
            lookup.addItem(ConcreteItem.create(Errors.class, pcc.getErrors()));
            populateLookup(lookup);
            
            lookup.addItem(ConcreteItem.create(ItemFormulaCache.class, new ItemFormulaCache()));
        
            // Assumes a CompilerSettings entry is already in the default Lookup. The optimizations
            // read here choose the BlockOptimizer and decide whether labels are pruned.
            CompilerSettings settings = Lookup.getDefault().lookup(CompilerSettings.class);
            Set<Optimization> optimizations = settings.getOptimizations();

            lookup.addItem(ConcreteItem.create(CompilationContext.class, new CompilationContextImpl()));
            // The Coder writes into the file opened above. Registers is built from that Coder, so
            // this line must come first. The Coder looks Registers up only when it prints, which
            // is why it can be registered before Registers exists.
            lookup.addItem(ConcreteItem.create(Coder.class, new CodeGenerationContextImpl(lookup, pw)));
            lookup.addItem(ConcreteItem.create(Registers.class, new RegistersImpl(lookup.lookup(Coder.class))));
            lookup.addItem(ConcreteItem.create(
                DebugCobolProgramCodeGenerator.class,
                  new DebugCobolProgramCodeGenerator()));
            
            // UNREACHABLE_CODE is present unless extended debug (-dx) is on, so -dx builds get the
            // non-optimizing BlockOptimizer.
            if (optimizations.contains(Optimization.UNREACHABLE_CODE)) {
                lookup.addItem(ConcreteItem.create(
                    BlockOptimizer.class, new OptimizingBlockOptimizer()));
            } else {
                lookup.addItem(ConcreteItem.create(
                    BlockOptimizer.class, new NonOptimizingBlockOptimizer()));
            }
            
            DebugCobolProgramCodeGenerator dcpcg = 
                Lookup.getDefault().lookup(DebugCobolProgramCodeGenerator.class);
            // Paragraphs are recorded from the program before any labels are removed below.
            dcpcg.recordParagraphs(pcc);
            if (optimizations.contains(Optimization.UNNECESSARY_LABEL_REMOVAL)) {
                RestructureOptimizations ro = new RestructureOptimizations();
                ro.removeUnnecessaryLabels(pcc);
            }
            
            // Generation proper; everything it looks up by type has been registered by this point.
            lookup.lookup(CodeGeneratorFactory.class).invokeGenerator(pcc);
        }
        catch (FeatureNotYetSupportedException e) {
            // Both unsupported-feature exceptions map to error 19 and carry the offending token;
            // other compiler failures map to error 61.
            dumpThrowableIfNecessary(e);
            throw new GeneralErrorException(19,4, e.getToken(), e.getMessage(), pcc.getErrors());
        }
        catch (FeatureNotSupportedException e) {
            dumpThrowableIfNecessary(e);
            throw new GeneralErrorException(19,4,e.getToken(), e.getMessage(), pcc.getErrors());
        }
        catch (WHCompilerException e) {
            dumpThrowableIfNecessary(e);
            Throwable cause = e.getCause();
            // A GeneralErrorException wrapped as the cause is rethrown unchanged, so its own error
            // number is kept.
            if (cause != null && cause instanceof GeneralErrorException)
                throw (GeneralErrorException) cause;
            throw new GeneralErrorException(61, 4, e.getToken(), e.getMessage(), pcc.getErrors());
        }
        catch (Exception e) {
            dumpThrowableIfNecessary(e);
            // Any other exception, runtime ones included, becomes error 61 with the exception
            // attached and no token.
            throw new GeneralErrorException(61, 4, 0, 0, "", "", e, pcc.getErrors());
        }
        finally {
            pw.close();
        }

    }

    private void dumpThrowableIfNecessary(Throwable t) {
        // Stack traces are printed only when the runtime property ".compiler.internal.error.stack"
        // is true; it defaults to false.
        if (Config.getProperty(".compiler.internal.error.stack", false))
            t.printStackTrace();
    }

    private PrintWriter openGeneratedSourceFile(Pcc pcc) throws GeneralErrorException {
        File path = pcc.getGeneratedSourceDirectory();
        try {
            // The file goes in the generated source directory, and its absolute path is stored in
            // pcc as the program name.
            File outputFile = new File(path, pcc.getClassName()+"."+getGeneratedSourceFileSuffix());
            pcc.setProgName(outputFile.getAbsolutePath());
            return new PrintWriter(new BufferedWriter(new FileWriter(outputFile)));
        } catch (IOException ex) {
            throw new GeneralErrorException(39,4,0,0,pcc.getClassName(),pcc.getTokenManager().getFileName(),ex, pcc.getErrors());
        }
    }
    
}
