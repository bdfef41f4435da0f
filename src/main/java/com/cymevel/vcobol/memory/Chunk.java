/*
 * Declares the byte-level memory operations the runtime uses on a region identified by a base
 * address and a length. Reads and writes take an offset relative to the chunk. Variable-size forms
 * also take a field length, while fixed-size forms carry their width in the method name. Only the
 * default methods carry code, and they reuse the signed 8-byte and native 4-byte accessors. An
 * implementer supplies the abstract methods and gets the defaults on top of them, so changing one
 * of those underlying accessors also changes every default that delegates to it.
 */
package com.cymevel.vcobol.memory;

import java.math.BigInteger;

/**
 * Facade to Memory access on-heap and off-heap.
 * <p>
 * Naming convention:
 * 
 * <pre>
 * put || get - the verb shows if we write or read
 * 
 * Type of the Java value: Int, Long, BigInteger, Float, Double
 * 
 * C1S = COMP-1
 * C2S = COMP-2
 * C4  = COMP/COMP-4
 * C5  = COMP-5
 * S/U = signed/unsigned, optionally followed by the fixed byte length [2|4|8]
 * _Aligned - version for aligned memory
 * 
 * DU   - DISPLAY unsigned
 * DSIT - DISPLAY SIGN IS TRAILING (A, I, M variants)
 * DSIL - DISPLAY SIGN IS LEADING (A, I, M variants)
 * DSST - DISPLAY SIGN IS TRAILING SEPARATE
 * DSSL - DISPLAY SIGN IS LEADING SEPARATE
 * 
 * PU, PSA, PSI - PACKED DECIMAL
 * </pre>
 */
public interface Chunk {
	
	public static final int IS_A_VALUE = Integer.MAX_VALUE;
	
	long    getBaseAddress();
	int 	getLength();
	/**
	 * Only this slice form returns a chunk. The void forms return nothing, so they act on an
	 * existing object instead of producing one, and slice(long, int) takes a raw address rather
	 * than an offset into this chunk.
	 */
	Chunk   slice(int offset, int length);	
	void    slice(Chunk chunk, int offset, int length);
	void    slice(Chunk chunk, int offset);
	void    slice(long address, int length);
	void    makeNull();
	boolean isNull();

	byte   getByte(int offset);
	void   putByte(int offset, byte b);

	/**
	 * Like the fixed copies, fill2 through fill8 carry the byte count in their name instead of a
	 * length argument, so a caller must pick the one that matches the field width exactly.
	 */
	void fill2(int offset, byte b);
	void fill3(int offset, byte b);
	void fill4(int offset, byte b);
	void fill5(int offset, byte b);
	void fill6(int offset, byte b);
	void fill7(int offset, byte b);
	void fill8(int offset, byte b);

	/**
	 * The three sized fills share one argument list (offset, length, fill byte), so which one runs
	 * is left to the caller, based on the length it passes.
	 */
	void fillLarge(int offset, int length, byte source);
	void fillSmall(int offset, int length, byte source);
	void fillMedium(int offset, int length, byte source);

	/**
	 * Unlike the plain fills, the source here is a region of another chunk given by chunkOffset
	 * and chunkLength, and it is spread over length bytes of this chunk.
	 */
	void fillRepeat(int offset, int length, Chunk chunk, int chunkOffset, int chunkLength);
	
	
	/**
	 * The argument order is destination first: the offset in this chunk, then the source chunk and
	 * its offset, and the length last. This is the reverse of System.arraycopy, so mixing the two
	 * up swaps source and target.
	 */
	void copyLarge(int offset, Chunk chunk, int chunkOffset, int length);
	void copyMedium(int offset, Chunk chunk, int chunkOffset, int length);

