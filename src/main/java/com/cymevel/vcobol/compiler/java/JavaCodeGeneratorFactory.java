/*
 * Registers the Java target's code generator for each compiler node class, keyed by the node's
 * Class, after the base factory has filled the same map. Each entry gets a freshly constructed
 * generator. Arithmetic, PERFORM and identification-division generators come from the shared
 * compiler package, and file and sort verbs come from the iowrapper package. The remaining
 * generators come from this package. ExitCodeGenerator, GenerateCodeGenerator and
 * InitiateCodeGenerator keep no fields and fetch the Coder from Lookup on each call, so one
 * instance per class can serve every node of its kind.
 */
package com.cymevel.vcobol.compiler.java;

import com.veltera.compiler.Accept;
import com.veltera.compiler.Add;
import com.veltera.compiler.Alter;
import com.veltera.compiler.Block;
import com.veltera.compiler.Call;
import com.veltera.compiler.Cancel;
import com.veltera.compiler.Close;
import com.veltera.compiler.CobolProgram;
import com.veltera.compiler.Compute;
import com.veltera.compiler.Delete;
import com.veltera.compiler.Display;
import com.veltera.compiler.Divide;
import com.veltera.compiler.EmbeddedStatement;
import com.veltera.compiler.Entry;
import com.veltera.compiler.Evaluate;
import com.veltera.compiler.Exec;
import com.veltera.compiler.ExecSql;
import com.veltera.compiler.Exit;
import com.veltera.compiler.Generate;
import com.veltera.compiler.Goback;
import com.veltera.compiler.IdentificationDivision;
import com.veltera.compiler.Initiate;
import com.veltera.compiler.Inspect;
import com.veltera.compiler.Multiply;
import com.veltera.compiler.NextSentence;
import com.veltera.compiler.NextSentenceBlock;
import com.veltera.compiler.NoExec;
import com.veltera.compiler.Open;
import com.veltera.compiler.Paragraph;
import com.veltera.compiler.Perform;
import com.veltera.compiler.ProcedureDivision;
import com.veltera.compiler.Read;
import com.veltera.compiler.Release;
import com.veltera.compiler.Return;
import com.veltera.compiler.Rewrite;
import com.veltera.compiler.Search;
import com.veltera.compiler.Set;
import com.veltera.compiler.Sort;
import com.veltera.compiler.Start;
import com.veltera.compiler.Stop;
import com.veltera.compiler.Strings;
import com.veltera.compiler.Subtract;
import com.veltera.compiler.Suppress;
import com.veltera.compiler.Terminate;
import com.veltera.compiler.Transform;
import com.veltera.compiler.Unlock;
import com.veltera.compiler.Unstring;
import com.veltera.compiler.Use;
import com.veltera.compiler.Write;
import com.veltera.compiler.Xml;
import com.cymevel.vcobol.compiler.AddCodeGenerator;
import com.cymevel.vcobol.compiler.BaseCodeGeneratorFactory;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.DivideCodeGenerator;
import com.cymevel.vcobol.compiler.IdentificationDivisionCodeGenerator;
import com.cymevel.vcobol.compiler.MultiplyCodeGenerator;
import com.cymevel.vcobol.compiler.PerformCodeGenerator;
import com.cymevel.vcobol.compiler.SubtractCodeGenerator;
import com.cymevel.vcobol.compiler.java.iowrapper.CloseCodeGenerator;
import com.cymevel.vcobol.compiler.java.iowrapper.DeleteCodeGenerator;
import com.cymevel.vcobol.compiler.java.iowrapper.OpenCodeGenerator;
import com.cymevel.vcobol.compiler.java.iowrapper.ReadCodeGenerator;
import com.cymevel.vcobol.compiler.java.iowrapper.ReleaseCodeGenerator;
import com.cymevel.vcobol.compiler.java.iowrapper.ReturnCodeGenerator;
import com.cymevel.vcobol.compiler.java.iowrapper.RewriteCodeGenerator;
import com.cymevel.vcobol.compiler.java.iowrapper.SortCodeGenerator;
import com.cymevel.vcobol.compiler.java.iowrapper.StartCodeGenerator;
import com.cymevel.vcobol.compiler.java.iowrapper.UnlockCodeGenerator;
import com.cymevel.vcobol.compiler.java.iowrapper.WriteCodeGenerator;

import java.util.Map;

public class JavaCodeGeneratorFactory extends BaseCodeGeneratorFactory {

