/*
 * Implements the runtime side of intrinsic functions: date arithmetic, clock strings, text and
 * length functions, ordering and statistics, number-base conversions, math, and code-page
 * conversion between PicN and PicX. Each public method reads its arguments through CobolNum or
 * CobolVar accessors and returns a new literal, so arguments are never written to. Date work runs
 * through toJulian and fromJulian, which count days with 1601-01-01 as day 1, and the clock
 * functions all read the time from CurrentDate.get(). The random generator is the only mutable
 * state; it lives in one Functions instance per VelteraSystem, reached through get(). CCSIDs is
 * filled once in the static block and read by the codePage overloads of displayOf and nationalOf.
 */
package com.veltera.rts;

import com.veltera.types.CobolNum;
import com.veltera.types.CobolVar;
import com.veltera.types.NumericVar;
import com.veltera.types.Pic1;
import com.veltera.types.Pic9Comp_5;
import com.veltera.types.PicN;
import com.veltera.types.PicX;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 *  INTRINSIC FUNCTIONS RTS 
 */
public class Functions
	implements
		RuntimeErrorsNumbers
{
	/**
	 * This map stores the CCSID - Encoding converter table.
	 */
	public static final Map<Integer, String> CCSIDs; 
	// carico alcuni CCSID
	static { 
		// Keys are CCSID numbers and values are Java charset names. The codePage overloads of
		// displayOf and nationalOf look up a number here, and they fall back to their default
		// conversion when the CCSID is not listed or the JVM lacks the charset.
		HashMap<Integer, String> m = new HashMap<>();
		m.put(Integer.valueOf(37), "IBM037");
		m.put(Integer.valueOf(273), "IBM273");
		m.put(Integer.valueOf(277), "IBM277");
		m.put(Integer.valueOf(278), "IBM278");
		m.put(Integer.valueOf(280), "IBM280");
		m.put(Integer.valueOf(284), "IBM284");
		m.put(Integer.valueOf(285), "IBM285");
		m.put(Integer.valueOf(297), "IBM297");
		m.put(Integer.valueOf(300), "x-IBM300");
		m.put(Integer.valueOf(420), "IBM420");
		m.put(Integer.valueOf(424), "IBM424");
		m.put(Integer.valueOf(437), "IBM437");
		m.put(Integer.valueOf(500), "IBM500");
		m.put(Integer.valueOf(775), "IBM775");
		m.put(Integer.valueOf(819), "ISO-8859-1");
		m.put(Integer.valueOf(850), "IBM850");
		m.put(Integer.valueOf(852), "IBM852");
		m.put(Integer.valueOf(855), "IBM855");
		m.put(Integer.valueOf(857), "IBM857");
		m.put(Integer.valueOf(860), "IBM860");
		m.put(Integer.valueOf(861), "IBM861");
		m.put(Integer.valueOf(862), "IBM862");
		m.put(Integer.valueOf(863), "IBM863");
		m.put(Integer.valueOf(864), "IBM864");
		m.put(Integer.valueOf(865), "IBM865");
		m.put(Integer.valueOf(866), "IBM866");
		m.put(Integer.valueOf(868), "IBM868");
		m.put(Integer.valueOf(869), "IBM869");
		m.put(Integer.valueOf(870), "IBM870");
		m.put(Integer.valueOf(871), "IBM871");
		m.put(Integer.valueOf(874), "x-IBM874");
		m.put(Integer.valueOf(875), "x-IBM875");
		m.put(Integer.valueOf(912), "ISO-8859-2");
		m.put(Integer.valueOf(914), "ISO-8859-4");
		m.put(Integer.valueOf(915), "ISO-8859-5");
		m.put(Integer.valueOf(916), "ISO-8859-8");
		m.put(Integer.valueOf(918), "IBM918");
		m.put(Integer.valueOf(921), "x-IBM921");
		m.put(Integer.valueOf(922), "x-IBM922");
		m.put(Integer.valueOf(930), "x-IBM930");
		m.put(Integer.valueOf(933), "x-IBM933");
		m.put(Integer.valueOf(935), "x-IBM935");
		m.put(Integer.valueOf(937), "x-IBM937");
		m.put(Integer.valueOf(939), "x-IBM939");
		m.put(Integer.valueOf(942), "x-IBM942");
		m.put(Integer.valueOf(943), "x-IBM943");
		m.put(Integer.valueOf(948), "x-IBM948");
		m.put(Integer.valueOf(949), "x-IBM949");
		m.put(Integer.valueOf(950), "x-IBM950");
		m.put(Integer.valueOf(964), "x-IBM964");
		m.put(Integer.valueOf(970), "x-IBM970");
		m.put(Integer.valueOf(1025), "x-IBM1025");
		m.put(Integer.valueOf(1046), "x-IBM1046");
		m.put(Integer.valueOf(1097), "x-IBM1097");
		m.put(Integer.valueOf(1098), "x-IBM1098");
		m.put(Integer.valueOf(1112), "x-IBM1112");
		m.put(Integer.valueOf(1122), "x-IBM1122");
		m.put(Integer.valueOf(1123), "x-IBM1123");
		m.put(Integer.valueOf(1124), "x-IBM1124");
		m.put(Integer.valueOf(1166), "x-IBM1166");
		m.put(Integer.valueOf(1364), "x-IBM1364");
		m.put(Integer.valueOf(1381), "x-IBM1381");
		m.put(Integer.valueOf(1383), "x-IBM1383");
		// Once wrapped, any put on CCSIDs throws UnsupportedOperationException, so every CCSID has
		// to be added in this block, before the wrap.
		CCSIDs = Collections.unmodifiableMap(m); // WARNING: after this read only!
	}

	/**
	 * This method returns a variable of type Functions from
	 * VelteraSystem if present otherwise creates a new one.
	 * @see com.veltera.rts.VelteraSystem
	 */
	private static Functions get() {
		// There is one Functions instance per VelteraSystem, created lazily. It holds per-system
		// state such as the random generator.
		Functions f = (Functions) VelteraSystem.get(Functions.class);
		if ( f == null ) {
			// create
			VelteraSystem.set(Functions.class,f = new Functions());
		}
		return f;
	}

	/**
	 * The table is indexed as [month][isLeapYear(year)], so column 1 differs only for February
	 * (29). Row 0 holds zeros so that months 1..12 index directly, and a month 0 or an invalid
	 * month 0 adds no days and allows no day.
	 */
	private static final int[][] dayInMonth = {
		{ 0, 0 },
		{ 31, 31 },
		{ 28, 29 },
		{ 31, 31 },
		{ 30, 30 },
		{ 31, 31 },
		{ 30, 30 },
		{ 31, 31 },
		{ 31, 31 },
		{ 30, 30 },
		{ 31, 31 },
		{ 30, 30 },
		{ 31, 31 }
	};
	
	/**
	 * Returns 1 or 0 rather than a boolean, so the result can index dayInMonth's column and can be
	 * added to 365. For example 1900 gives 0, 2000 gives 1 and 2024 gives 1.
	 */
	static int isLeapYear(int y) {
		return ((y % 4 == 0 && y % 100 != 0) || y % 400 == 0) ? 1 : 0;
	}
	
	/**
	 * Builds the day count as the day of the month, plus the full months before m in year y, plus
	 * the full years from 1601 to y-1. For example 1602-01-01 gives 1 + 0 + 365 = 366, the inverse
	 * of fromJulian's example.
	 */
	static int toJulian(final int year, final int month, final int day) {
		int y = year;
		int m = month;
		int result = 0;
		result = day;
		// A month above 12 is carried into years. Month 13 becomes year+1 and month 1. Month 24
		// gives 24/12 = 2 and remainder 0, which is turned into month 12 of year+1 by the
		// decrement.
		if (m > 12) {
			y += m / 12;
			m = m % 12;
			if (m == 0) {
				m = 12;
				y--;
			}
		}
		int i;
		// Each loop does its work in the for update and has an empty body. When m is 0 or 1 the
		// month loop adds nothing, which is how integerOfDay passes a day of the year straight
		// through.
		for ( i = 1; i < m; result += dayInMonth[i][isLeapYear(y)],i++);
		// The year loop takes one step per year since 1601, so a date in 9999 costs about 8400
		// steps.
		for ( i = 1601; i < y; result += (365 + isLeapYear(i)),i++);
		return result;
	}

	/**
	 * This is the inverse of toJulian, and any ds outside 1..3067671 (9999-12-31) yields 0. Whole
	 * years are subtracted until ds drops to 0 or below, then the last year is added back, leaving
	 * a day of the year in 1..365/366. For example, 366 yields 1602001 as YYYYDDD or 16020101 as
	 * YYYYMMDD.
	 */
	static int fromJulian(int ds, boolean date_day) {
		int day = 0, month = 0, year = 0;
		if (ds > 0 && ds <= 3067671) {
			// Each pass takes away the length of year i. The first year whose subtraction leaves
			// ds at 0 or below holds the date, and adding that length back restores a day of that
			// year.
			for (int i = 1601; ; i++) {
				if (isLeapYear(i) == 1) {
					if ((ds -= 366) > 0)
						continue;
					year = i;
					ds += 366;
				} else {
					if ((ds -= 365) > 0)
						continue;
					year = i;
					ds += 365;
				}
				if (date_day) {
					return year * 1000 + ds;
				}
				// Months are stripped off the same way. For ds = 60, year 1601 keeps 60; January
				// leaves 29 and February leaves 1, so the result is 16010301.
				for (int j = 1; ; j++) {
					if ((ds -= dayInMonth[j][isLeapYear(year)]) > 0)
						continue;
					month = j;
					day = ds + dayInMonth[j][isLeapYear(year)];
					return year * 10000 + month * 100 + day;
				}
			}
		}
		return 0;
	}
	
	/**
	 * The number's long value and the bit count go straight to the Pic1 constructor, which does
	 * the conversion.
	 */
	public static Pic1 booleanOfInteger(CobolNum nv, CobolNum nBits) {
		return new Pic1(nv.longValue(), nBits.intValue());
	}
	
	/**
	 * The digit count comes from the value itself, so the literal is just as wide as the number
	 * needs, with scale 0.
	 */
	public static NumericVar integerOfBoolean(Pic1 pic1, boolean dpc) {
		long l = pic1.tolong();
		return NumericVar.literal(
				l, CobolNum.getNumDigits(l), 0, dpc);
	}

	/**
	 * Same as the Pic1 overload, but the bits are read through NumericVar.tolong().
	 */
	public static NumericVar integerOfBoolean(NumericVar nv, boolean dpc) {
		long l = nv.tolong();
		return NumericVar.literal(
				l, CobolNum.getNumDigits(l), 0, dpc);
	}

	/**
	 * Delegates with dpic false.
	 */
	public static NumericVar integerOfDate(CobolNum cv) {
		return integerOfDate(cv, false);
	}
	
	/**
	 * The result is a 10-digit literal with scale 0 and decimal point. For example 16010101 yields
	 * 1, and 20240229 passes the check because 2024 is a leap year, which lets day 29 in column 1.
	 */
	public static NumericVar integerOfDate(CobolNum cv, boolean dpic) {
		int date = cv.intValue();
		int result;
		// A date that is not a valid YYYYMMDD from 1601 to 9999 gives 0 instead of being converted.
		if (date > 16010100 && date < 100000000 && date % 10000 / 100 <= 12 && date % 100 >= 1
				&& date % 100 <= dayInMonth[date % 10000 / 100][isLeapYear(date / 10000)]) {
			result = toJulian(date / 10000, (date % 10000) / 100, date % 100);
		} else {
			result = 0;
		}
		return NumericVar.literal(result, 10, 0, false);
	}
	
	public static NumericVar integerOfDay(CobolNum cv, boolean dpic) {
		int date = cv.intValue();
		int result;
		// Same rule in YYYYDDD form: a day outside its year, or a year outside 1601 to 9999, gives
		// 0. Month 0 makes toJulian count date % 1000 as the day of the year.
		if (date > 1601000 && date < 10000000 && date % 1000 >= 1 && date % 1000 <= 365 + isLeapYear(date / 1000)) {
			// For example 1602001 gives toJulian(1602, 0, 1) = 1 + 365 = 366.
			result = toJulian(date / 1000, 0, date % 1000);
		} else {
			result = 0;
		}
		return NumericVar.literal(result, 10, 0, false);
	}
	
	/**
	 * current-date
	 */
	public static PicX currentDate() {
		// The date and time are packed into one long as YYYYMMDD times 10^8 plus hhmmssxx, where
		// xx is hundredths of a second taken from the milliseconds divided by 10. For example
		// 2024-03-05 14:07:09.456 becomes 2024030514070945.
		long result = 0;
		GregorianCalendar now = CurrentDate.get();
		result += now.get(Calendar.YEAR) * (long)10000 * 100000000;
		result += (now.get(Calendar.MONTH) + 1) * (long)100 * 100000000;
		result += now.get(Calendar.DATE) * (long)1	* 100000000;
		// From the hour down, the terms stay in int range, since at most 23*10^6 is added, so they
		// need no long cast.
		result += now.get(Calendar.HOUR_OF_DAY) * 1000000;
		result += now.get(Calendar.MINUTE) * 10000;
		result += now.get(Calendar.SECOND) * 100;
		result += now.get(Calendar.MILLISECOND)/10;
		
		StringBuffer currDate = new StringBuffer();
		// The long is appended without padding. A four-digit year gives 16 digits before the
		// offset.
		currDate.append(result);
		// The suffix is the zone's offset at that time, daylight saving included, written as a
		// sign plus hhmm. For example, -5h gives "-0500" and +5h30m gives "+0530", for 21
		// characters in total.
		int offset = now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET);
		if ( offset < 0 ) {
			currDate.append("-");
			offset *= -1;
		}
		else {
			currDate.append("+");
		}
		// Only whole hours and minutes of the offset are kept, and any leftover seconds are
		// dropped.
		int hour = offset / (60 * 60 * 1000);
		int min = (offset % (60 * 60 * 1000)) / (60 * 1000);
		if ( hour < 10 )
		{
			currDate.append("0");
		}
		currDate.append(hour);
		if ( min < 10 )
		{
			currDate.append("0");
		}
		currDate.append(min);
		return Factory.getStrLiteral(currDate.toString());
	}
	
	/**
	 * date-of-integer
	 */
	public static NumericVar dateOfInteger(CobolNum cv) {
		// Delegates with dpic false.
		return dateOfInteger(cv,false);
	}
	
	/**
	 * date-of-integer
	 */
	public static NumericVar dateOfInteger(CobolNum cv, boolean dpic) {
		// A day number outside fromJulian's range comes back as 0 in the 8-digit field.
		return NumericVar.literal(
				fromJulian(cv.intValue(), false),
				8, 0, dpic);
	}

	/**
	 * day-of-integer
	 */
	public static  NumericVar dayOfInteger(CobolNum cv, boolean dpic) {
		// fromJulian in YYYYDDD mode returns at most 7 digits, placed in an 8-digit literal. For
		// example 366 gives 1602001.
		return NumericVar.literal(
				fromJulian(cv.intValue(), true), 
				8, 0, dpic);
	}
	
	/**
	 * Places a two-digit year in the 100-year window that ends at the current year plus threshold.
	 * With the year 2024 and threshold 50, maxYear is 2074, so 74 becomes 2074 and 75 becomes
	 * 1975.
	 */
	private static int yearToYyyy(int year, int threshold) {
		GregorianCalendar now = CurrentDate.get();
		int result;
		int maxYear = now.get(Calendar.YEAR) + threshold;
		if (maxYear % 100 >= year) {
			result = year + (maxYear / 100) * 100;
		} else {
			result = year + (maxYear / 100 - 1) * 100;
		}
		return result;
	}

	public static NumericVar yearToYyyy(CobolNum yr, boolean dpic) {
		// The threshold defaults to 50 years past the current year.
		return NumericVar.literal(yearToYyyy(yr.intValue(), 50), 8, 0, dpic);
	}

	public static NumericVar yearToYyyy(CobolNum yr, CobolNum ts, boolean dpic) {
		return NumericVar.literal(yearToYyyy(yr.intValue(), ts.intValue()), 8, 0, dpic);
	}

	private static int dateToYyyyMmDd(int date, int threshold) {
		// The date is read as YYMMDD. YY is widened and MMDD is kept, so with the window above
		// 240315 becomes 20240315.
		return yearToYyyy(date / 10000, threshold) * 10000 + date % 10000; 
	}

	public static NumericVar dateToYyyyMmDd(CobolNum dt, boolean dpic) {
		return NumericVar.literal(dateToYyyyMmDd(dt.intValue(), 50), 8, 0, dpic);
	}

	public static NumericVar dateToYyyyMmDd(CobolNum dt, CobolNum ts, boolean dpic) {
		return NumericVar.literal(dateToYyyyMmDd(dt.intValue(), ts.intValue()), 8, 0, dpic);
	}

	private static int dayToYyyyDdd(int day, int threshold) {
		// The day is read as YYDDD, so 24060 becomes 2024060 with the same window.
		return yearToYyyy(day / 1000, threshold) * 1000 + day % 1000; 
	}

	public static NumericVar dayToYyyyDdd(CobolNum dy, boolean dpic) {
		return NumericVar.literal(dayToYyyyDdd(dy.intValue(), 50), 8, 0, dpic);
	}

	public static NumericVar dayToYyyyDdd(CobolNum dy, CobolNum ts, boolean dpic) {
		return NumericVar.literal(dayToYyyyDdd(dy.intValue(), ts.intValue()), 8, 0, dpic);
	}
	
	/**
	 * When the variable has memory the answer is getLength(). Only when it has none does a PicN
	 * get its length() halved.
	 */
	public static NumericVar length(CobolVar cv) {
		if (cv.getMemory() != null) {
			return NumericVar.literal(cv.getLength(), 10, 0, false);
		}
		// controllo se e' un pic N perche' nel caso ritorno la sua lunghezza
		// diviso 2
		if (cv instanceof PicN) {
			return NumericVar.literal(cv.length() / 2, 10, 0, false);
		}
		return NumericVar.literal(cv.length(), 10, 0, false);
	}
	
	/**
	 * Uses the same choice of length as length(), but the result is a Pic9Comp_5 literal instead
	 * of a 10-digit NumericVar.
	 */
	public static NumericVar lengthComp_5(CobolVar cv) {
		if (cv.getMemory() != null) {
			return Pic9Comp_5.literal(cv.getLength());
		}
		// controllo se e' un pic N perche' nel caso ritorno la sua lunghezza
		// diviso 2
		if (cv instanceof PicN) {
			return Pic9Comp_5.literal(cv.length() / 2);
		}
		return Pic9Comp_5.literal(cv.length());
	}
	
	/**
	 * Uses length() when memory is present and getMaxLength() otherwise. PicN is not halved here,
	 * unlike in length().
	 */
	public static NumericVar byteLength(CobolVar cv) {
		if (cv.getMemory() != null) {
			return NumericVar.literal(cv.length(), 10, 0, false);
		}
		return NumericVar.literal(cv.getMaxLength(), 10, 0, false);
	}
	
	/**
	 * upper-case
	 */
	public static PicX upperCase(CobolVar cv) {
		// The case mapping is done by Factory.toUpperCase on the variable's text, and the result
		// is a new PicX.
		return PicX.literal(Factory.toUpperCase(cv.toString()));
	}

	/**
	 * lower-case
	 */
	public static PicX lowerCase(CobolVar cv) {
		return PicX.literal(Factory.toLowerCase(cv.toString()));
	}
	
	/**
	 * trim left and right
	 */
	public static PicX trim(CobolVar cv) {
		// String.trim strips every character up to U+0020 at both ends, control characters
		// included. trimLeft and trimRight strip only ' '.
		return PicX.literal(cv.toString().trim());
	}

	/**
	 * trim only left
	 */
	public static final String trimLeft(String arg) {
		// Only the space character counts. The same instance comes back when there is no leading
		// space, "" when the string is all spaces or empty, and "ab" for "  ab".
		int len = arg.length();
		int i;
		for (i = 0; i < len && arg.charAt(i) == ' '; i++) {
			;
		}
		if (i == 0) {
			return arg;
		}
		if (i == len) {
			return "";
		}
		return arg.substring(i);
	}

	/**
	 * trim only right
	 */
	public static final String trimRight(String arg) {
		// Scans back from the last character. An empty string starts at -1 and returns "", and "ab
		// " stops at index 1 and returns "ab".
		int len_1 = arg.length() - 1;
		int i;
		for (i = len_1; i >= 0 && arg.charAt(i) == ' '; i--) {
			;
		}
		if (i < 0) {
			return "";
		}
		if (i == len_1) {
			return arg;
		}
		return arg.substring(0, i + 1);
	}

	/**
	 * trim only left
	 */
	public static PicX triml(CobolVar cv) {
		return PicX.literal(trimLeft(cv.toString()));
	}

	/**
	 * trim only right
	 */
	public static PicX trimr(CobolVar cv) {
		return PicX.literal(trimRight(cv.toString()));
	}

	/**
	 * reverse
	 */	
	public static PicX reverse(CobolVar cv) {
		// StringBuffer.reverse keeps surrogate pairs in order, so a supplementary character stays
		// valid after reversing.
		StringBuffer result = new StringBuffer(cv.toString());
		if ( result.length() > 1 ) { // nothing to reverse for 0 or 1 chars
			result.reverse();		
		}
		return PicX.literal(result.toString());
	}

	/**
	 * min function
	 */	
	public static PicX min(CobolVar args[]) {
		// Needs at least one argument, since args[0] is read before the loop. The strict > keeps
		// the earliest of equal minimums, and the result is the winner's text as a PicX.
		CobolVar min = args[0];
		for ( int i = 1; i < args.length ; i++ ) {
			if ( min.compareTo(args[i]) > 0 ) {
				min = args[i];
			}
		}
		return PicX.literal(min.toString());
	}
	
	/**
	 * Compares by num() value rather than by text, and returns min.copy() instead of the argument
	 * itself.
	 */
	public static NumericVar min(NumericVar args[]) {
		NumericVar min = args[0];
		for ( int i = 1; i < args.length ; i++ ) {
			if (min.num().compareTo(args[i].num()) > 0) {
				min = args[i];
			}
		}
		return min.copy();
	}
	
	/**
	 * The winning CobolNum becomes a new literal carrying the caller's dpic.
	 */
	public static NumericVar min(CobolNum args[],boolean dpic) {
		CobolNum min = args[0];
		for ( int i = 1; i < args.length ; i++ ) {
			if ( min.compareTo(args[i]) > 0) {
				min = args[i];
			}
		}
		return NumericVar.literal(min, dpic);
	}

	/**
	 * max function
	 */	
	public static PicX max(CobolVar args[]) {
		// A PicN winner stays national through PicN.literal, and any other winner becomes a PicX.
		CobolVar max = args[0];
		for ( int i = 1; i < args.length ; i++ ) {
			if ( max.compareTo(args[i]) < 0 ) {
				max = args[i];
			}
		}
		if ( max instanceof PicN) {
			return PicN.literal(max.toString());
		}
		return PicX.literal(max.toString());
	}
	
	/**
	 * Compares by num() and returns max.copy(), like the NumericVar min.
	 */
	public static NumericVar max(NumericVar args[]) {
		NumericVar max = args[0];
		for ( int i = 1; i < args.length ; i++ ) {
			if (max.num().compareTo(args[i].num()) < 0) {
				max = args[i];
			}
		}
		return max.copy();
	}
	
	public static NumericVar max(CobolNum args[],boolean dpic) {
		CobolNum max = args[0];
		for ( int i = 1; i < args.length ; i++ ) {
			if ( max.compareTo(args[i]) < 0) {
				max = args[i];
			}
		}
		return NumericVar.literal(max, dpic);
	}
	
	/**
	 * ord-max
	 */  
	public static NumericVar ordMax(CobolVar args[]) {
		// Returns the 1-based position of the first maximum, because the strict < keeps an earlier
		// tie. For [3, 7, 7] the result is 1 plus 1, which is 2. The decimal-point setting comes
		// from the winning argument.
		CobolVar max = args[0];
		long result = 0;
		for ( int i = 1; i < args.length ; i++ ) {
			if ( max.compareTo(args[i]) < 0 ) {
				max = args[i];
				result = i;
			}
		}
		return NumericVar.literal(result + 1,18,0,max.isDecimalPointComma());
	}
	
	/**
	 * ord-max
	 */  
	public static NumericVar ordMax(CobolNum args[], boolean dpic) {
		// Same scan over CobolNum values, but dpic comes from the caller.
		CobolNum max = args[0];
		long result = 0;
		for ( int i = 1; i < args.length ; i++ ) {
			if ( max.compareTo(args[i]) < 0 ) {
				max = args[i];
				result = i;
			}
		}
		return NumericVar.literal(result + 1,18,0,dpic);
	}
	
	/**
	 * ord-min
	 */  
	public static NumericVar ordMin(CobolVar args[]) {
		// Returns the 1-based position of the first minimum. For [5, 2, 2] it yields 2.
		CobolVar min = args[0];
		long result = 0;
		for ( int i = 1; i < args.length ; i++ ) {
			if ( min.compareTo(args[i]) > 0 ) {
				min = args[i];
				result = i;
			}
		}
		return NumericVar.literal(result + 1,18,0,min.isDecimalPointComma());
	}
	/**
	 * ord-min
	 */  
	public static NumericVar ordMin(CobolNum args[], boolean dpic) {
		CobolNum min = args[0];
		long result = 0;
		for ( int i = 1; i < args.length ; i++ ) {
			if ( min.compareTo(args[i]) > 0 ) {
				min = args[i];
				result = i;
			}
		}
		return NumericVar.literal(result + 1,18,0,dpic);
	}

	/**
	 * random
	 */
	private Random random;
	/**
	 * The generator is stored in the per-system Functions instance reached through get(), so calls
	 * within one VelteraSystem share one sequence.
	 */
	public static NumericVar random() {
		return random(false);
	}
	
	/**
	 * An unseeded Random is created on the first call only. nextDouble gives a value in [0, 1).
	 */
	public static NumericVar random(boolean dpic) {
		Functions self = get();
		if ( self.random == null ) {
			self.random = new Random();
		}
		return NumericVar.literal(self.random.nextDouble(),dpic);
	}
	
	public static NumericVar random(CobolNum seed) {
		return random(seed,false);
	}
	
	public static NumericVar random(CobolNum seed, boolean dpic) {
		Functions self = get();
		// A seed replaces the stored generator, so later unseeded calls go on with the seeded
		// sequence. For example random(5) followed by random() always gives the same two values.
		self.random = new Random(seed.longValue());	
		return NumericVar.literal(self.random.nextDouble(),dpic);
	}
	
	/**
	 * mod
	 */
	public static NumericVar mod(CobolNum arg1, CobolNum arg2) {
		// Delegates with dpic false.
		return mod(arg1, arg2,false);
	
	}
	
	public static NumericVar mod(CobolNum arg1, CobolNum arg2, boolean dpic) {
		// Computed as arg1 - arg2 * integerFunc(arg1 / arg2), using the same integerFunc that
		// integer() returns. rem instead uses CobolNum.remainder.
		return NumericVar.literal(
				arg1.subtract(
						arg2.multiply(
								arg1.divide(arg2).integerFunc())),dpic); 
	
	}
	
	
	/**
	 * test-numval
	 *
	 */
	public static NumericVar testNumVal(CobolVar n) {
		// CobolNum.test does the checking, with mode 'N' and no currency character. Its int result
		// is turned into a numeric literal through its decimal string.
		int e = CobolNum.test(
				n.toString(),
				n.isDecimalPointComma(), 
				'N',
				'\0');
		return NumericVar.literal(Integer.toString(e),n.isDecimalPointComma());
	}
	
	/**
	 * test-numval-f
	 *
	 */
	public static NumericVar testNumValF(CobolVar n) {
		// Uses the same check in mode 'F' with no currency character.
		int e = CobolNum.test(
				n.toString(), 
				n.isDecimalPointComma(), 
				'F', 
				'\0');
		return NumericVar.literal(Integer.toString(e),n.isDecimalPointComma());
	}

	/**
	 * test-numval-c
	 *
	 */
	public static NumericVar testNumValC(CobolVar n) {
		// With no currency argument, '$' is passed as the currency character.
		int e = CobolNum.test(n.toString(), n.isDecimalPointComma(), 'C', '$');
		return NumericVar.literal(Integer.toString(e),n.isDecimalPointComma());
	}
	
	public static NumericVar testNumValC(CobolVar n,CobolVar cs) {
		// Only the first character of cs is used, and an empty cs throws
		// StringIndexOutOfBoundsException from charAt.
		char currChar = cs.toString().charAt(0);
		int e = CobolNum.test(n.toString(), n.isDecimalPointComma(), 'C', currChar);
		return NumericVar.literal(Integer.toString(e),n.isDecimalPointComma());
	}

	/**
	 * numval-f
	 *
	 */
	public static NumericVar numValF(CobolVar n) {
		// Delegates to numVal, so both functions parse through the same NumericVar.literal path.
		return numVal(n);
	}

	/**
	 * numval
	 *
	 */
	public static NumericVar numVal(CobolVar n) {
		return numVal(n.toString(), n.isDecimalPointComma());
	}
	
	/**
	 * numval on a plain string
	 */
	public static NumericVar numVal(String num, boolean decPointComma) {
		// All the parsing is done by NumericVar.literal on the raw text with the given
		// decimal-point setting.
		return NumericVar.literal(num, decPointComma);
	}

	/**
	 * numval-c
	 *
	 */
	public static NumericVar numValC(CobolVar n) {
		// Passes '\0', so no currency character is replaced before parsing. This differs from
		// testNumValC's default of '$'.
		return numValC(n.toString(), n.isDecimalPointComma(), '\0');
	}

	public static NumericVar numValC(CobolVar n, CobolVar cs) {
		return numValC(n.toString(), n.isDecimalPointComma(), 
				cs != null ? cs.toString().charAt(0) : '\0');
	}

	public static NumericVar numValC(String num, boolean decPointComma, char currChar) {
		// Each occurrence of the currency character becomes a space before parsing, so "$12.50" is
		// parsed as " 12.50". '\0' means there is none to replace.
		if (currChar > '\0'){
			num = num.replace(currChar, ' ');
		}
		return NumericVar.literal(num, decPointComma);

		
	}

	/**
	 * handle-type
	 */
	public static NumericVar handleType(CobolVar arg) {
		// Returns 0 when the id has no object, the handle's own type() for a Handle, and 9 for any
		// other object, always as a 9-digit literal.
		Object obj = UserHandles.getId(arg.toint());
		if (obj != null) {
			if (obj instanceof Handle) {
				final Handle handle = (Handle) obj;
				return NumericVar.literal(handle.type(), 9, 0, false);
			} else
				return NumericVar.literal(9L, 9, 0, false);
		}
		return NumericVar.literal(0L, 9, 0, false);
	}

	/**
	 * chr function
	 */
	public static PicX chr(CobolNum n) {
		return chr(n,false);
	}

	/**
	 * chr function
	 */
	public static PicX chr(CobolNum n, boolean dpic) {
		// Codes are offset by one, so chr(66) gives (char) 65, which is 'A'. This matches ord,
		// which adds one.
		return PicX.literal(""+((char)(n.intValue()-1)));
	}
	
	/**
	 * ord function
	 */
	public static NumericVar ord(CobolVar cv){
		// An empty string gives -1, and otherwise the result is the first character's code plus 1,
		// so "A" gives 66.
		String s = cv.toString();
		long n = -1;
		if (s.length() > 0)
			n = ((long)s.charAt(0))+1;
		return NumericVar.literal(""+n,false);
	}
	
	/**
	 * hex functions
	 */
	public static PicX dec2Hex(CobolNum n) {
		return dec2Hex(n,false);
	}
	
	public static PicX dec2Hex(CobolNum n, boolean dpic) {
		// A negative value is written as '-' and its magnitude rather than as a two's-complement
		// string, so -255 gives "-ff" in lowercase.
		long l = n.longValue();
		if(l < 0)
			return PicX.literal("-"+Long.toHexString(-l));
		else
			return PicX.literal(Long.toHexString(l));
	}
	
	public static NumericVar hex2Dec(CobolVar n) {
		long result;
		try {
			// Long.parseLong accepts a leading '-' or '+', so dec2Hex output reads back as the
			// same value. Empty, invalid or out-of-range text gives 0.
			result = Long.parseLong(n.toString().trim(), 16);
		} catch (final NumberFormatException ex) {
			result = 0;
		}
		return NumericVar.literal(result, n.isDecimalPointComma());
	}
	
	/**
	 * oct functions
	 */
	public static PicX dec2Oct(CobolNum n) {
		return dec2Oct(n,false);
	}
	
	public static PicX dec2Oct(CobolNum n, boolean dpic) {
		// Uses the same sign handling as dec2Hex, so -8 gives "-10".
		long l = n.longValue();
		if(l < 0)
			return PicX.literal("-"+Long.toOctalString(-l));
		else
			return PicX.literal(Long.toOctalString(l));
	}
	
	public static NumericVar oct2Dec(CobolVar n) {
		long result;
		try {
			// Reads base 8 and gives 0 on any parse failure, like hex2Dec.
			result = Long.parseLong(n.toString().trim(), 8);
		} catch (final NumberFormatException ex) {
			result = 0;
		}
		return NumericVar.literal(result, n.isDecimalPointComma());
	}
	
	/**
	 * bin functions
	 */
	public static PicX dec2Bin(CobolNum n) {
		return dec2Bin(n,false);
	}
	
	public static PicX dec2Bin(CobolNum n, boolean dpic) {
		// Uses the same sign handling, so -5 gives "-101".
		long l = n.longValue();
		if(l < 0)
			return PicX.literal("-"+Long.toBinaryString(-l));
		else
			return PicX.literal(Long.toBinaryString(l));
	}
	
	public static NumericVar bin2Dec(CobolVar n) {
		long result;
		try {
			// Reads base 2 and gives 0 on any parse failure.
			result = Long.parseLong(n.toString().trim(), 2);
		} catch (final NumberFormatException ex) {
			result = 0;
		}
		return NumericVar.literal(result,n.isDecimalPointComma());
	}
	
	/**
	 * integer
	 */
	public static NumericVar integer(CobolNum n) {
		return integer(n, false);
	}

	public static NumericVar integer(CobolNum n, boolean dpic) {
		// The result is whatever CobolNum.integerFunc gives. mod uses the same call.
		return NumericVar.literal(n.integerFunc(),dpic);
	}
	
	/**
	 * integer-part
	 */
	public static NumericVar integerPart(CobolNum n) {
		return integerPart(n, false);
	}

	public static NumericVar integerPart(CobolNum n, boolean dpic) {
		// Delegates to CobolNum.integerPart. fractionPart subtracts this same value.
		return NumericVar.literal(n.integerPart(),dpic);
	}
	
	/**
	 * rem
	 */
	public static NumericVar rem(CobolNum n1, CobolNum n2) {
		return rem(n1, n2, false);
	}

	public static NumericVar rem(CobolNum n1, CobolNum n2, boolean dpic) {
		// Delegates to CobolNum.remainder with 0 as its second argument.
		return NumericVar.literal(n1.remainder(n2, 0),dpic);
	}
	
	/**
	 * vs functions
	 */
	/*
	 * this function returns:
	 * 	if property ".current_date" == true
	 * 		dd/mm/yy
	 *  else
	 *  	mm/dd/yy
	 */
	public static PicX vsCurrentDate() {
		// Each part is padded to two digits, so the result is always 8 characters. With the
		// property unset the default false gives month first, so 2024-03-05 becomes "03/05/24".
		GregorianCalendar now = CurrentDate.get();
		StringBuffer result = new StringBuffer(8);
		int yy = now.get(Calendar.YEAR) % 100;
		int x1, x2;
		if ( Config.getProperty(".current_date",false) ) {
			x1 = now.get(Calendar.DATE);
			x2 = now.get(Calendar.MONTH) + 1;
		} else {
			x1 = now.get(Calendar.MONTH) + 1;
			x2 = now.get(Calendar.DATE);
		}
		if (x1 < 10)
			result.append('0');
		result.append(x1);
		result.append('/');
		if (x2 < 10)
			result.append('0');
		result.append(x2);
		result.append('/');
		if (yy < 10)
			result.append('0');
		result.append(yy);
		return PicX.literal(result.toString());
	}

	/*
	 * returns the time of day as hhmmss
	 */
	public static PicX vsTimeOfDay() {
		// Each field is padded to two digits, so 09:05:07 becomes "090507".
		GregorianCalendar now = CurrentDate.get();
		StringBuffer result = new StringBuffer(6);
		int x = now.get(Calendar.HOUR_OF_DAY);
		if (x < 10)
			result.append('0');
		result.append(x);
		x = now.get(Calendar.MINUTE);
		if (x < 10)
			result.append('0');
		result.append(x);
		x = now.get(Calendar.SECOND);
		if (x < 10)
			result.append('0');
		result.append(x);
		return PicX.literal(result.toString());
	}

	/**
	 * Maps a code to the flag byte string returned for USE GIVING.
	 */
	public static PicX vsUseGiving(int code) {
		// Each code maps to a fixed 8-character string. Codes not listed, including 115 and 123,
		// fall to the default "10000000", and 100 and 200 share "00010000".
		String rc = null;
		switch ( code ) {
			case 100 :
				rc = "00010000";
				break;
			case 101 :
				rc = "10000000";
				break;
			case 102 :
				rc = "01000000";
				break;
			case 103 :
				rc = "10000000";
				break;
			case 104 :
			case 105 :	
				rc = "01000000";
				break;
			case 106 :
			case 107 :
			case 108 :
			case 109 :	
				rc = "10000000";
				break;
			case 110 :
			case 111 :
			case 112 :
				rc = "01000000";
				break;
			case 113 :
			case 114 :
			case 116 :
			case 117 :
			case 118 :
			case 119 :
			case 120 :
			case 121 :
			case 122 :
			case 124 :
			case 125 :
			case 126 :	
				rc = "10000000";
				break;
			case 127 :
				rc = "00100000";
				break;
			case 128 :
			case 129 :
			case 130 :
			case 131 :
			case 132 :
			case 133 :
			case 134 :
			case 135 :
			case 136 :
			case 137 :
			case 138 :	
				rc = "10000000";
				break;
			case 139 :
				rc = "00100000";
				break;
			case 140 :
			case 141 :
			case 142 :
				rc = "10000000";
				break;
			case 143 :
				rc = "01000000";
				break;
			case 200 :
				rc = "00010000";
				break;
			default :
				rc = "10000000"; break;
		}
		return PicX.literal(rc);
	}
	
	/**
	 * abs
	 */
	
	public static NumericVar abs(CobolNum n, boolean dpic) {
		// Negates only when the value is negative, so zero and positive values pass through
		// unchanged.
		if (n.isNegative())
			return NumericVar.literal(n.negate(),dpic);
		else
			return NumericVar.literal(n,dpic);
	}
	
	/**
	 * acos
	 */
	
	public static NumericVar acos(CobolNum n, boolean dpic) {
		// Math.acos works in double and gives NaN for input outside [-1, 1]. The same double path
		// limits the precision of every trig result below, and angles are in radians.
		return NumericVar.literal(Math.acos(n.doubleValue()),dpic);
	}
	
	/**
	 * asin
	 */
	
	public static NumericVar asin(CobolNum n, boolean dpic) {
		return NumericVar.literal(Math.asin(n.doubleValue()),dpic);
	}
	
	/**
	 * atan
	 */
	
	public static NumericVar atan(CobolNum n, boolean dpic) {
		return NumericVar.literal(Math.atan(n.doubleValue()),dpic);
	}
	
	/**
	 * cos
	 */
	
	public static NumericVar cos(CobolNum n, boolean dpic) {
		return NumericVar.literal(Math.cos(n.doubleValue()),dpic);
	}
	
	/**
	 * sin
	 */
	
	public static NumericVar sin(CobolNum n, boolean dpic) {
		return NumericVar.literal(Math.sin(n.doubleValue()),dpic);
	}
	
	/**
	 * tan
	 */
	
	public static NumericVar tan(CobolNum n, boolean dpic) {
		return NumericVar.literal(Math.tan(n.doubleValue()),dpic);
	}
	
	/**
	 * annuity
	 */
	public static final CobolNum ZERO = CobolNum.noo(0L, 0);
	public static final CobolNum ONE = CobolNum.noo(1L, 0);
	public static final CobolNum TWO = CobolNum.noo(2L, 0);
	
	/**
	 * n1 is the rate and n2 the number of periods, and the result is n1 / (1 - (1+n1)^-n2). A rate
	 * of 0.1 over 2 periods gives 0.1 / 0.173554, about 0.5762. A zero rate takes the 1/n2 branch
	 * instead. ZERO, ONE and TWO are shared constants used here and by midrange.
	 */
	public static NumericVar annuity(CobolNum n1,CobolNum n2, boolean dpic) {
		if (n1.compareTo(ZERO) == 0)
			return NumericVar.literal(ONE.divide(n2),dpic);
		return NumericVar.literal(
				n1.divide(ONE.subtract(ONE.add(n1).pow(n2.negate()))),dpic);		
	}
	
	/**
	 * factorial
	 */
	public static NumericVar factorial(CobolNum n, boolean dpic) {
		// The product runs in double from n down to 2, so n of 1 or less gives 1. Up to 18!, which
		// is 6402373705728000, the value stays below 2^53.
		double fact = 1;
		for (long i=n.longValue();i>1;i--)
			fact *= i;
		return NumericVar.literal(fact, dpic);	
	}
	
	/**
	 * log
	 */
	public static NumericVar log(CobolNum n, boolean dpic) {
		return NumericVar.literal(Math.log(n.doubleValue()),dpic);
	}
	/**
	 * Natural log of 10, the divisor that turns Math.log into base 10 in log10.
	 */
	public static final double LOG10 = Math.log(10);
	
	/**
	 * log10
	 */
	public static NumericVar log10(CobolNum n, boolean dpic) {
		// log10 is computed as ln(n)/ln(10), whose last bits can differ from Math.log10. For
		// example log10(1000) can come out just under 3.
		return NumericVar.literal(Math.log(n.doubleValue())/LOG10,dpic);
	}
	
	/**
	 * sqrt
	 */
	
	public static NumericVar sqrt(CobolNum n, boolean dpic) {
		return NumericVar.literal(Math.sqrt(n.doubleValue()),dpic);
	}
	
	/**
	 * mean
	 */
	public static NumericVar mean(CobolNum[] args, boolean dpic) {
		// The sum runs in double from the last element to the first. An empty array gives 0/0,
		// which is NaN.
		double sum = 0;
		int i;
		for (i=args.length-1;i>=0;i--)
			sum += args[i].doubleValue();
		return NumericVar.literal(sum/args.length,dpic);	
	}
	
	/**
	 * median
	 */
	public static NumericVar median(CobolNum[] args, boolean dpic) {
		// Sorts a double copy, so args keeps its order. For [4, 1, 3, 2] the sorted middle pair is
		// 2 and 3, giving 2.5.
		double[] vals = new double[args.length];
		int i;
		for (i=args.length-1;i>=0;i--)
			vals[i] = args[i].doubleValue();
		Arrays.sort(vals);
		int mid = vals.length / 2;
		if ((vals.length & 1) == 1)/* odd */
			return NumericVar.literal(vals[mid],dpic);	
		return NumericVar.literal((vals[mid] + vals[mid-1])/2,dpic);	
	}
	
	/**
	 * midrange
	 */
	public static NumericVar midrange(CobolNum[] args, boolean dpic) {
		CobolNum max = args[0];
		CobolNum min = args[0];
		// A value that raises max cannot also lower min, because min ≤ max, so one else-if pass
		// finds both. For [5, 2, 9] the result is (9 + 2) / 2 = 5.5.
		for ( int i = 1; i < args.length ; i++ ) {
			if ( max.compareTo(args[i]) < 0) {
				max = args[i];
			} else if ( min.compareTo(args[i]) > 0) {
					min = args[i];
			}
		}
		return NumericVar.literal(max.add(min).divide(TWO),dpic);

	}
	
	/**
	 * present-value
	 */
	public static NumericVar presentValue(CobolNum[] args, boolean dpic) {
		// args[0] is the rate, and each later amount i is divided by (1+rate)^i. With rate 0.1 and
		// amounts 110 and 121 the result is 100 + 100 = 200.
		int i;
		double result = 0;
		double arg1 = args[0].doubleValue();
		for (i=1;i<args.length;i++)
			result += (args[i].doubleValue()/Math.pow(1 + arg1,i));
		return NumericVar.literal(result,dpic);	
	}

	/**
	 * variance
	 */
	public static NumericVar variance(CobolNum[] args, boolean dpic) {
		// This is the population variance, dividing by n and not n-1. For [2, 4] the mean is 3,
		// and (1 + 1) / 2 gives 1.
		double mean = 0, result = 0;
		double[] vals = new double[args.length];
		double n = args.length;
		int i;
		
		for (i=args.length-1;i>=0;i--)
			mean += (vals[i] = args[i].doubleValue());
		mean /= n;
		for (i=args.length-1;i>=0;i--)
			result += Math.pow(vals[i] - mean,2);
		result /= n;
		return NumericVar.literal(result,dpic);
	}
	
	/**
	 * standard-deviation
	 */
	public static NumericVar standardDeviation(CobolNum[] args, boolean dpic) {
		// Takes the square root of variance's value, read back as a double through num().
		return NumericVar.literal(
				Math.sqrt(
						variance(
								args, dpic).num().doubleValue()),
								dpic);
	}
	
	/**
	 * sum
	 */
	public static NumericVar sum(CobolNum[] args, boolean dpic) {
		int i;
		// Adds with CobolNum.add rather than in double. An empty array gives a one-digit literal
		// 0.
		if (args.length > 0) {
			CobolNum sum = args[args.length - 1];
			for (i=args.length-2;i>=0;i--)
				sum = sum.add(args[i]);
			return NumericVar.literal(sum,dpic);
		} else
			return NumericVar.literal(0L, 1, 0, dpic);
	}
	
	/**
	 * range
	 */
	public static NumericVar range(CobolNum[] args,boolean dpic) {
		// Uses the same single max/min pass as midrange and returns max - min.
		CobolNum max = args[0];
		CobolNum min = args[0];
		for ( int i = 1; i < args.length ; i++ ) {
			if ( max.compareTo(args[i]) < 0) {
				max = args[i];
			} else if ( min.compareTo(args[i]) > 0) {
				min = args[i];
			}
		}
		return NumericVar.literal(max.subtract(min),dpic);
	}
	
	/**
	 * e
	 */
	public static NumericVar e(boolean dpic) {
		return NumericVar.literal(Math.E,dpic);
	}
	
	/**
	 * exp
	 */
	public static NumericVar exp(CobolNum n, boolean dpic) {
		return NumericVar.literal(Math.exp(n.doubleValue()),dpic);
	}
	
	/**
	 * exp10
	 */
	public static NumericVar exp10(CobolNum n, boolean dpic) {
		return NumericVar.literal(Math.pow(10,n.doubleValue()),dpic);
	}
	
	/**
	 * fraction-part
	 */
	public static NumericVar fractionPart(CobolNum n, boolean dpic) {
		// For example 3.75 minus its integerPart 3 gives 0.75.
		return NumericVar.literal(n.subtract(n.integerPart()),dpic);
	}
	
	/**
	 * pi
	 */
	public static NumericVar pi(boolean dpic) {
		return NumericVar.literal(Math.PI,dpic);
	}
	
	/**
	 * sign
	 */
	public static NumericVar sign(CobolNum n, boolean dpic) {
		// The signum becomes a scale-0 CobolNum, so the result is -1, 0 or 1.
		return NumericVar.literal(CobolNum.noo(n.signum(), 0),dpic);
	}
	
	/**
	 * displayOf - nationalOf functions
	 */
	public static PicX displayOf(PicN var) {
		// A null replacement makes the other overload do a plain new PicX(text).
		return displayOf(var, (PicX) null);
	}
	
	public static PicX displayOf(PicN var, NumericVar codePage) {
		Charset cs = null;
		if (codePage != null) {
			// An unknown CCSID or a charset the JVM lacks leaves cs null, which sends the call to
			// the default conversion.
			String csname = CCSIDs.get(Integer.valueOf(codePage.toint()));
			if (csname != null) {
				try {
					cs = Charset.forName(csname);
				} catch (Exception ex) {} // unsupported charset: use the default conversion
			}
		}
		if (cs != null) {
			try {
				// Only unmappable characters are replaced with "?". Malformed input still throws,
				// and that exception is caught below and falls back.
				CharsetEncoder enc = cs.newEncoder()
						.onUnmappableCharacter(CodingErrorAction.REPLACE);
				enc.replaceWith("?".getBytes(cs));
				ByteBuffer bb = enc.encode(CharBuffer.wrap(var.toString()));
				// encode returns a flipped buffer with position 0, so limit is the exact byte
				// count.
				byte[] bytes = new byte[bb.limit()];
				bb.get(bytes, bb.position(), bb.limit());
				return new PicX(bytes);
			} catch (Exception ex) {} // fall back to the default conversion
		}
		return displayOf(var, (PicX) null);
	}

	public static PicX displayOf(PicN var, PicX replacement) {
		String str = var.toString();
		if (replacement != null) {
			try {
				// Encodes with CobolVar.encoding and uses the replacement's bytes for unmappable
				// characters. If these bytes are not a legal replacement, the exception sends the
				// call to the plain PicX path.
				CharsetEncoder enc = Charset.forName(CobolVar.encoding).newEncoder()
						.onUnmappableCharacter(CodingErrorAction.REPLACE);
				enc.replaceWith(replacement.getBytes());
				ByteBuffer bb = enc.encode(CharBuffer.wrap(str));
				byte[] bytes = new byte[bb.limit()];
				bb.get(bytes, bb.position(), bb.limit());
				return new PicX(bytes);
			} catch (Exception ex) {} // fall back to the plain conversion
		}
		return new PicX(str);
	}

	public static PicN nationalOf(PicX var) {
		// A null replacement makes the other overload return new PicN(var.toString()).
		return nationalOf(var, (PicN) null);
	}

	public static PicN nationalOf(PicX var, NumericVar codePage) {
		Charset cs = null;
		if (codePage != null) {
			String csname = CCSIDs.get(Integer.valueOf(codePage.toint()));
			if (csname != null) {
				try {
					cs = Charset.forName(csname);
				} catch (Exception ex) {} // unsupported charset: use the default conversion
			}
		}
		if (cs != null) {
			try {
				// Only unmappable input is replaced with "?". Malformed bytes throw, are caught,
				// and fall back to the default conversion.
				CharsetDecoder dec = cs.newDecoder()
						.onUnmappableCharacter(CodingErrorAction.REPLACE);
				dec.replaceWith("?");
				CharBuffer cb = dec.decode(ByteBuffer.wrap(var.getBytes()));
				return new PicN(cb.toString());
			} catch (Exception ex) {} // fall back to the default conversion
		}
		return nationalOf(var, (PicN) null);
	}

	public static PicN nationalOf(PicX var, PicN replacement) {
		byte[] bytes = var.getBytes();
		if (replacement != null) {
			try {
				// Decodes the raw bytes with CobolVar.encoding and puts the replacement text in
				// place of unmappable input.
				CharsetDecoder dec = Charset.forName(CobolVar.encoding).newDecoder()
						.onUnmappableCharacter(CodingErrorAction.REPLACE);
				dec.replaceWith(replacement.toString());
				CharBuffer cb = dec.decode(ByteBuffer.wrap(bytes));
				return new PicN(cb.toString());
			} catch (Exception ex) {} // fall back to the plain conversion
		}
		return new PicN(var.toString());
	}
	
	/**
	 * compiled info
	 */
	public static PicX compiledInfo(Class clazz) {
		String ret;
		try {
			// If Factory.info fails with either reflective exception, the result is the part of
			// the name after the last '.', plus ".class: Unknown file type". For example
			// com.a.Prog gives "Prog.class: Unknown file type".
			ret = Factory.info(clazz);
		} catch (InstantiationException ex) {
			String fileName;
			int idx = clazz.getName().lastIndexOf('.');
			if (idx >= 0) {
				fileName = clazz.getName().substring(idx + 1) + ".class";
			} else {
				fileName = clazz.getName() + ".class";
			}
			ret = fileName + ": Unknown file type";
		} catch (IllegalAccessException ex) {
			int idx = clazz.getName().lastIndexOf('.');
			String fileName;
			if (idx >= 0) {
				fileName = clazz.getName().substring(idx + 1) + ".class";
			} else {
				fileName = clazz.getName() + ".class";
			}
			ret = fileName + ": Unknown file type";
		}
		return PicX.literal(ret);
	}

	public static PicX compiledInfo(Object obj) {
		// Has no fallback, so any exception from Factory.info reaches the caller.
		return PicX.literal(Factory.info(obj));
	}
}
