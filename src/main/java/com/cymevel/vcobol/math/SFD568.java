package com.cymevel.vcobol.math;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

/**
 * <p>
 * This class allows us to use {@code long} primitive variables to simulate
 * decimal arithmetic.
 * <p>
 * A variable of the SFD568 type is made of two parts:
 * 
 * <ul>
 * <li>The Least Significant 56 bits represent the unscaled value, to which the
 * scaling factor applies.
 * <li>The Most Significant 8 bits represent the scale.
 * </ul>
 * <p>
 * The scaling factor is an exponent of 10, so e.g. a scaling factor of 3
 * represents a 1000 divisor applied to the unscaled value.
 */

public final class SFD568 {

	/**
	 * Powers of ten from 10^0 to 10^18. Every scale shift indexes this table, so a scale
	 * difference must lie in 0..18 or the lookup throws ArrayIndexOutOfBoundsException.
	 */
	private static long[] tens = { 1L, 10L, 100L, 1000L, 10000L, 100000L,
			1000000L, 10000000L, 100000000L, 1000000000L, 10000000000L,
			100000000000L, 1000000000000L, 10000000000000L, 100000000000000L,
			1000000000000000L, 10000000000000000L, 100000000000000000L,
			1000000000000000000L };
	
	/**
	 * Value 1 at scale 0. The rounding setScale divides by it so it can reuse the rounding in
	 * divide.
	 */
	private static final long ONE = create(1, 0);

	/**
	 * Returns a SFD568 value from a double value and a scaling factor. The
	 * scale of the resulting SFD568 value is set using the scale parameter,
	 * truncating any further digits.
	 * 
	 * @param v
	 *            the double value to be converted.
	 * @param s
	 *            the scale to apply to the converted value.
	 * 
	 * @return a SFD568 value whose value is v truncated to scale {@code s}.
	 */
	public static long valueOfAndSetScale(double v, int s) {
		// The double is expanded exactly, so 0.1 becomes 0.1000000000000000055... and truncating
		// to scale 2 yields unscaled 10. DOWN truncates toward zero: -1.239 at scale 2 gives
		// -1.23.
		BigDecimal bd = new BigDecimal(v);
		bd = bd.setScale(s, RoundingMode.DOWN);
		// longValue keeps the low 64 bits and create then keeps the low 56, so out-of-range values
		// wrap instead of failing.
		long ruv = bd.unscaledValue().longValue();
		int rs = bd.scale();
		long ret = create(ruv, rs);
		return ret;
	}

	/**
	 * Translates a {@code long} value into a SFD568.
	 * 
	 * @param v
	 *            value of the {@code long} to be converted to a SFD568.
	 * 
	 * @return a SFD568 whose value is equal to v.
	 */
	public static long valueOf(final long v) {
		long ret = create(v, 0);
		return ret;
	}

	/**
	 * Translates a {@code BigInteger} into a SFD568. This
	 * SFD568's unscaled value will be set from v and its scale will be set to 0.
	 * 
	 * @param v
	 *            {@code BigInteger} value to be converted to a SFD568.
	 * @return a SFD568 whose value is equal to v.
	 */
	public static long valueOf(final BigInteger v) {
		// Only the low 56 bits of the integer survive, as in the other conversions.
		long uv = v.longValue();
		long ret = create(uv, 0);
		return ret;
	}

	/**
	 * Translates a {@code BigDecimal} into a SFD568. SFD568's unscaled value
	 * will be set from v's unscaled value and its scale will be set from v's
	 * scale.
	 * 
	 * @param v
	 *            {@code BigDecimal} value to be converted to a SFD568.
	 * @return a SFD568 whose value is equal to {@code v}.
	 */
	public static long valueOf(final BigDecimal v) {
		long uv = v.unscaledValue().longValue();
		int s = v.scale();
		long ret = create(uv, s);
		return ret;
	}

