/*
 * Checks how Factory.call finds a program class in the vcobol.code_prefix directory, keeps its
 * instance, cancels it and reloads it. The test writes a small default-package program, compiles
 * it at run time and calls it. It then cancels the program and recompiles it with a different step
 * and a later timestamp to see the new class taken up. The property is cleared in finally so later
 * tests do not see it.
 */
package com.veltera.rts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.veltera.types.NumericVar;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FactoryCallTest {
    /**
     * A default-package program that adds step to its argument BY REFERENCE and counts its calls.
     */
    private static void compile(Path dir, int step) throws Exception {
        Path src = dir.resolve("src/ADDER.java");
        Files.createDirectories(src.getParent());
        // The program keeps its call count in a field, so the returned count shows whether the
        // same instance was reused or a new one was loaded.
        Files.writeString(src, "public class ADDER implements com.veltera.rts.VelteraCall {\n"
            + "  int calls;\n"
            + "  public Object call(Object[] a) {\n"
            + "    com.veltera.types.CobolVar n = (com.veltera.types.CobolVar) a[0];\n"
            + "    n.set(n.toint() + " + step + ");\n"
            + "    return com.veltera.rts.Factory.getNumLiteral(++calls, 1, 0, false);\n"
            + "  }\n"
            + "  public void finalize() {}\n"
            + "  public void perform(int b, int e) {}\n"
            + "}\n");
        // Compiles against the test's class path so the source can see the veltera types; compiler
        // output is discarded, and 0 means success.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, java.io.OutputStream.nullOutputStream(), "-cp", System.getProperty("java.class.path"),
            "-d", dir.toString(), src.toString()));
    }

    private static int call(NumericVar n) throws Exception {
        return ((NumericVar) Factory.call("ADDER", null, new Object[] {n.byRef()})).toint();
    }

    @Test
    void programOnTheCodePrefixIsCalledCancelledAndReloaded(@TempDir Path dir) throws Exception {
        compile(dir, 1);
        System.setProperty("vcobol.code_prefix", dir.toString());
        try {
            NumericVar n = Factory.getVarDisplayAcu(Factory.getMem(4), 0, 4, false, null, null, null, "N", false, 4, 0, false, false, false);
            // The instance is kept between calls: the counts are 1 and then 2, and n goes from 0
            // to 2.
            assertEquals(1, call(n));
            assertEquals(2, call(n));
            assertEquals(2, n.toint());
            // After cancel the next call gets a new instance, so the count starts again at 1 and n
            // reaches 3.
            Factory.cancel("ADDER");
            assertEquals(1, call(n));
            // when modified (the default reload mode): the new class file is taken at the next call
            compile(dir, 10);
            // Moving the timestamp 5 seconds ahead makes the rewritten file count as newer than
            // the loaded one even within the same second.
            dir.resolve("ADDER.class").toFile().setLastModified(System.currentTimeMillis() + 5000);
            // A reloaded instance: the count is 1 again, and n goes from 3 to 13 with the new
            // step.
            assertEquals(1, call(n));
            assertEquals(13, n.toint());
            // A program name that cannot be found raises CallOverflowException.
            assertThrows(CallOverflowException.class, () -> Factory.call("NOSUCH", null, new Object[0]));
        } finally {
            System.clearProperty("vcobol.code_prefix");
        }
    }
}
