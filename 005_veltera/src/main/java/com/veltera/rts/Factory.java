package com.veltera.rts;

import com.veltera.types.CobolVar;
import com.veltera.types.LiteralAll;
import com.veltera.types.NumericVar;
import com.veltera.types.ObjectVar;
import com.veltera.types.Pic1;
import com.veltera.types.Pic1Bit;
import com.veltera.types.Pic9Comp_1;
import com.veltera.types.Pic9Comp_2;
import com.veltera.types.Pic9Comp_3;
import com.veltera.types.Pic9Comp_4;
import com.veltera.types.Pic9Comp_5;
import com.veltera.types.Pic9Comp_6;
import com.veltera.types.Pic9Comp_9;
import com.veltera.types.Pic9Comp_N;
import com.veltera.types.Pic9Comp_X;
import com.veltera.types.PicAlphaEdit;
import com.veltera.types.PicDisplay;
import com.veltera.types.PicFloat;
import com.veltera.types.PicInt;
import com.veltera.types.PicLong;
import com.veltera.types.PicN;
import com.veltera.types.PicNumEdit;
import com.veltera.types.PicShort;
import com.veltera.types.PicX;
import com.veltera.types.PicXAnyLength;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Makes the data items and literals of the veltera runtime.
 *
 * Every item maker takes first the memory of the item: the byte[] of a level 01 or 77 item (null
 * for a LINKAGE item, bound later), or the item it belongs to, whose buffer it shares. Offsets
 * count from the start of that buffer. dimSize holds the byte size of one occurrence for each
 * OCCURS level, outermost first, dim the number of occurrences. value, the VALUE clause, is moved
 * into every occurrence; an EXTERNAL item shares the buffer of the first item made under its name.
 */
public class Factory {
	/**
	 * A reference modification may reach past the item up to the end of its buffer.
	 */
	public static boolean substrUnbound;
	private static final Map<String, byte[]> externals = new HashMap<>();

	/**
	 * A buffer of n spaces.
	 */
	public static byte[] getMem(int n) {
		byte[] mem = new byte[n];
		Arrays.fill(mem, (byte) ' ');
		return mem;
	}

	public static void log(String msg) {
		System.err.println(msg);
	}

	public static String toUpperCase(String s) {
		return s.toUpperCase();
	}

	public static String toLowerCase(String s) {
		return s.toLowerCase();
	}

	/**
	 * What a compiled class is, as FUNCTION compiled-info reports it.
	 */
	@SuppressWarnings("deprecation")
	public static String info(Class clazz) throws InstantiationException, IllegalAccessException {
		return info(clazz.newInstance());
	}

	public static String info(Object obj) {
		String cls = obj.getClass().getName();
		return cls.substring(cls.lastIndexOf('.') + 1) + ".class: " + (obj instanceof VelteraCall ? "COBOL program" : "Java class");
	}

	public static PicX getStrLiteral(String s) {
		return PicX.literal(s);
	}

	public static PicX getStrLiteral(byte[] b) {
		return new PicX(b);
	}

	/**
	 * value is unscaled: (15,1,1) is 1.5.
	 */
	public static NumericVar getNumLiteral(long value, int nInt, int nDec, boolean pComma) {
		return NumericVar.literal(value, nInt, nDec, pComma);
	}

	public static LiteralAll getAllLiteral(byte[] b) {
		return new LiteralAll(b);
	}

	private static Object mem(Object mem, boolean external, String name) {
		if (external && mem instanceof byte[]) {
			synchronized (externals) {
				byte[] shared = externals.putIfAbsent(name, (byte[]) mem);
				return shared != null ? shared : mem;
			}
		}
		return mem;
	}

	/**
	 * Applies the VALUE clause. Without one, a level 01 or 77 item made over its own buffer gets the
	 * INITIALIZE value of its category (spaces, zero); items of a record keep what the buffer holds.
	 */
	private static <T extends CobolVar> T init(T var, Object mem, boolean external, CobolVar value) {
		if (value != null) {
			var.setInitialValue(value);
		} else if (mem instanceof byte[] && !external) {
			var.defaultInitialize();
		}
		return var;
	}

	public static PicX getVarAlphanum(Object mem, int offs, int len, boolean external, CobolVar value, int[] dimSize, int[] dim, String name, boolean pComma, boolean justified) {
		return init(new PicX(mem(mem, external, name), offs, len, dimSize, dim, name, pComma, justified), mem, external, value);
	}

	public static PicX getVarNational(Object mem, int offs, int len, boolean external, CobolVar value, int[] dimSize, int[] dim, String name, boolean pComma, boolean justified) {
		return init(new PicN(mem(mem, external, name), offs, len, dimSize, dim, name, pComma, justified), mem, external, value);
	}

