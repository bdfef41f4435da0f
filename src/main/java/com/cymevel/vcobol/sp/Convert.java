package com.cymevel.vcobol.sp;

import com.cymevel.vcobol.api.VCobol;
import com.cymevel.vcobol.memory.Chunk;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.sql.Date;
import java.sql.Time;

/**
 * Converts between COBOL chunks and Java values; the two shared subclass instances decide whether
 * binary fields are comp-4 or comp-5.
 */
public abstract class Convert {

	/**
	 * POWERS[s] is 10 to the power s for scales 0 to 7; larger scales fall back to repeated
	 * multiplying or dividing by ten.
	 */
	private static BigDecimal[] POWERS = {
		BigDecimal.ONE,
		BigDecimal.TEN,
		new BigDecimal(100),
		new BigDecimal(1000),
		new BigDecimal(10000),
		new BigDecimal(100000),
		new BigDecimal(1000000),
		new BigDecimal(10000000)
	};

	private static final Convert comp4Instance = new Convert4();
	private static final Convert comp5Instance = new Convert5();

	Convert() {
	}

	public static Convert getComp4Instance() {
		return comp4Instance;
	}

	public static Convert getComp5Instance() {
		return comp5Instance;
	}

	/*
	 * char
	 * convert c (cobol) data to j (java) data
	 *
	 * no sign-processing or other processing is performed on the data
	 */
	public final String c2j_char(Chunk chunk) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < chunk.getLength(); ++i) {
			sb.append((char) (chunk.getByte(i) & 0xFF));
		}
		return sb.toString();
	}

	/*
	 * convert j (java) data to c (cobol) data
	 * the bytes are copied and the rest is filled with spaces
	 */
	public final Chunk j2c_char(String s, int n) {
		Chunk ret = VCobol.getChunkFactory().getChunk(n);
		// E.g. "AB" with n 4 gives "AB" plus two spaces; a longer string is cut to n.
		int copyAmount = Math.min(n, s.length());
		if (copyAmount > 0) {
			ret.putByteArray(0, copyAmount, s.getBytes(StandardCharsets.ISO_8859_1));
		}
		int fillAmount = n - copyAmount;
		if (fillAmount > 0) {
			ret.fillLarge(copyAmount, fillAmount, (byte) 32);
		}
		return ret;
	}

	/*
	 * varchar
	 * convert c (cobol) data to j (java) data
	 * varchar has 2 bytes length-indicator (comp-s)
	 */
	public final String c2j_varchar(Chunk chunk) {
		// The 2-byte length prefix says how many bytes after it belong to the text.
		int len = get_CS_Int(chunk, 0, 2);
		String ret = new String(chunk.getAsByteArray(2, len), StandardCharsets.ISO_8859_1);
		return ret;
	}

	/*
	 * convert j (java) data to c (cobol) data
	 */
	public final Chunk j2c_varchar(String s, int n) {
		// Layout is a 2-byte length then n bytes; e.g. "AB" with n 5 stores length 2, "AB" and
		// three spaces.
		Chunk ret = VCobol.getChunkFactory().getChunk(2 + n);
		int copyAmount = Math.min(n, s.length());
		put_Int_CS(ret, 0, 2, copyAmount);
		if (copyAmount > 0) {
			ret.putByteArray(2, copyAmount, s.getBytes(StandardCharsets.ISO_8859_1));
		}
		int fillAmount = n - copyAmount;
		if (fillAmount > 0) {
			ret.fillLarge(2 + copyAmount, fillAmount, (byte) 32);
		}
		return ret;
	}

	/*
	 * smallint
	 * convert c (cobol) data to j (java) data
	 * smallint is 16bit signed, 2 byte comp-4/comp-5
	 */
	public final short c2j_smallint(Chunk chunk) {
		return (short) get_CS_Int(chunk, 0, 2);
	}

	/*
	 * convert j (java) to c (cobol) data
	 */
	public final Chunk j2c_smallint(short value) {
		Chunk ret = VCobol.getChunkFactory().getChunk(2);
		put_Int_CS(ret, 0, 2, value);
		return ret;
	}

	/*
	 * integer
	 * convert c (cobol) data to j (java) data
	 * integer is 32bit signed, 4 byte comp-4/comp-5
	 */
	public final int c2j_integer(Chunk chunk) {
		return get_CS_Int(chunk, 0, 4);
	}

	/*
	 * convert j (java) data to c (cobol) data
	 */
	public final Chunk j2c_integer(int value) {
		Chunk ret = VCobol.getChunkFactory().getChunk(4);
		put_Int_CS(ret, 0, 4, value);
		return ret;
	}

	/*
	 * bigint
	 * convert c (cobol) data to j (java) data
	 * bigint is 64-bit signed, 8 byte comp-4/comp-5
	 */
	public final long c2j_bigint(Chunk chunk) {
		return get_CS_Long(chunk, 0, 8);
	}

	/*
	 * convert j (java) data to c (cobol) data
	 */
	public final Chunk j2c_bigint(long value) {
		Chunk ret = VCobol.getChunkFactory().getChunk(8);
		put_Long_CS(ret, 0, 8, value);
		return ret;
	}

	/*
	 * decimal
	 * convert c (cobol) data to j (java) data
	 * the whole chunk holds the unscaled value, scale gives the number of decimal places
	 */
	public final BigDecimal c2j_decimal(Chunk chunk, int scale) {
		if (scale < 0) {
			throw new IllegalArgumentException("scale");
		}
		// E.g. an unscaled value of 12345 with scale 2 gives 123.45; dividing by a power of ten is
		// always exact, so no rounding mode is needed.
		BigInteger bi = chunk.get_PSI_BigInteger(0, chunk.getLength());
		BigDecimal bd = new BigDecimal(bi);
		if (scale < POWERS.length) {
			bd = bd.divide(POWERS[scale]);
		} else {
			for (int i = 0; i < scale; ++i) {
				bd = bd.divide(BigDecimal.TEN);
			}
		}
		return bd;
	}

	/*
	 * convert j (java) data to c (cobol) data
	 * digits beyond the given scale are truncated
	 */
	public final Chunk j2c_decimal(BigDecimal value, int precision, int scale) {
		if (precision <= 0) {
			throw new IllegalArgumentException("precision");
		}
		if (scale < 0) {
			throw new IllegalArgumentException("scale");
		}
		// E.g. precision 5 gives 3 bytes and precision 6 gives 4 bytes.
		int chunkSize = (precision / 2) + 1;
		if (scale < POWERS.length) {
			value = value.multiply(POWERS[scale]);
		} else {
			for (int i = 0; i < scale; ++i) {
				value = value.multiply(BigDecimal.TEN);
			}
		}
		// toBigInteger drops the remaining fraction: 1.239 at scale 2 becomes 123.9, then 123.
		BigInteger bi = value.toBigInteger();
		Chunk ret = VCobol.getChunkFactory().getChunk(chunkSize);
		ret.put_BigInteger_PSI(0, chunkSize, bi);
		return ret;
	}

	/*
	 * date
	 * convert c (cobol) data to j (java) data
	 * date is vchar (10) "yyyy-mm-dd"
	 */
	public final Date c2j_date(Chunk chunk) {
		byte[] bytes = chunk.getAsByteArray(0, 10);
		// Date.valueOf throws IllegalArgumentException for text not shaped like yyyy-mm-dd,
		// including the all-space field written for null.
		return Date.valueOf(new String(bytes));
	}

	/*
	 * convert j (java) data to c (cobol) data
	 */
	public final Chunk j2c_date(Date value) {
		Chunk ret = VCobol.getChunkFactory().getChunk(10);
		// A null date becomes ten spaces.
		if (value == null) {
			ret.fillSmall(0, 10, (byte) 32);
		} else {
			ret.putByteArray(0, 10, value.toString().getBytes());
		}
		return ret;
	}

	/*
	 * time
	 * convert c (cobol) data to j (java) data
	 * time is vchar(8) "hh:mm:ss"
	 */
	public final Time c2j_time(Chunk chunk) {
		byte[] bytes = chunk.getAsByteArray(0, 8);
		// Time.valueOf throws IllegalArgumentException for text not shaped like hh:mm:ss,
		// including the all-space field written for null.
		return Time.valueOf(new String(bytes));
	}

	/*
	 * convert j (java) data to c (cobol) data
	 */
	public final Chunk j2c_time(Time value) {
		Chunk ret = VCobol.getChunkFactory().getChunk(8);
		if (value == null) {
			ret.fillSmall(0, 8, (byte) 32);
		} else {
			ret.putByteArray(0, 8, value.toString().getBytes());
		}
		return ret;
	}

	// the subclasses decide whether comp-4 or comp-5 is used:
	// put_Int_CS() writes a signed int value into a comp-4 or comp-5 chunk, respectively, using the given size
	abstract void put_Int_CS(Chunk chunk, int offset, int length, int value);

	// put_Long_CS(Chunk chunk, int offset, int length, long value):
	// writes a long value into a comp-4 or comp-5 chunk, respectively, using the given size
	abstract void put_Long_CS(Chunk chunk, int offset, int length, long value);

	// get_CS_Int(Chunk chunk, int offset, int length):
	// reads a signed int value from a comp-4 or comp-5 chunk, respectively, using the given size
	abstract int get_CS_Int(Chunk chunk, int offset, int length);

	// get_CS_Long(Chunk chunk, int offset, int length):
	// reads a long value from a comp-4 or comp-5 chunk, respectively, using the given size
	abstract long get_CS_Long(Chunk chunk, int offset, int length);
}