	/**
	 * This method creates a SFD568 from an 8-bit scale and a 56-bit two's
	 * complement unscaled value.
	 * <p>
	 * Most Significant 8-bits represent the scale.
	 * <p>
	 * Least Significant 56-bits represent the unscaled value.
	 * 
	 * @param uv
	 *            the unscaled value,
	 * @param s
	 *            the scale.
	 * @return a SFD568 whose unscaled value is {@code uv} and whose scale is
	 *         {@code s}.
	 * 
	 */
	public static long create(long uv, final int s) {
		// Only the low 8 bits of s are stored. scale reads them back signed, so scales -128..127
		// round-trip and 200 comes back as -56.
		long ls = s;
		ls = (ls & 0xff) << 56;
		// The top 8 bits of uv are dropped and unscaledValue restores them by sign extension from
		// bit 55. uv must lie in -2^55..2^55-1 to round-trip; create(-1, 2) is 0x02ffffffffffffff.
		uv = uv & 0x00ffffffffffffffL;
		long ret = ls | uv;
		return ret;
	}

	/**
	 * This method returns a SFD568 with the given scale, truncating digits
	 * when the scale is reduced.
	 * 
	 * @param sfd568
	 *            the SFD568 value to set scale to.
	 * @param scale
	 *            the scale value to set.
	 * 
	 * @return a SFD568 value whose scale is {@code scale}.
	 */
	public static long setScale(long sfd568, final int scale) {
		long uv = unscaledValue(sfd568);
		int s = scale(sfd568);
				
		int sd = s - scale;
		
		if(sd > 0) {
			// Long division truncates toward zero: 12.345 (12345, scale 3) to scale 1 gives 123,
			// i.e. 12.3, and -12.345 gives -12.3.
			uv = uv / tens[sd];
		}
		else if (sd < 0) {
			// Raising the scale only appends zeros: going from scale 1 to 3 multiplies by 100.
			uv = uv * tens[-sd];
		}
		
		return create(uv, scale);
	}

	/**
	 * Returns the largest integral SFD568 (scale 0) that is less than or equal
	 * to the given value.
	 * 
	 * @param sfd568
	 *            the SFD568 value.
	 * @return the floor of {@code sfd568}.
	 */
	public static long floor(long sfd568) {
		long uv = unscaledValue(sfd568);
		int scale = scale(sfd568);
		BigDecimal bd = BigDecimal.valueOf(uv, scale);
		// Rounds toward negative infinity, unlike the truncating setScale: -12.345 floors to -13
		// where truncation gives -12.
		BigDecimal floorBD = bd.setScale(0, RoundingMode.FLOOR);
		long ret = valueOf(floorBD);
		return ret;
	}

	/**
	 * This method returns a SFD568 with the given scale.
	 * 
	 * @param sfd568
	 *            the SFD568 value to set scale to.
	 * @param scale
	 *            the scale value to set.
	 * @param roundingMode
	 *            rounding mode to apply.
	 * 
	 * @return a SFD568 whose scale is the specified value and whose unscaled
	 *         value is determined by multiplying or dividing sfd568's unscaled
	 *         value by the appropriate power of ten.
	 * 
	 * @see RoundingMode
	 */
	public static long setScale(long sfd568, final int scale,
			final RoundingMode roundingMode) {

		long ret;
		
		int s = scale(sfd568);
		int sd = s - scale;

		if(sd > 0) {
			if (roundingMode == RoundingMode.DOWN) {
				
				long uv = unscaledValue(sfd568) / tens[sd];
				ret = create(uv, scale);
			}
			else {
				// Every other mode goes through divide, so it rounds half away from zero and
				// CEILING, FLOOR and HALF_EVEN act like HALF_UP. Example: 12.345 to scale 2 gives
				// 12.35.
				ret = divide(sfd568, ONE, scale, roundingMode);
			}
		}
		else {
			// A scale that grows or stays equal loses no digits, so roundingMode is not consulted.
			long uv = unscaledValue(sfd568) * tens[-sd];
			ret = create(uv, scale);
		}
		return ret;
	}	
	
	/**
	 * Returns, as a {@code long}, the unscaled value of this SFD568.
	 * 
	 * @return the unscaled value of this SFD568.
	 */
	public static long unscaledValue(final long sfd568) {
		// Shifting left then arithmetically right sign-extends bit 55 over the scale byte.
		long l = sfd568 << 8;
		l = l >> 8;
		return l;
	}

