/*
 * Builds record layouts with CobolVarHelper's chained declarations and checks the bytes through
 * the whole record and by field name. Each declaration takes the next offset, unless redefines or
 * renames places it over an earlier field.
 */
package com.veltera.java;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.veltera.rts.Factory;
import com.veltera.rts.ICobolVar;
import com.veltera.types.CobolNum;
import com.veltera.types.CobolVar;

import org.junit.jupiter.api.Test;

class CobolVarHelperTest {
    private static ICobolVar num(long v) {
        return Factory.getNumLiteral(v, 1, 0, false);
    }

    @Test
    void declaresRecordAndReadsFieldsByName() {
        CobolVarHelper h = new CobolVarHelper("REC", 0)
            .picX("CODE", 4).value(Factory.getStrLiteral("1234"))
            .pic9("CODE-N", 4, 0).redefines("CODE")
            .picS9("AMOUNT", 3, 2).value(Factory.getNumLiteral(-12345, 3, 2, false))
            .picS9Comp3("PACKED", 5, 2)
            .group("LINES").occurs(3).picX("LINE", 2).endGroup()
            .pic9("STATUS", 1, 0).value(num(0))
            .condName("DONE", num(0), new ICobolVar[] {num(1)}, new ICobolVar[] {num(5), num(9)});

        CobolVar rec = (CobolVar) h.get();
        assertEquals(20, rec.getLength());
        assertEquals(1234, h.getNum("CODE-N").num().intValue());
        assertEquals("-123.45", h.getNum("AMOUNT").num().toString());

        h.get("CODE").set("9876");
        assertEquals(9876, h.getNum("CODE-N").toint());
        h.getNum("PACKED").set(CobolNum.noo(-125, 1));
        // Seven digits 0000125 followed by the sign nibble D fill the four bytes.
        assertArrayEquals(new byte[] {0x00, 0x01, 0x25, 0x0D}, h.get("PACKED").getBytes());
        ((CobolVar) h.get("LINE")).at(2).set("BB");
        // LINES starts at offset 4+5+4 = 13, and at(2) is the second two-byte entry, at 15–16.
        assertEquals("  BB  ", rec.toString().substring(13, 19));

        h.get("STATUS").set(7);
        // STATUS is the last byte, so setting it leaves CODE and AMOUNT in the first nine bytes as
        // they were.
        assertEquals("98761234u", rec.toString().substring(0, 9));
    }

    @Test
    void redefiningTableAndRenameTakeNoRoomOfTheirOwn() {
        CobolVarHelper h = new CobolVarHelper("TREC", 0)
            .picX("A", 6).picX("B", 2).occurs(3).redefines("A").picX("C", 2);
        CobolVar rec = (CobolVar) h.get();
        // 8 = A 6 + C 2, because B's 3×2 bytes lie over A.
        assertEquals(8, rec.getLength());
        h.get("C").set("CC");
        // C follows A at offset 6.
        assertEquals("      CC", rec.toString());

        // The group takes 2+3 = 5 bytes, and R, which renames GB, adds none.
        h = new CobolVarHelper("GREC", 0).group("G").picX("GA", 2).picX("GB", 3).endGroup().renames("R", "GB", null);
        rec = (CobolVar) h.get();
        assertEquals(5, rec.getLength());
        rec.set("xxYYY");
        // GB is bytes 2–4 of "xxYYY", and R reads the same bytes.
        assertEquals("YYY", h.get("R").toString());
    }
}