	/**
	 * PIC G: stored as PIC N.
	 */
	public static PicX getVarGAlphanum(Object mem, int offs, int len, boolean external, CobolVar value, int[] dimSize, int[] dim, String name, boolean pComma, boolean justified) {
		return init(new PicN(mem(mem, external, name), offs, len, dimSize, dim, name, pComma, justified), mem, external, value);
	}

	public static PicX getVarXAnyLength(Object mem, int offs, int len, boolean external, CobolVar value, int[] dimSize, int[] dim, String name, boolean pComma, boolean justified) {
		return init(new PicXAnyLength(mem(mem, external, name), offs, len, dimSize, dim, name, pComma, justified), mem, external, value);
	}

	public static PicX getVarNAnyLength(Object mem, int offs, int len, boolean external, CobolVar value, int[] dimSize, int[] dim, String name, boolean pComma, boolean justified) {
		return init(new PicN(mem(mem, external, name), offs, len, dimSize, dim, name, pComma, justified), mem, external, value);
	}

	public static PicX getVarGAnyLength(Object mem, int offs, int len, boolean external, CobolVar value, int[] dimSize, int[] dim, String name, boolean pComma, boolean justified) {
		return init(new PicN(mem(mem, external, name), offs, len, dimSize, dim, name, pComma, justified), mem, external, value);
	}

	public static PicAlphaEdit getVarAlphaEdit(Object mem, int offs, int len, boolean external, CobolVar value, int[] dimSize, int[] dim, String name, boolean pComma, String picture) {
		Object m = mem(mem, external, name);
		return init(m instanceof CobolVar
			? new PicAlphaEdit((CobolVar) m, offs, len, dimSize, dim, name, picture, pComma)
			: new PicAlphaEdit((byte[]) m, offs, len, dimSize, dim, name, picture, pComma), mem, external, value);
	}

	public static PicNumEdit getVarNumEdit(Object mem, int offs, int len, boolean external, CobolVar value, int[] dimSize, int[] dim, String name, boolean pComma, String picture) {
		return init(new PicNumEdit(mem(mem, external, name), offs, len, dimSize, dim, name, pComma, picture), mem, external, value);
	}

	/**
	 * USAGE DISPLAY numeric items; every dialect stores them alike.
	 */
	public static NumericVar getVarDisplayAcu(Object mem, int offs, int len, boolean external, NumericVar value, int[] dimSize, int[] dim, String name, boolean pComma, int digits, int decimals, boolean signed, boolean signSeparate, boolean signLeading) {
		return init(new PicDisplay(mem(mem, external, name), offs, len, dimSize, dim, name, pComma, digits, decimals, signed, signSeparate, signLeading), mem, external, value);
	}

	public static NumericVar getVarDisplayMF(Object mem, int offs, int len, boolean external, NumericVar value, int[] dimSize, int[] dim, String name, boolean pComma, int digits, int decimals, boolean signed, boolean signSeparate, boolean signLeading) {
		return getVarDisplayAcu(mem, offs, len, external, value, dimSize, dim, name, pComma, digits, decimals, signed, signSeparate, signLeading);
	}

	public static NumericVar getVarDisplayMBP(Object mem, int offs, int len, boolean external, NumericVar value, int[] dimSize, int[] dim, String name, boolean pComma, int digits, int decimals, boolean signed, boolean signSeparate, boolean signLeading) {
		return getVarDisplayAcu(mem, offs, len, external, value, dimSize, dim, name, pComma, digits, decimals, signed, signSeparate, signLeading);
	}

	public static NumericVar getVarDisplay1(Object mem, int offs, int len, boolean external, NumericVar value, int[] dimSize, int[] dim, String name, boolean pComma, int digits, int decimals, boolean signed, boolean signSeparate, boolean signLeading) {
		return getVarDisplayAcu(mem, offs, len, external, value, dimSize, dim, name, pComma, digits, decimals, signed, signSeparate, signLeading);
	}

	public static NumericVar getVarDisplayRea(Object mem, int offs, int len, boolean external, NumericVar value, int[] dimSize, int[] dim, String name, boolean pComma, int digits, int decimals, boolean signed, boolean signSeparate, boolean signLeading) {
		return getVarDisplayAcu(mem, offs, len, external, value, dimSize, dim, name, pComma, digits, decimals, signed, signSeparate, signLeading);
	}

	/**
	 * COMP-1: two bytes whatever len says.
	 */
	public static NumericVar getVarShortBinary(Object mem, int offs, int len, boolean external, NumericVar value, int[] dimSize, int[] dim, String name, boolean pComma, int digits, int decimals, boolean signed, boolean signSeparate, boolean signLeading) {
		return init(new Pic9Comp_1(mem(mem, external, name), offs, 2, dimSize, dim, name, pComma, digits, decimals, signed, signSeparate, signLeading), mem, external, value);
	}