    @Override
    protected final void initializeGenerators(final Map<Class, CodeGenerator> generatorsMap) {
        // The base registration runs first, so this method's entries are added to the same map
        // after whatever the base put there.
        super.initializeGenerators(generatorsMap);
        // CobolProgram, ProcedureDivision, Paragraph and Block use generators from this package,
        // while IdentificationDivision uses the shared one from the compiler package.
        put(generatorsMap, CobolProgram.class, new CobolProgramCodeGenerator());
        put(generatorsMap, ProcedureDivision.class, new ProcedureDivisionCodeGenerator());
        put(generatorsMap, IdentificationDivision.class, new IdentificationDivisionCodeGenerator());
        put(generatorsMap, Paragraph.class, new ParagraphCodeGenerator());
        put(generatorsMap, Block.class, new BlockCodeGenerator());
        put(generatorsMap, Display.class, new DisplayCodeGenerator());
        // Perform uses the shared generator. ExitCodeGenerator, registered below, reads the
        // enclosing Perform node's deferred method id to choose between a loop jump and a return
        // code.
        put(generatorsMap, Perform.class, new PerformCodeGenerator());
        // ExitCodeGenerator also constructs its own GobackCodeGenerator for EXIT PROGRAM instead
        // of using this registered instance.
        put(generatorsMap, Goback.class, new GobackCodeGenerator());
        // The four arithmetic verbs share generators from the compiler package rather than
        // Java-specific ones.
        put(generatorsMap, Add.class, new AddCodeGenerator());
        put(generatorsMap, Subtract.class, new SubtractCodeGenerator());
        put(generatorsMap, Multiply.class, new MultiplyCodeGenerator());
        put(generatorsMap, Divide.class, new DivideCodeGenerator());
        // JavaCallCodeGenerator extends AbstractCallCodeGenerator and supplies the Java-specific
        // text for CALL.
        put(generatorsMap, Call.class, new JavaCallCodeGenerator());
        put(generatorsMap, EmbeddedStatement.class, new EmbeddedStatementCodeGenerator());
        put(generatorsMap, Entry.class, new EntryCodeGenerator());
        put(generatorsMap, Exit.class, new ExitCodeGenerator());
        put(generatorsMap, Inspect.class, new InspectCodeGenerator());
        put(generatorsMap, Stop.class, new StopCodeGenerator());
        put(generatorsMap, Use.class, new UseCodeGenerator());
        put(generatorsMap, NextSentence.class, new NextSentenceCodeGenerator());
        put(generatorsMap, NextSentenceBlock.class, new NextSentenceBlockCodeGenerator());
        // NextSentenceBlock.End is a Class distinct from NextSentenceBlock, so it is keyed
        // separately with its own generator.
        put(generatorsMap, NextSentenceBlock.End.class, new NextSentenceBlockEndCodeGenerator());
        put(generatorsMap, Evaluate.class, new EvaluateCodeGenerator());
        // Strings nodes are handled by StringCodeGenerator, whose name differs from the node
        // class.
        put(generatorsMap, Strings.class, new StringCodeGenerator());
        put(generatorsMap, Compute.class, new ComputeCodeGenerator());
        put(generatorsMap, Accept.class, new AcceptCodeGenerator());
        put(generatorsMap, Cancel.class, new CancelCodeGenerator());
        put(generatorsMap, Set.class, new SetCodeGenerator());
        put(generatorsMap, Transform.class, new TransformCodeGenerator());
        put(generatorsMap, Search.class, new SearchCodeGenerator());
        put(generatorsMap, Unstring.class, new UnstringCodeGenerator());
        put(generatorsMap, Exec.class, new ExecCodeGenerator());
        put(generatorsMap, ExecSql.class, new ExecSqlCodeGenerator());
        put(generatorsMap, Alter.class, new AlterCodeGenerator());
        put(generatorsMap, NoExec.class, new NoExecGenerator());

        // All eleven file and sort verbs from here to Return use generators from the iowrapper
        // package.
        put(generatorsMap, Open.class, new OpenCodeGenerator());
        put(generatorsMap, Close.class, new CloseCodeGenerator());
        put(generatorsMap, Write.class, new WriteCodeGenerator());
        put(generatorsMap, Rewrite.class, new RewriteCodeGenerator());
        put(generatorsMap, Read.class, new ReadCodeGenerator());
        put(generatorsMap, Delete.class, new DeleteCodeGenerator());
        put(generatorsMap, Start.class, new StartCodeGenerator());
        put(generatorsMap, Unlock.class, new UnlockCodeGenerator());
        put(generatorsMap, Sort.class, new SortCodeGenerator());
        put(generatorsMap, Release.class, new ReleaseCodeGenerator());
        put(generatorsMap, Return.class, new ReturnCodeGenerator());
        // Initiate and Generate use the generators in this package that emit initiate(...) and
        // generate(...) calls on the report object.
        put(generatorsMap, Initiate.class, new InitiateCodeGenerator());
        put(generatorsMap, Generate.class, new GenerateCodeGenerator());
        put(generatorsMap, Terminate.class, new TerminateCodeGenerator());
        put(generatorsMap, Suppress.class, new SuppressCodeGenerator());
        put(generatorsMap, Xml.class, new XmlCodeGenerator());
    }

}
