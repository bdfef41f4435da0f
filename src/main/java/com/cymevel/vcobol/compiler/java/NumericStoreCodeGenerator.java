/*
 * Generates the Java that stores a computed number into a target. The value is rounded to the
 * target's accuracy, optionally guarded by a size-error test, truncated when the target asks for
 * it, converted to the target's argument type and stored. With a size-error generator,
 * generateCodeStart leaves an else block open, so each call to it must be followed by
 * generateCodeEnd with the same generator.
 */
package com.cymevel.vcobol.compiler.java;

import com.cymevel.vcobol.compiler.Coder;
import com.cymevel.vcobol.compiler.SizeErrorCodeGenerator;
import com.cymevel.vcobol.compiler.WHBoolean;
import com.cymevel.vcobol.compiler.WHNumber;
import com.cymevel.vcobol.compiler.WHNumberStorable;
import com.cymevel.vcobol.compiler.lookup.Lookup;

public class NumericStoreCodeGenerator {

    /**
     * Looked up once in the constructor, so an instance keeps printing to the Coder registered at
     * that time.
     */
    private Coder coder;

    public NumericStoreCodeGenerator() {
        coder = Lookup.getDefault().lookup(Coder.class);
    }

    public void generateCode(WHNumber fn,
                             WHNumberStorable whnv,
                             boolean arithmeticOp,
                             boolean roundUp,
                             SizeErrorCodeGenerator secg) {
        generateCode(fn, whnv, arithmeticOp, roundUp, secg, "");
    }

    public void generateCode(WHNumber fn,
                             WHNumberStorable whns,
                             boolean arithmeticOp,
                             boolean roundUp,
                             SizeErrorCodeGenerator secg,
                             String prefix) {
        generateCodeStart(fn, whns, arithmeticOp, roundUp, secg, prefix);
        generateCodeEnd(secg);
    }

    public void generateCodeStart(WHNumber fn,
                                  WHNumberStorable whns,
                                  boolean arithmeticOp,
                                  boolean roundUp,
                                  SizeErrorCodeGenerator secg) {
        generateCodeStart(fn, whns, arithmeticOp, roundUp, secg, "");
    }

    public void generateCodeStart(WHNumber fn,
                                  WHNumberStorable whns,
                                  boolean arithmeticOp,
                                  boolean roundUp,
                                  SizeErrorCodeGenerator secg,
                                  String prefix) {
        WHNumber result = fn;

        // Rounding comes first, so the size test below sees the value already rounded to the
        // target accuracy.
        result = result.round(whns.getStoreAccuracy(), roundUp);

        if (secg != null) {
            result = result.registerize();

            WHNumber maxValue = whns.getStoreAccuracy().getMaxValue();
            // The absolute value is compared, so overflow is caught in both directions. With a
            // maximum of 999, a result of -1000 gives 1000 > 999 and takes the size-error branch.
            WHBoolean whb = result.abs().greaterThan(maxValue);
            coder.println("if (" + whb.getAsString() + ") {");
            if (secg != null) {
                secg.generateRecordSizeErrorCode();
            }
            // The else branch that holds the store stays open here and is closed by
            // generateCodeEnd.
            coder.println("} else {");
        }

        // The target decides from the arithmeticOp flag whether the value is truncated to its
        // accuracy.
        if (whns.needsTruncation(arithmeticOp)) {
            result = result.truncate(whns.getStoreAccuracy());
        }

        result = result.convert(whns.getArgumentType(), whns.getStoreAccuracy());

        whns.store(result, prefix);
    }

    public void generateCodeEnd(SizeErrorCodeGenerator secg) {
        // Must receive the same generator as the matching start call, or the emitted braces will
        // not balance.
        if (secg != null) {
            coder.println("}");
        }
    }
}