	public static NumericVar getVarDecimalStorageAcu(Object mem, int offs, int len, boolean external, NumericVar value, int[] dimSize, int[] dim, String name, boolean pComma, int digits, int decimals, boolean signed, boolean signSeparate, boolean signLeading) {
		return init(new Pic9Comp_2(mem(mem, external, name), offs, len, dimSize, dim, name, pComma, digits, decimals, signed, signSeparate, signLeading), mem, external, value);
	}

	public static NumericVar getVarDecimalStorageNoAcu(Object mem, int offs, int len, boolean external, NumericVar value, int[] dimSize, int[] dim, String name, boolean pComma, int digits, int decimals, boolean signed, boolean signSeparate, boolean signLeading) {
		return getVarDecimalStorageAcu(mem, offs, len, external, value, dimSize, dim, name, pComma, digits, decimals, signed, signSeparate, signLeading);
	}

	public static NumericVar getVarPackedAcu(Object mem, int offs, int len, boolean external, NumericVar value, int[] dimSize, int[] dim, String name, boolean pComma, int digits, int decimals, boolean signed, boolean signSeparate, boolean signLeading) {
		return init(new Pic9Comp_3(mem(mem, external, name), offs, len, dimSize, dim, name, pComma, digits, decimals, signed, signSeparate, signLeading), mem, external, value);
	}

	/**
	 * variant (1, 3 or 5, by dialect) does not change the storage.
	 */
	public static NumericVar getVarPackedNoAcu(Object mem, int offs, int len, boolean external, NumericVar value, int[] dimSize, int[] dim, String name, boolean pComma, int digits, int decimals, boolean signed, int variant) {
		return getVarPackedAcu(mem, offs, len, external, value, dimSize, dim, name, pComma, digits, decimals, signed, false, false);
	}

	public static NumericVar getVarPackedUnsignedAcu(Object mem, int offs, int len, boolean external, NumericVar value, int[] dimSize, int[] dim, String name, boolean pComma, int digits, int decimals, boolean signed, boolean signSeparate, boolean signLeading) {
		return init(new Pic9Comp_6(mem(mem, external, name), offs, len, dimSize, dim, name, pComma, digits, decimals, signed, signSeparate, signLeading), mem, external, value);
	}

	public static NumericVar getVarOrderedPacked(Object mem, int offs, int len, boolean external, NumericVar value, int[] dimSize, int[] dim, String name, boolean pComma, int digits, int decimals, boolean signed, boolean signSeparate, boolean signLeading) {
		return init(new Pic9Comp_9(mem(mem, external, name), offs, len, dimSize, dim, name, pComma, digits, decimals, signed, signSeparate, signLeading), mem, external, value);
	}

	public static NumericVar getVarBinary(Object mem, int offs, int len, boolean external, NumericVar value, int[] dimSize, int[] dim, String name, boolean pComma, int digits, int decimals, boolean signed, boolean signSeparate, boolean signLeading) {
		return init(new Pic9Comp_4(mem(mem, external, name), offs, len, dimSize, dim, name, pComma, digits, decimals, signed, signSeparate, signLeading), mem, external, value);
	}

	/**
	 * truncate (option 0x40) does not change the storage.
	 */
	public static NumericVar getVarBinary(Object mem, int offs, int len, boolean external, NumericVar value, int[] dimSize, int[] dim, String name, boolean pComma, int digits, int decimals, boolean signed, boolean signSeparate, boolean signLeading, boolean truncate) {
		return getVarBinary(mem, offs, len, external, value, dimSize, dim, name, pComma, digits, decimals, signed, signSeparate, signLeading);
	}

	public static NumericVar getVarNativeBinary(Object mem, int offs, int len, boolean external, NumericVar value, int[] dimSize, int[] dim, String name, boolean pComma, int digits, int decimals, boolean signed, boolean signSeparate, boolean signLeading) {
		return init(new Pic9Comp_5(mem(mem, external, name), offs, len, dimSize, dim, name, pComma, digits, decimals, signed, signSeparate, signLeading), mem, external, value);
	}

	public static NumericVar getVarNativeBinary(Object mem, int offs, int len, boolean external, NumericVar value, int[] dimSize, int[] dim, String name, boolean pComma, int digits, int decimals, boolean signed, boolean signSeparate, boolean signLeading, boolean truncate) {
		return getVarNativeBinary(mem, offs, len, external, value, dimSize, dim, name, pComma, digits, decimals, signed, signSeparate, signLeading);
	}

