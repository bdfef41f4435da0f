/*
 * Shared base for these library routines. It writes the 12-byte feedback area, converts between
 * yyyymmdd integers and Lilian day numbers, and validates a year, month and day, throwing
 * CEEException with severity 3 on the first bad field. The date conversions are static and rely on
 * the two month tables and the Gregorian leap-year rule. The feedback helpers ignore a null chunk,
 * so callers may omit feedback.
 */
package com.cymevel.vcobol.library;

import com.cymevel.vcobol.memory.Chunk;

import java.text.SimpleDateFormat;

public abstract class CEEBase extends LibraryRoutine {
    protected final static long RET_SUCCESS = 0;
    protected final static long RET_ERROR = 1;
    
    /**
     * Pattern for 17-digit timestamps: four-digit year, then month, day, hours, minutes, seconds
     * and milliseconds.
     */
    protected final static SimpleDateFormat FULL_FORMAT = new SimpleDateFormat("yyyyMMddHHmmssSSS");

    protected final void setFeedbackSeverity(Chunk feedback, int offset, int severity)
    {
        if(feedback != null)
            feedback.put_Int_C4S2(offset, severity);
    }

    protected final void setFeedbackMessageNumber(Chunk feedback, int offset, int messageNumber)
    {
        if(feedback != null)
            feedback.put_Int_C4S2(offset + 2, messageNumber);
    }

    protected final void initializeFeedback(Chunk feedback, int offset) {
        if(feedback != null)
            feedback.fillSmall(offset, 12, (byte)0);
    }

    /**
     * Row i holds the days in the first i months; column 0 is for common years and column 1 for
     * leap years, matching the 0 or 1 returned by isLeapYear.
     */
    private final static int[][] CUMULATIVE_DAYS_IN_MONTH = {
        {0, 0},
        {31, 31},
        {59, 60},
        {90, 91},
        {120, 121},
        {151, 152},
        {181, 182},
        {212, 213},
        {243, 244},
        {273, 274},
        {304, 305},
        {334, 335},
        {365, 366}
    };

    /**
     * Month lengths indexed by the 1-based month, with row 0 unused and the same common and leap
     * columns.
     */
    static final int[][] daysInMonth = {
        {0, 0},
        {31, 31},
        {28, 29},
        {31, 31},
        {30, 30},
        {31, 31},
        {30, 30},
        {31, 31},
        {31, 31},
        {30, 30},
        {31, 31},
        {30, 30},
        {31, 31}
    };

    private static int isLeapYear(int year) {
        // Returns 1 or 0 so the result can index the tables' leap column: a year is leap when
        // divisible by 4 but not by 100, or when divisible by 400.
        return ((((year % 4) == 0) && ((year % 100) != 0))
            || ((year % 400) == 0)) ? 1 : 0;
    }

    private static int nleaps(int year) {
        // Counts the leap years from year 1 through year; for example, 1200 gives 300 - 12 + 3 =
        // 291.
        return (year / 4) - (year / 100) + (year / 400);
    }

    public static int date2Lilian(int date) {
        // Any value below 15821015 is rejected by returning 0.
        if (date < 15821015) {
            return 0;
        }
        int year = date / 10000;
        // Subtracting 12010100 counts years from 1201 and makes the month zero-based: for a 15
        // March value the remainder ends in 0215, so months is 2 and days is 15, and a leap year
        // takes 60 days before March from the table.
        int sinceStartOf1201 = date - 12010100;
        int years = sinceStartOf1201 / 10000;
        int monthsAndDays = sinceStartOf1201 % 10000;
        int months = monthsAndDays / 100;
        // A month field of 13 or more rolls whole years forward before the table lookup.
        years = years + (months / 12);
        months %= 12;
        int days = monthsAndDays % 100;
        int leap = isLeapYear(year);
        int monthDays = CUMULATIVE_DAYS_IN_MONTH[months][leap];
        int leaps = (years / 4) - (years / 100) + (years / 400);
        return (years * 365) + leaps + monthDays + days - 139444;
    }

    public static int lilian2Date(int lilian) {
        if (lilian < 1) {
            return 0;
        }
        lilian += 139444;
        // Dividing by 365.2425, the average Gregorian year length, estimates the full years
        // elapsed since 1200; the checks below adjust that estimate by one year in either
        // direction.
        int numCompleteYears = (int) (lilian / 365.2425);
        int lowerBoundYear = numCompleteYears + 1200;
        int leapDays = nleaps(lowerBoundYear) - nleaps(1200);
        int yearDays = (numCompleteYears * 365) + leapDays;
        int dayOfYear = lilian - yearDays;
        ++lowerBoundYear;
        // The estimate of complete years can be one too many (31 December of a leap year).
        if (dayOfYear < 1) {
            --lowerBoundYear;
            dayOfYear += 365 + isLeapYear(lowerBoundYear);
        }
        // If the estimate fell short, the day count runs past the end of the year and is carried
        // into the next year.
        int bound = 365 + isLeapYear(lowerBoundYear);
        if (dayOfYear > bound) {
            ++lowerBoundYear;
            dayOfYear -= bound;
        }
        int month = 99;
        int day = 99;
        int leap = isLeapYear(lowerBoundYear);
        // The first month whose cumulative total reaches dayOfYear is the answer, and the day is
        // what remains after the previous month's total.
        for (int i = 1; i < CUMULATIVE_DAYS_IN_MONTH.length; ++i) {
            if (dayOfYear <= CUMULATIVE_DAYS_IN_MONTH[i][leap]) {
                month = i;
                day = dayOfYear - CUMULATIVE_DAYS_IN_MONTH[i - 1][leap];
                break;
            }
        }
        // The year, month and day are packed back into a single yyyymmdd integer.
        return lowerBoundYear * 10000 + month * 100 + day;
    }

    /**
     * Fields are checked in the order year, month, day, so only the first failing field is
     * reported. Day limits come from daysInMonth, so 29 February passes only in leap years.
     */
    protected void checkDate(int year, int month, int day) throws CEEException {
        if ((year < 1582) || (year > 9999)) {
            //Year is less than 1582 or greater than 9999
            throw new CEEException(3, 2514);
        }
        if ((month < 1) || (month > 12)) {
            //Month is less than 1 or greater than 12
            throw new CEEException(3, 2517);
        }

        int daysForMonth = daysInMonth[month][isLeapYear(year)];
        if ((day < 1) || (day > daysForMonth)) {
            //Invalid day.
            throw new CEEException(3, 2511);
        }
    }
}