	/**
	 * Returns the scale of this SFD568 as an {@code int}.
	 * 
	 * @return the scale of the SFD568.
	 */
	public static int scale(long sfd568) {
		// Arithmetic shift, so the scale comes back in -128..127.
		sfd568 = sfd568 >> 56;
		return (int) sfd568;
	}

	/**
	 * Compares two SFD568 values numerically, regardless of their scale.
	 * 
	 * @param sfd568b
	 *            SFD568 to which sfd568a is to be compared.
	 * @return -1, 0, or 1 as sfd568a is numerically less than, equal to, or
	 *         greater than {@code sfd568b}
	 */
	public static int compare(long sfd568a, long sfd568b) {
		int os = scale(sfd568b);
		long ouv = unscaledValue(sfd568b);
		int ts = scale(sfd568a);
		long tuv = unscaledValue(sfd568a);

		// Both sides are brought to the larger scale before comparing, so 1.5 (15, scale 1) and
		// 1.50 (150, scale 2) compare equal.
		int sd = ts - os;
		
		if(sd > 0) {
			ouv = ouv * tens[sd];
		}
		else if (sd < 0) {
			tuv = tuv * tens[-sd];
		}
		
		int ret = 0;
		if(tuv > ouv) {
			ret = 1;
		}
		else if (tuv < ouv) {
			ret = -1;
		}
		
		return ret;
	}

	/**
	 * Returns the absolute value of this SFD568.
	 * 
	 * @return a SFD568 whose value is {@code (sfd568 < 0 ? -sfd568 : sfd568)}.
	 */
	public static long abs(final long sfd568) {
		long uv = unscaledValue(sfd568);
		int s = scale(sfd568);
		// The scale is kept, so -1.50 becomes 1.50, not 1.5.
		uv = Math.abs(uv);
		return create(uv, s);
	}

	/**
	 * Returns a {@code SFD568} whose value is {@code (-sfd568)}.
	 * 
	 * @param sfd568
	 *            value to be negated.
	 * @return {@code -sfd568}.
	 */
	public static long negate(final long sfd568) {
		long uv = unscaledValue(sfd568);
		int s = scale(sfd568);
		return create(-uv, s);
	}

	/**
	 * Converts this SFD568 to an {@code int}. Any fractional part of this
	 * SFD568 will be discarded, and if the result is too big to fit in an
	 * {@code int}, only the low-order 32 bits are returned.
	 * 
	 * @return this SFD568 converted to an {@code int}.
	 */
	public static int intValue(final long sfd568) {
		// setScale truncates toward zero, so -2.7 gives -2. The int cast then keeps the low 32
		// bits.
		long lv = unscaledValue(setScale(sfd568, 0));
		int iv = (int)lv;
		return iv;
	}

	/**
	 * Converts this SFD568 to a {@code long}. Any fractional part of this
	 * SFD568 will be discarded.
	 * 
	 * @return this SFD568 converted to a {@code long}.
	 */
	public static long longValue(final long sfd568) {
		long lv = unscaledValue(setScale(sfd568, 0));
		return lv;
	}

	/**
	 * Converts this SFD568 to a {@code float}.
	 *
	 * @return this SFD568 converted to a {@code float}.
	 */
	public static float floatValue(final long sfd568) {
		long uv = unscaledValue(sfd568);
		int s = scale(sfd568);
		java.math.BigDecimal bd = java.math.BigDecimal.valueOf(uv, s);
		return bd.floatValue();
	}

	/**
	 * Converts this SFD568 to a {@code double}.
	 *
	 * @return this SFD568 converted to a {@code double}.
	 */
	public static double doubleValue(final long sfd568) {
		long uv = unscaledValue(sfd568);
		int s = scale(sfd568);
		java.math.BigDecimal bd = java.math.BigDecimal.valueOf(uv, s);
		return bd.doubleValue();
	}

