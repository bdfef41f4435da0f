/*
 * Runs STRING, UNSTRING and INSPECT on alphanumeric items. SPACE and LOW are shared delimiters and
 * replacement values, x builds a space-padded item holding a value, and n gives a fresh
 * three-digit counter starting at 0. The arrays passed to each call are parallel, with one entry
 * per source, receiver or clause.
 */
package com.veltera.types;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.veltera.rts.Factory;

import org.junit.jupiter.api.Test;

/**
 * STRING, UNSTRING and INSPECT as VUDBCCFG reads and writes its INI file with them.
 */
class StringInspectTest {
    private static final PicX SPACE = Factory.getStrLiteral(" ");
    private static final LiteralAll LOW = Factory.getAllLiteral(new byte[] {0});

    private static PicX x(String value, int len) {
        PicX x = Factory.getVarAlphanum(Factory.getMem(len), 0, len, false, null, null, null, "X", false, false);
        x.set(value);
        return x;
    }

    private static NumericVar n() {
        return Factory.getVarDisplayAcu(Factory.getMem(3), 0, 3, false, Factory.getNumLiteral(0, 1, 0, false), null, null, "N", false, 3, 0, false, false, false);
    }

    @Test
    void stringTakesEachSourceUpToItsDelimiterAndMayReadItsTarget() {
        PicX line = x("", 20), dir = x("my dir", 10);
        // "Port=" has no delimiter and is copied whole, while "1234 56" stops at its first space;
        // the rest of the 20 bytes keep their spaces.
        line.string(new CobolVar[] {Factory.getStrLiteral("Port="), x("1234 56", 8)}, new CobolVar[] {null, SPACE}, new boolean[] {false, true}, null);
        assertEquals("Port=1234           ", line.toString());
        PicX q = Factory.getStrLiteral("\"");
        // dir is both a source and the target: it is read as "my" up to its space, and bytes after
        // the four written, "ir    ", keep their old content.
        dir.string(new CobolVar[] {q, dir, q}, new CobolVar[] {null, SPACE, null}, new boolean[] {false, true, false}, null);
        assertEquals("\"my\"ir    ", dir.toString());
    }

    @Test
    void unstringSplitsAtTheDelimiterAndLeavesReceiversPastTheData() {
        PicX name = x("old", 8), value = x("old", 8);
        // "Port=1234" splits at "=" into Port and 1234, each padded to eight bytes.
        x("Port=1234", 12).unstring(new CobolVar[] {Factory.getStrLiteral("=")}, new boolean[] {false}, new CobolVar[] {name, value}, new CobolVar[] {null, null}, new NumericVar[] {null, null}, null, null);
        assertEquals("Port    1234    ", name.toString() + value.toString());
        // With no "=" in "[sec]", all of it goes to name and value keeps 1234 from the previous
        // call.
        x("[sec]", 12).unstring(new CobolVar[] {Factory.getStrLiteral("=")}, new boolean[] {false}, new CobolVar[] {name, value}, new CobolVar[] {null, null}, new NumericVar[] {null, null}, null, null);
        assertEquals("[sec]   1234    ", name.toString() + value.toString());
    }

    @Test
    void inspectReplacesTrailingCountsAndReplacesAll() {
        PicX v = x("a b", 6);
        // Only the trailing spaces become LOW bytes; the space between a and b stays.
        v.inspect(SPACE, LOW);
        assertEquals("a b\0\0\0", v.toString());
        NumericVar size = n();
        v.inspect(new NumericVar[] {size}, new int[] {4}, new CobolVar[] {null}, new CobolVar[] {LOW}, new CobolVar[] {null}, new boolean[] {false});
        v.inspect(new NumericVar[] {size}, new int[] {1}, new CobolVar[] {SPACE}, new CobolVar[] {null}, new CobolVar[] {null}, new boolean[] {false});
        // The counter is not cleared between the two calls, so 4 is the sum of both tallies.
        assertEquals(4, size.toint());
        // Every LOW byte goes back to a space, giving "a b   " again.
        v.inspect(new int[] {1}, new CobolVar[] {LOW}, new CobolVar[] {SPACE}, new CobolVar[] {null}, new CobolVar[] {null}, new boolean[] {false});
        assertEquals("a b   ", v.toString());
        // several clauses scan once from the left: a position taken by one is not counted or
        // replaced by a later one
        NumericVar all = n(), chars = n();
        PicX a = Factory.getStrLiteral("A"), b = Factory.getStrLiteral("B");
        x("AABA", 4).inspect(new NumericVar[] {all, chars}, new int[] {1, 4}, new CobolVar[] {a, null}, new CobolVar[] {null, null}, new CobolVar[] {null, null}, new boolean[] {false, false});
        // In "AABA", ALL "A" takes three positions, leaving only the B for the CHARACTERS clause:
        // 3 and 1.
        assertEquals(3, all.toint());
        assertEquals(1, chars.toint());
        PicX ab = x("AB", 2);
        ab.inspect(new int[] {1, 1}, new CobolVar[] {a, b}, new CobolVar[] {b, Factory.getStrLiteral("C")}, new CobolVar[] {null, null}, new CobolVar[] {null, null}, new boolean[] {false, false});
        // A is replaced by B first; the B made that way is not replaced again, so only the
        // original B becomes C: "BC".
        assertEquals("BC", ab.toString());
    }
}