	public static NumericVar getVarCompN(Object mem, int offs, int len, boolean external, NumericVar value, int[] dimSize, int[] dim, String name, boolean pComma, int digits, int decimals, boolean signed, boolean signSeparate, boolean signLeading) {
		return init(new Pic9Comp_N(mem(mem, external, name), offs, len, dimSize, dim, name, pComma, digits, decimals, signed, signSeparate, signLeading), mem, external, value);
	}

	public static NumericVar getVarCompX(Object mem, int offs, int len, boolean external, NumericVar value, int[] dimSize, int[] dim, String name, boolean pComma, int digits, int decimals, boolean signed, boolean signSeparate, boolean signLeading) {
		return init(new Pic9Comp_X(mem(mem, external, name), offs, len, dimSize, dim, name, pComma, digits, decimals, signed, signSeparate, signLeading), mem, external, value);
	}

	/**
	 * COMP-1 as float: four bytes whatever len says.
	 */
	public static NumericVar getVarFloat(Object mem, int offs, int len, boolean external, NumericVar value, int[] dimSize, int[] dim, String name, boolean pComma, int digits, int decimals, boolean signed, boolean signSeparate, boolean signLeading) {
		return init(new PicFloat(mem(mem, external, name), offs, 4, dimSize, dim, name, pComma), mem, external, value);
	}

	/**
	 * COMP-2 as double: eight bytes whatever len says.
	 */
	public static NumericVar getVarDouble(Object mem, int offs, int len, boolean external, NumericVar value, int[] dimSize, int[] dim, String name, boolean pComma, int digits, int decimals, boolean signed, boolean signSeparate, boolean signLeading) {
		return init(new PicFloat(mem(mem, external, name), offs, 8, dimSize, dim, name, pComma), mem, external, value);
	}

	public static NumericVar getVarShort(Object mem, int offs, int len, boolean external, NumericVar value, int[] dimSize, int[] dim, String name, boolean pComma, int digits, int decimals, boolean signed, boolean signSeparate, boolean signLeading) {
		return init(new PicShort(mem(mem, external, name), offs, len, dimSize, dim, name, pComma, digits, decimals, signed, signSeparate, signLeading), mem, external, value);
	}

	public static NumericVar getVarInt(Object mem, int offs, int len, boolean external, NumericVar value, int[] dimSize, int[] dim, String name, boolean pComma, int digits, int decimals, boolean signed, boolean signSeparate, boolean signLeading) {
		return init(new PicInt(mem(mem, external, name), offs, len, dimSize, dim, name, pComma, digits, decimals, signed, signSeparate, signLeading), mem, external, value);
	}

	public static NumericVar getVarLong(Object mem, int offs, int len, boolean external, NumericVar value, int[] dimSize, int[] dim, String name, boolean pComma, int digits, int decimals, boolean signed, boolean signSeparate, boolean signLeading) {
		return init(new PicLong(mem(mem, external, name), offs, len, dimSize, dim, name, pComma, digits, decimals, signed, signSeparate, signLeading), mem, external, value);
	}

	public static ObjectVar getVarObject(Object mem, int offs, int len, boolean external, NumericVar value, int[] dimSize, int[] dim, String name, boolean pComma, int digits, int decimals, boolean signed, boolean signSeparate, boolean signLeading) {
		return init(new ObjectVar(mem(mem, external, name), offs, len, dimSize, dim, name, pComma, digits, decimals, signed, signSeparate, signLeading), mem, external, value);
	}

	/**
	 * PIC 1 kept as one '0' or '1' byte a bit.
	 */
	public static Pic1 getVarBoolean(Object mem, int offs, int len, boolean external, Pic1 value, int[] dimSize, int[] dim, String name, boolean pComma) {
		Object m = mem(mem, external, name);
		return init(m instanceof CobolVar
			? new Pic1((CobolVar) m, offs, len, dimSize, dim, name, pComma)
			: new Pic1((byte[]) m, offs, len, dimSize, dim, name, pComma), mem, external, value);
	}

	/**
	 * PIC 1 kept as real bits from bitOffset of the first byte.
	 */
	public static Pic1Bit getVarBooleanBit(Object mem, int offs, int len, boolean external, Pic1 value, int[] dimSize, int[] dim, String name, boolean pComma, int bitOffset, int bitLength) {
		Object m = mem(mem, external, name);
		return init(m instanceof CobolVar
			? new Pic1Bit((CobolVar) m, offs, len, dimSize, dim, name, pComma, bitOffset, bitLength)
			: new Pic1Bit((byte[]) m, offs, len, dimSize, dim, name, pComma, bitOffset, bitLength), mem, external, value);
	}
}