	/**
	 * This method returns a SFD568, where the unscaled value has been
	 * truncated to its lowest len digits.
	 * <p>
	 * e.g. <code>truncateUnscaledValue(012345, 4) = 002345</code>
	 * 
	 * @param sfd568 source SFD568
	 * @param len number of digits to keep
	 */
	public static long truncateUnscaledValue(long sfd568, int len) {
		long uv = unscaledValue(sfd568);
		int s = scale(sfd568);
		// The remainder keeps the dividend's sign: unscaled -12345 with len 4 gives -2345. len
		// must be in 0..18.
		uv = uv % tens[len];
		long ret = create(uv, s);
		return ret;
	}
	
	
	/**
	 * Returns a SFD568 whose value is {@code (sfd568a / sfd568b)}, and whose
	 * scale is as specified. Any mode other than {@code DOWN} rounds half away
	 * from zero.
	 *
	 * @param sfd568b
	 *            value by which sfd568a is to be divided.
	 * @param scale
	 *            scale of the SFD568 quotient to be returned.
	 * @param roundingMode
	 *            rounding mode to apply.
	 * @return {@code sfd568a / sfd568b}
	 * 
	 * @see RoundingMode
	 */
	public static long divide(long sfd568a, long sfd568b, int scale,
			RoundingMode roundingMode) {

		long uv = unscaledValue(sfd568a);
		int s = scale(sfd568a);
		long ouv = unscaledValue(sfd568b);
		int os = scale(sfd568b);

		long d;
		
		// uv / ouv has scale s - os, so one side is scaled by the difference to land on the
		// requested scale. Scaling the divisor drops dividend digits when the target is smaller.
		// Example: 2 / 3 at scale 2 makes uv 200, d 66 and r 2.
		if(scale + os >= s) {
			uv = uv * tens[scale + os - s];
		}
		else {
			ouv = ouv * tens[s - scale - os];
		}
		// Integer division truncates toward zero. A zero divisor throws ArithmeticException.
		d = uv / ouv;
		
		if (roundingMode == RoundingMode.DOWN) {
			return create(d, scale);
		}
		long r = uv % ouv;

		// This is the sign of the true quotient, so the adjustment below moves d away from zero.
		int rsignum = signum(sfd568a) * signum(sfd568b);

		// A remainder of half the divisor or more rounds the magnitude up. 2/3 at scale 2 has r =
		// 2 and 4 >= 3, giving 0.67. 1/3 has r = 1 and stays 0.33.
		if (Math.abs(r*2) >= Math.abs(ouv)) {
			return create(d + rsignum, scale);
		} 
		return create(d, scale);
	}


	
	
	/**
	 * Returns a {@code SFD568} whose value is {@code (sfd568a * sfd568b)}.
	 *
	 * @param sfd568b
	 *            value to be multiplied by sfd568a.
	 * @return {@code sfd568a * sfd568b}
	 */
	public static long multiply(final long sfd568a, final long sfd568b) {
		long uv = unscaledValue(sfd568a);
		int s = scale(sfd568a);
		long ouv = unscaledValue(sfd568b);
		int os = scale(sfd568b);
		
		// Scales add: 1.5 * 2.25 is 15 * 225 = 3375 at scale 3, i.e. 3.375. Only the low 56 bits
		// of the product are stored.
		return create(uv * ouv, s + os);
	}

	/**
	 * Returns a {@code SFD568} whose value is {@code (sfd568a + sfd568b)}.
	 *
	 * @param sfd568b
	 *            value to be added to sfd568a.
	 * @return {@code sfd568a + sfd568b}
	 */
	public static long add(final long sfd568a, final long sfd568b) {
		long uv = unscaledValue(sfd568a);
		int s = scale(sfd568a);
		long ouv = unscaledValue(sfd568b);
		int os = scale(sfd568b);
		
		int sd = s - os;

		// The operand with the smaller scale is widened and the result takes the larger scale: 1.5
		// + 0.25 is 150 + 25 = 175 at scale 2.
		if(sd > 0) {
			ouv = ouv * tens[sd];
		}
		else if(sd < 0) {
			uv = uv * tens[-sd];
			s = os;
		}
		
		uv += ouv;
		return create(uv, s);
	}