	/** optimized version with fixed length */
	void copy1(int offset, Chunk chunk, int chunkOffset);
	void copy2(int offset, Chunk chunk, int chunkOffset);
	void copy3(int offset, Chunk chunk, int chunkOffset);
	void copy4(int offset, Chunk chunk, int chunkOffset);
	void copy5(int offset, Chunk chunk, int chunkOffset);
	void copy6(int offset, Chunk chunk, int chunkOffset);
	void copy7(int offset, Chunk chunk, int chunkOffset);
	void copy8(int offset, Chunk chunk, int chunkOffset);

	void putByteArray(int offset, int length, byte[] array);

	/** Writes int array values to memory. */
	void putIntArray(int offset, int[] array);
	
	/** Writes long array values to memory. */
	void putLongArray(int offset, long[] array);
	
	/**
	 * The C4S, C4U, C5S and C5U forms without a digit take the byte length at run time. The
	 * numbered and _Aligned forms fix that length, so a caller switching between them must drop or
	 * add the length argument.
	 */
	void put_Int_C4S(int offset, int length, int value);
	void put_Int_C4S2(int offset, int value);
	void put_Int_C4U2(int offset, int value);
	void put_Int_C4U2_Aligned(int offset, int value);
	void put_Int_C4S4(int offset, int value);
	void put_Int_C4S4_Aligned(int offset, int value);
	void put_Int_C5S4(int offset, int value);
	void put_Int_C5S4_Aligned(int offset, int value);
	void put_Int_C4S2_Aligned(int offset, int value);
	void put_Int_C5U2(int offset, int value);
	void put_Int_C5U2_Aligned(int offset, int value);

	void put_Long_C4S2(int offset, long value);
	void put_Long_C4S4(int offset, long value);
	void put_Long_C4S4_Aligned(int offset, long value);
	void put_Long_C5S4_Aligned(int offset, long value);
	/**
	 * The (int) cast keeps only the low 32 bits, so a long outside int range wraps before it
	 * reaches the 4-byte writer. For example, 4294967297 (2^32 + 1) is written as 1, while -5
	 * passes through unchanged.
	 */
	default void put_Long_C5S4(int offset, long value) {
		put_Int_C5S4(offset, (int) value);
	}
	void put_Long_C4S8(int offset, long value);
	void put_Long_C4S8_Aligned(int offset, long value);
	void put_Long_C4S(int offset, int length, long value);

	void put_BigInteger_C4S(int offset, int length, BigInteger value);
	

	void put_BigInteger_C4S8(int offset, BigInteger bigInt);
	
	
	void put_Int_C4U(int offset, int length, int value);
	void put_Long_C4U(int offset, int length, long value);
	
	void put_Long_C4U2(int offset, long value);
	void put_Long_C4U4(int offset, long value);
	void put_Long_C4U4_Aligned(int offset, long value);
	void put_Long_C5U4(int offset, long value);
	void put_Long_C5U4_Aligned(int offset, long value);
		
	void put_BigInteger_C4U(int offset, int length, BigInteger value);

	void put_BigInteger_C4U8(int offset, BigInteger value);
	void put_BigInteger_C4U8_Aligned(int offset, BigInteger value);
	
	int get_C4S_Int(int offset, int length);
	int get_C4S4_Int(int offset);
	int get_C4S4_Int_Aligned(int offset);
	int get_C5S4_Int(int offset);
	int get_C5S4_Int_Aligned(int offset);
	int get_C4S2_Int(int offset);
	int get_C4U2_Int(int offset);
	int get_C4U2_Int_Aligned(int offset);
	long get_C4S2_Long(int offset);
	int get_C4S2_Int_Aligned(int offset);
	int get_C5U2_Int(int offset);
	int get_C5U2_Int_Aligned(int offset);	
	
	long get_C4S4_Long(int offset);
	long get_C4S4_Long_Aligned(int offset);
	/**
	 * As the big-endian form has it: a 4-byte native item read as a long, for the code that
	 * computes its values in longs.
	 */
	default long get_C5S4_Long(int offset) {
		// Widening an int to a long sign-extends it, so four bytes holding -1 read back as -1L,
		// not 4294967295. The result therefore always lies within int range.
		return get_C5S4_Int(offset);
	}
	long get_C4S8_Long(int offset);
	long get_C4S8_Long_Aligned(int offset);

