/*
 * Binds a numeric-edited field held in a Chunk region to the runtime's numeric interface. num()
 * reads the edited text back as a number with functionNumvalC, and set(CobolNum) formats a value
 * into the region with store_SFD160_AsNumericEdited. Both paths read the same formatting state,
 * which the constructor fixes once, and the region and digit counts passed to the superclass.
 */
package com.cymevel.vcobol.bridge;

import com.veltera.types.CobolNum;
import com.cymevel.vcobol.VCobolRuntime;
import com.cymevel.vcobol.memory.Chunk;

import java.math.RoundingMode;

public class BridgeICobolVarNumericEdited extends BridgeINumericVar {

    private final String formatString;
    private final byte decimalPointPosition;
    /**
     * Used both as the currency character when parsing and, read as unsigned, as the char when
     * storing.
     */
    private final byte currencySymbol;
    private final boolean decimalPointIsComma;
    /**
     * Only the store path reads this flag; num() parses whatever bytes are present.
     */
    private final boolean blankWhenZero;

    public BridgeICobolVarNumericEdited(Chunk ch, int off, int len, int prec, int scale, String formatString, byte pcurrencySymbol, boolean pdecimalPointIsComma, boolean pblankWhenZero) {
        super(ch, off, len, prec, scale);
        this.formatString = formatString;
        // indexOf gives -1 when the format lacks the decimal character; "ZZ9.99" with a period
        // gives 3.
        if (pdecimalPointIsComma) {
            // A negative position stays -1 after the byte cast.
            decimalPointPosition = (byte) formatString.indexOf(',');
        } else {
            decimalPointPosition = (byte) formatString.indexOf('.');
        }
        currencySymbol = pcurrencySymbol;
        decimalPointIsComma = pdecimalPointIsComma;
        blankWhenZero = pblankWhenZero;
    }

    @Override
    public int getType() {
        // Replaces the value 22 that the base class returns.
        return 0;
    }

    @Override
    public CobolNum num() {
        // Parsed by functionNumvalC, then truncated toward zero to scale: with scale 2, 12.349
        // becomes 12.34 and -12.349 becomes -12.34.
        return new CobolNum(
                VCobolRuntime.functionNumvalC(
                        chunk,
                        offset,
                        length,
                        currencySymbol,
                        decimalPointIsComma
                ).setScale(scale, RoundingMode.DOWN)
        );
    }


    @Override
    public boolean set(CobolNum value) {
        // precision - scale is the integer digit count, so precision 7 and scale 2 leave 5.
        // Returns false.
        VCobolRuntime.store_SFD160_AsNumericEdited(
                value.bigDecimalValue(),
                chunk, offset,
                length,
                precision - scale,
                scale,
                decimalPointPosition,
                formatString,
                (char) (currencySymbol & 0xFF),
                decimalPointIsComma,
                blankWhenZero);
        return false;
    }
}