	/**
	 * Returns a {@code SFD568} whose value is {@code (sfd568a - sfd568b)}.
	 *
	 * @param sfd568b
	 *            value to be subtracted from sfd568a.
	 * @return {@code sfd568a - sfd568b}
	 */
	public static long subtract(final long sfd568a, final long sfd568b) {
		long uv = unscaledValue(sfd568a);
		int s = scale(sfd568a);
		long ouv = unscaledValue(sfd568b);
		int os = scale(sfd568b);
		
		int sd = s - os;

		// Same alignment as add: the result takes the larger of the two scales.
		if(sd > 0) {
			ouv = ouv * tens[sd];
		}
		else if(sd < 0) {
			uv = uv * tens[-sd];
			s = os;
		}

		uv -= ouv; 
		return create(uv, s);
	}

	/**
	 * Returns the minimum of {@code sfd568a} and {@code sfd568b}.
	 *
	 * @param sfd568b
	 *            value with which the minimum is to be computed.
	 * @return the lesser of the two values. If they are equal, as defined
	 *         by the {@link #compare(long, long) compare} method,
	 *         {@code sfd568a} is returned.
	 * @see #compare(long, long)
	 */
	public static long min(long sfd568a, long sfd568b) {
		long ret;
		// Values equal under compare may differ in scale, so the operand returned on a tie decides
		// the result's scale.
		if (compare(sfd568a, sfd568b) > 0) {
			ret = sfd568b;
		} else {
			ret = sfd568a;
		}
		return ret;
	}

	/**
	 * Returns the maximum of {@code sfd568a} and {@code sfd568b}.
	 *
	 * @param sfd568b
	 *            value with which the maximum is to be computed.
	 * @return the greater of the two values. If they are equal, as defined by
	 *         the {@link #compare(long, long) compare} method,
	 *         {@code sfd568b} is returned.
	 * @see #compare(long, long)
	 */
	public static long max(long sfd568a, long sfd568b) {
		long ret;
		if (compare(sfd568a, sfd568b) > 0) {
			ret = sfd568a;
		} else {
			ret = sfd568b;
		}
		return ret;
	}
	
	/**
	 * Returns a BigDecimal using the supplied scale
	 *
	 * @param scale
	 *            the scale of the BigDecimal
	 *            
	 * @return a {@code BigDecimal} whose value is the value represented by
	 *         the sfd568, set to the given scale */
	public static BigDecimal getAsBigDecimal(long sfd568, int scale) {
		long uv = unscaledValue(sfd568);
		int s = scale(sfd568);
		// setScale without a rounding mode throws ArithmeticException when digits would be lost,
		// e.g. 1.25 to scale 1.
		BigDecimal bd = BigDecimal.valueOf(uv, s).setScale(scale);
		return bd;
	}
	
	/**
	 * Returns a BigDecimal using a scale taken from the sfd568
	 *
	 * @return a {@code BigDecimal} whose value is the value represented by
	 *         the unscaledValue and the same scale as the sfd568 */
	public static BigDecimal getAsBigDecimal(long sfd568) {
		long uv = unscaledValue(sfd568);
		int s = scale(sfd568);
		BigDecimal bd = BigDecimal.valueOf(uv, s);
		return bd;
	}
	
	/**
	 * Returns a BigInteger after losing decimals (just a truncation, no rounding) 
	 *
	 * @return a {@code BigInteger} whose value is the truncated value
	 *         represented by the sfd568
	 */
	public static BigInteger getAsBigInteger(long sfd568) {
		BigDecimal bd = getAsBigDecimal(sfd568);
		// toBigInteger drops the fraction toward zero: -2.7 gives -2.
		return bd.toBigInteger();
	}
	
	/**
	 * Returns the signum of the SFD568 value.
	 *
	 * @param sfd568 SFD568 value
	 * 
	 * @return -1, 0 or 1 as the value is negative, zero or positive */
	public static int signum(long sfd568) {
		long uv = unscaledValue(sfd568);
		// The scale never affects the sign, so only the unscaled value is read.
		int ret = Long.signum(uv);
		return ret;
	}


}