	BigInteger get_C4S8_BigInteger(int offset);
	
	int get_C4U_Int(int offset, int length);
	long get_C4S_Long(int offset, int length);
		
		
	long get_C4U_Long(int offset, int length);
	long get_C4U2_Long(int offset);
	long get_C4U4_Long(int offset);
	long get_C4U4_Long_Aligned(int offset);
	long get_C5U4_Long(int offset);
	long get_C5U4_Long_Aligned(int offset);
	
	BigInteger get_C4S_BigInteger(int offset, int length);
	BigInteger get_C4U_BigInteger(int offset, int length);

	BigInteger get_C4U8_BigInteger(int offset);
	BigInteger get_C4U8_BigInteger_Aligned(int offset);
	/** An unsigned 8-byte binary of at most 18 digits fits a long, so it is read and put as a signed one. */
	default long get_C4U8_Long(int offset) {
		// The delegation relies on the top bit being clear, since only then do the signed and
		// unsigned readings of the same eight bytes agree. For example, 999999999999999999 is
		// below Long.MAX_VALUE (9223372036854775807). Overriding get_C4S8_Long changes this result
		// too.
		return get_C4S8_Long(offset);
	}
	/**
	 * The aligned unsigned reader follows the same route, but through the aligned signed reader,
	 * so it keeps whatever alignment that method expects.
	 */
	default long get_C4U8_Long_Aligned(int offset) {
		return get_C4S8_Long_Aligned(offset);
	}
	/**
	 * The unsigned writer mirrors the unsigned reader above. Both go through the signed 8-byte
	 * form, so the pair uses one byte layout, and an override of put_Long_C4S8 carries over here.
	 */
	default void put_Long_C4U8(int offset, long value) {
		put_Long_C4S8(offset, value);
	}
	/**
	 * The aligned writer delegates to the aligned signed writer, matching get_C4U8_Long_Aligned.
	 */
	default void put_Long_C4U8_Aligned(int offset, long value) {
		put_Long_C4S8_Aligned(offset, value);
	}
	
//  ---  COMP 5 WRITE
	void put_Int_C5S(int offset, int length, int value);
	void put_Long_C5S(int offset, int length, long value);
	void put_BigInteger_C5S(int offset, int length, BigInteger value);

	void put_Int_C5U(int offset, int length, int value);
	void put_Long_C5U(int offset, int length, long value);
	void put_BigInteger_C5U(int offset, int length, BigInteger value);

//  ---  COMP 5 READ 
	int get_C5S_Int(int offset, int length);
	int get_C5U_Int(int offset, int length);

	long get_C5S_Long(int offset, int length);
	long get_C5U_Long(int offset, int length);

	BigInteger get_C5S_BigInteger(int offset, int length);
	BigInteger get_C5U_BigInteger(int offset, int length);

	
// DISPLAY UNSIGNED
	void put_Int_DU(int offset, int length, int value);
	void put_Long_DU(int offset, int length, long value);
	void put_BigInteger_DU(int offset, int length, BigInteger value);	
	
	
//  ---  DISPLAY SIGN IS TRAILING
	void put_Int_DSITA(int offset, int length, int value);
	void put_Int_DSITI(int offset, int length, int value);
	void put_Int_DSITM(int offset, int length, int value);
	
	void put_Long_DSITA(int offset, int length, long value);
	void put_Long_DSITI(int offset, int length, long value);
	void put_Long_DSITM(int offset, int length, long value);
	
