/*
 * Checks intrinsic functions of Functions on items and numbers made by Factory: conversions, case
 * mapping, date arithmetic with its results for invalid input, the current date's time-zone offset
 * and the compiled-info text. The tests that change the default Locale or TimeZone restore it in
 * finally, so other tests see the JVM defaults.
 */
package com.veltera.rts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.types.CobolNum;
import com.veltera.types.NumericVar;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class FunctionsTest {
    @Test
    void intrinsicFunctionsOnFactoryItems() {
        NumericVar date = Factory.getVarDisplayAcu(Factory.getMem(8), 0, 8, false, Factory.getNumLiteral(20000101, 8, 0, false),
            null, null, "D", false, 8, 0, false, false, false);
        // INTEGER-OF-DATE counts days with 1601-01-01 as day 1, so 2000-01-01 is day 145732.
        assertEquals(145732, Functions.integerOfDate(date.num()).toint());
        assertEquals("ABC1", Functions.upperCase(Factory.getStrLiteral("abC1")).toString());
        assertEquals(-12.5, Functions.numVal(Factory.getStrLiteral(" 12.50- ")).todouble());
        // MOD takes the sign of the divisor: -11 mod 5 is 4, not -1.
        assertEquals(4, Functions.mod(CobolNum.noo(-11, 0), CobolNum.noo(5, 0)).toint());
        // The second literal is 75 with one decimal, 7.5, which is above 3 and keeps its decimal
        // in the result.
        assertEquals("7.5", Functions.max(new NumericVar[] {Factory.getNumLiteral(3, 1, 0, false),
            Factory.getNumLiteral(75, 1, 1, false)}).num().toString());
        // In "1 2" a space after a digit is allowed, but the digit after it, at position 3, is
        // not.
        assertEquals(3, Functions.testNumVal(Factory.getStrLiteral("1 2")).toint());
        // Sixteen digits of date and time followed by a signed four-digit offset.
        assertTrue(Functions.currentDate().toString().matches("\\d{16}[+-]\\d{4}"));
    }

    @Test
    void caseFunctionsMapEachCharacterWhateverTheLocale() {
        Locale saved = Locale.getDefault();
        Locale.setDefault(new Locale("tr"));
        try {
            // ß and ÿ stay as they are, since their upper-case forms are not single Latin-1
            // characters, and the Turkish rules for i must not apply.
            assertEquals("STRAßE \u00ffQUIT", Functions.upperCase(Factory.getStrLiteral("straße \u00ffquit")).toString());
            assertEquals("quit", Functions.lowerCase(Factory.getStrLiteral("QUIT")).toString());
        } finally {
            Locale.setDefault(saved);
        }
    }

    private static CobolNum num(long n) {
        return Factory.getNumLiteral(n, 8, 0, false).num();
    }

    @Test
    void dateFunctionsGiveZeroForAnInvalidArgument() {
        // February 30 and month 13 are not dates, and 2023 has no day 366; each gives 0.
        assertEquals(0, Functions.integerOfDate(num(20230230)).toint());
        assertEquals(0, Functions.integerOfDate(num(20231301)).toint());
        assertEquals(0, Functions.integerOfDay(num(2023366), false).toint());
        // 3067671 is the last valid day, 9999-12-31; one more gives 0 from both functions.
        assertEquals(99991231, Functions.dateOfInteger(num(3067671)).toint());
        assertEquals(0, Functions.dateOfInteger(num(3067672)).toint());
        assertEquals(0, Functions.dayOfInteger(num(3067672), false).toint());
    }

    @Test
    void currentDateGivesTheOffsetWithDaylightSavingTime() {
        TimeZone saved = TimeZone.getDefault();
        // at any date one of the two keeps daylight saving time (Sydney in December: +1100)
        TimeZone zone = Stream.of("Australia/Sydney", "Europe/Paris").map(TimeZone::getTimeZone)
            .filter(z -> z.inDaylightTime(new Date())).findFirst().get();
        TimeZone.setDefault(zone);
        try {
            // getOffset includes daylight saving time, so +660 minutes, for example, gives
            // "+1100", the text expected after the 16 digits.
            int minutes = zone.getOffset(System.currentTimeMillis()) / 60000;
            assertEquals(String.format("%+03d%02d", minutes / 60, minutes % 60), Functions.currentDate().toString().substring(16));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    void compiledInfoOfAClassThatCannotBeMade() {
        // The function reports a class it cannot instantiate by its class file name followed by
        // Unknown file type.
        assertEquals("AbstractList.class: Unknown file type", Functions.compiledInfo(java.util.AbstractList.class).toString());
    }
}