	void put_BigInteger_DSITA(int offset, int length, BigInteger value);
	void put_BigInteger_DSITI(int offset, int length, BigInteger value);
	void put_BigInteger_DSITM(int offset, int length, BigInteger value);
	
//  ---  DISPLAY SIGN IS LEADING
	void put_Int_DSILA(int offset, int length, int value);
	void put_Int_DSILI(int offset, int length, int value);
	void put_Int_DSILM(int offset, int length, int value);
	
	void put_Long_DSILA(int offset, int length, long value);
	void put_Long_DSILI(int offset, int length, long value);
	void put_Long_DSILM(int offset, int length, long value);
	
	void put_BigInteger_DSILA(int offset, int length, BigInteger value);
	void put_BigInteger_DSILI(int offset, int length, BigInteger value);
	void put_BigInteger_DSILM(int offset, int length, BigInteger value);
	
//  ---  DISPLAY SIGN IS TRAILING SEPARATE
	void put_Int_DSST(int offset, int length, int value);
	void put_Long_DSST(int offset, int length, long value);
	void put_BigInteger_DSST(int offset, int length, BigInteger value);		
	
//  ---  DISPLAY SIGN IS LEADING SEPARATE
	void put_Int_DSSL(int offset, int length, int value);
	void put_Long_DSSL(int offset, int length, long value);
	void put_BigInteger_DSSL(int offset, int length, BigInteger value);		

//  ---  DISPLAY UNSIGNED
	int get_DU_Int(int offset, int length);
	long get_DU_Long(int offset, int length);
	BigInteger get_DU_BigInteger(int offset, int length);
	
//	---  DISPLAY SIGN IS TRAILING
	int get_DSITA_Int(int offset, int length);		
	int get_DSITI_Int(int offset, int length);	
	int get_DSITM_Int(int offset, int length);	

	long get_DSITA_Long(int offset, int length);		
	long get_DSITI_Long(int offset, int length);
	long get_DSITM_Long(int offset, int length);
	
	BigInteger get_DSITA_BigInteger(int offset, int length);		
	BigInteger get_DSITI_BigInteger(int offset, int length);
	BigInteger get_DSITM_BigInteger(int offset, int length);
	
	
//	---  DISPLAY SIGN IS LEADING
	int get_DSILA_Int(int offset, int length);
	int get_DSILI_Int(int offset, int length);
	int get_DSILM_Int(int offset, int length);

	long get_DSILA_Long(int offset, int length);
	long get_DSILI_Long(int offset, int length);
	long get_DSILM_Long(int offset, int length);

	BigInteger get_DSILA_BigInteger(int offset, int length);
	BigInteger get_DSILI_BigInteger(int offset, int length);
	BigInteger get_DSILM_BigInteger(int offset, int length);	
	
	
//	---  PACKED DECIMAL
	void put_Int_PU(int offset, int length, int value);
	/**
	 * PU, PSA and PSI share the same signature, so the suffix alone selects the packed encoding.
	 * Readers and writers must use the same suffix for a value to round-trip.
	 */
	void put_Int_PSA(int offset, int length, int value);
	void put_Int_PSI(int offset, int length, int value);
	
	int get_PU_Int(int offset, int length);
	int get_PSI_Int(int offset, int length);
	int get_PSA_Int(int offset, int length);

	void put_Long_PU(int offset, int length, long value);
	void put_Long_PSA(int offset, int length, long value);
	void put_Long_PSI(int offset, int length, long value);

	long get_PU_Long(int offset, int length);
	long get_PSI_Long(int offset, int length);
	long get_PSA_Long(int offset, int length);
	
	void put_BigInteger_PU(int offset, int length, BigInteger value);
	void put_BigInteger_PSA(int offset, int length, BigInteger value);
	void put_BigInteger_PSI(int offset, int length, BigInteger value);

	BigInteger get_PU_BigInteger(int offset, int length);
	BigInteger get_PSI_BigInteger(int offset, int length);
	BigInteger get_PSA_BigInteger(int offset, int length);
		
//  ---  COMP-1 / COMP-2
	void put_Float_C1S(int offset, float value);
	float get_C1S_Float(int offset);

	void put_Double_C2S(int offset, double value);
	double get_C2S_Double(int offset);
	
	/**
	 * These take only an offset and no length, unlike the DISPLAY readers and writers, so the
	 * position passed is the place they act on.
	 */
	void clearSign_DUA(int offset);
	void clearSign_DUI(int offset);
	void clearSign_DUM(int offset);

//	---  DISPLAY SIGN IS TRAILING SEPARATE
	int get_DSST_Int(int offset, int length);
	long get_DSST_Long(int offset, int length);
	BigInteger get_DSST_BigInteger(int offset, int length);
	
//	---  DISPLAY SIGN IS LEADING SEPARATE
	int get_DSSL_Int(int offset, int length);
	long get_DSSL_Long(int offset, int length);
	BigInteger get_DSSL_BigInteger(int offset, int length);

	/**
	 * The destination field (i_Offset, i_Length) lies in this chunk, and the source field lies in
	 * i_Source with its own i_SourceLength. The two fields may therefore differ in size.
	 */
	void add_DU_DU(int i_Offset, int i_Length, Chunk i_Source, int i_SourceOffset, int i_SourceLength);
	
	/**
	 * This form compares two areas of equal size, given by one i_Length. The later overloads give
	 * each side its own length instead.
	 */
	int compareAlphaNum(int i_Offset, Chunk i_Other, int i_OtherOffset, int i_Length);
	/**
	 * Each compare form has a twin that takes an extra int[] i_LocaleMap. A change to one overload
	 * should be mirrored in its twin, or the two will disagree on the same bytes.
	 */
	int compareAlphaNum(int i_Offset, Chunk i_Other, int i_OtherOffset, int i_Length, int[] i_LocaleMap);
	
	int compareAlphaNum(int i_Offset, int i_Length,  Chunk i_Other, int i_OtherOffset, int i_OtherLength);
	int compareAlphaNum(int i_Offset, int i_Length,  Chunk i_Other, int i_OtherOffset, int i_OtherLength, int[] i_LocaleMap);

	/**
	 * RightAll, LeftAll and LeftAllRightAll keep the two-length shape, so the areas compared need
	 * not be the same size.
	 */
	int compareAlphaNumRightAll(int i_Offset, int i_Length,  Chunk i_Other, int i_OtherOffset, int i_OtherLength);
	int compareAlphaNumRightAll(int i_Offset, int i_Length,  Chunk i_Other, int i_OtherOffset, int i_OtherLength, int[] i_LocaleMap);

	int compareAlphaNumLeftAll(int i_Offset, int i_Length,  Chunk i_Other, int i_OtherOffset, int i_OtherLength);
	int compareAlphaNumLeftAll(int i_Offset, int i_Length,  Chunk i_Other, int i_OtherOffset, int i_OtherLength, int[] i_LocaleMap);

	/** Compare area of this memory with a fixed byte value */
	int compareAlphaNumAllByte(int i_Offset, int i_Length,  byte i_Value);
	/**
	 * This compares against a single repeated byte, so it needs no second chunk, offset or length.
	 */
	int compareAlphaNumAllByte(int i_Offset, int i_Length,  byte i_Value, int[] i_LocaleMap);
	
	int compareAlphaNumLeftAllRightAll(int i_Offset, int i_Length,  Chunk i_Other, int i_OtherOffset, int i_OtherLength);
	int compareAlphaNumLeftAllRightAll(int i_Offset, int i_Length, Chunk i_Other, int i_OtherOffset, int i_OtherLength, int[] i_LocaleMap);
	
	byte[] getAsByteArray(int i_Offset, int i_Length);
	
	/**
	 * The sign fixers take a start position and no length, so the field size is not passed to
	 * them.
	 */
	void fixSign_PSI(int i_Start);
	
	void fixSign_PU(int i_Start);
	
}
