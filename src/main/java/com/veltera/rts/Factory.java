package com.veltera.rts;

import com.veltera.io.CobolFile;
import com.veltera.types.CobolVar;
import com.veltera.types.LiteralAll;
import com.veltera.types.NumericLiteralAll;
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

import com.cymevel.vcobol.impl.Environment;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Writer;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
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
 *
 * One Factory is the run unit (get()): the programs it has loaded, found by call() as library
 * programs (com.veltera.lib), then on the code prefix (".code_prefix") through CallLoader, or on
 * the class path when the prefix is empty. Each thread keeps its stack of active calls. The environment (setEnv,
 * acceptFromEnv) is that of the vcobol runtime: run-time settings under the prefix.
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
		return changeCase(s, true);
	}

	public static String toLowerCase(String s) {
		return changeCase(s, false);
	}

	/**
	 * Each character on its own, whatever the locale; one whose other case is not a single byte stays.
	 */
	private static String changeCase(String s, boolean upper) {
		char[] c = s.toCharArray();
		for (int i = 0; i < c.length; i++) {
			char o = upper ? Character.toUpperCase(c[i]) : Character.toLowerCase(c[i]);
			if (o <= 0xFF)
				c[i] = o;
		}
		return new String(c);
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

	/**
	 * ALL of a numeric literal, value unscaled as in getNumLiteral.
	 */
	public static NumericLiteralAll getAllNumLiteral(long value, int nInt, int nDec, boolean pComma) {
		return new NumericLiteralAll(NumericVar.literal(value, nInt, nDec, pComma));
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
		return getVarNational(mem, offs, len, external, value, dimSize, dim, name, pComma, justified);
	}

	public static PicX getVarXAnyLength(Object mem, int offs, int len, boolean external, CobolVar value, int[] dimSize, int[] dim, String name, boolean pComma, boolean justified) {
		return init(new PicXAnyLength(mem(mem, external, name), offs, len, dimSize, dim, name, pComma, justified), mem, external, value);
	}

	public static PicX getVarNAnyLength(Object mem, int offs, int len, boolean external, CobolVar value, int[] dimSize, int[] dim, String name, boolean pComma, boolean justified) {
		return getVarNational(mem, offs, len, external, value, dimSize, dim, name, pComma, justified);
	}

	public static PicX getVarGAnyLength(Object mem, int offs, int len, boolean external, CobolVar value, int[] dimSize, int[] dim, String name, boolean pComma, boolean justified) {
		return getVarNational(mem, offs, len, external, value, dimSize, dim, name, pComma, justified);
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

	/**
	 * A LINE SEQUENTIAL file of 8-bit characters over record.
	 */
	public static CobolFile getFileLineSeq8bit(String name, PicX record, int flags, boolean optional) {
		return new CobolFile(name, record);
	}

	// ---- the run unit

	private static final Environment environment = new Environment();
	private static final ThreadLocal<Deque<ActiveCall>> activeCalls = ThreadLocal.withInitial(ArrayDeque::new);
	private static BufferedReader console;
	private static final Map<String, BufferedReader> consoleFiles = new HashMap<>();

	/**
	 * The command-line arguments of the run unit.
	 */
	public String[] gArgs;
	private final Map<String, VelteraCall> programs = new HashMap<>();
	/**
	 * The COBOL threads of the run unit, by their Java thread.
	 */
	private final Map<Thread, Monitor> monitors = new HashMap<>();

	/**
	 * A program being run on this thread, with its arguments and LOCAL-STORAGE.
	 */
	private static final class ActiveCall {
		final VelteraCall call;
		final Object[] argv;
		final Object localStorage;

		ActiveCall(VelteraCall call, Object[] argv) {
			this.call = call;
			this.argv = argv;
			this.localStorage = call instanceof LocalStorageProvider ? ((LocalStorageProvider) call).newLocalStorage() : null;
		}
	}

	/**
	 * The run unit of this thread.
	 */
	public static Factory get() {
		synchronized (Factory.class) {
			Factory f = (Factory) VelteraSystem.get(Factory.class);
			if (f == null) {
				VelteraSystem.set(Factory.class, f = new Factory());
			}
			return f;
		}
	}

	public static VelteraCall activeCallsPush(VelteraCall c, Object[] argv) {
		activeCalls.get().push(new ActiveCall(c, argv));
		return c;
	}

	public static void activeCallsPop() {
		activeCalls.get().poll();
	}

	/**
	 * The arguments of the program that called the running one (C$NARG), or null.
	 */
	public static Object[] getCallerArgs() {
		java.util.Iterator<ActiveCall> it = activeCalls.get().iterator();
		if (it.hasNext()) {
			it.next();
		}
		return it.hasNext() ? it.next().argv : null;
	}

	public static Object peekCallLocalStorage() {
		ActiveCall c = activeCalls.get().peek();
		return c != null ? c.localStorage : null;
	}

	/**
	 * No OO method runs in this runtime: a method has no storage of its own.
	 */
	public static Object peekMethodLocalStorage() {
		return null;
	}

	/**
	 * THREAD-LOCAL-STORAGE: one per thread and program, made on first use.
	 */
	public static Object peekCallThreadLocalStorage() {
		ActiveCall c = activeCalls.get().peek();
		if (!(c != null && c.call instanceof ThreadLocalStorageProvider)) {
			return null;
		}
		ThreadLocalStorageProvider p = (ThreadLocalStorageProvider) c.call;
		Map<String, Object> m = threadLocalStorage.get();
		return m.computeIfAbsent(p.threadLocalStorageName(), k -> p.newThreadLocalStorage());
	}

	private static final ThreadLocal<Map<String, Object>> threadLocalStorage = ThreadLocal.withInitial(HashMap::new);

	public static Object peekMethodThreadLocalStorage() {
		return null;
	}

	/**
	 * The loader of the code prefix, null when the prefix is empty.
	 */
	public static CallLoader getLoader() {
		return CallLoader.getInstance(Config.getProperty(".code_prefix", ""));
	}

	public static boolean isExternal(String name) {
		synchronized (externals) {
			return externals.containsKey(name);
		}
	}

	/**
	 * The text without its trailing spaces, as ScreenUtility.rightTrim gives it.
	 */
	public static String rtrim(String s) {
		return com.veltera.gui.ScreenUtility.rightTrim(s);
	}

	/**
	 * The program of the run unit called name: kept from an earlier call unless its class was
	 * reloaded (CallLoader's modes) or it was cancelled.
	 */
	private VelteraCall program(String name) throws CallOverflowException {
		Class c = null;
		try {
			c = Class.forName(name.indexOf('.') < 0 ? "com.veltera.lib." + name : name);
		} catch (ClassNotFoundException | LinkageError e) {
			CallLoader loader = getLoader();
			try {
				c = loader != null ? loader.loadClass(name) : Class.forName(name);
			} catch (ClassNotFoundException | LinkageError e2) {
				throw new CallOverflowException(name, e2);
			}
		}
		synchronized (programs) {
			VelteraCall prog = programs.get(name);
			if (prog == null || prog.getClass() != c) {
				try {
					prog = (VelteraCall) c.getDeclaredConstructor().newInstance();
				} catch (ReflectiveOperationException | ClassCastException e) {
					throw new CallOverflowException(name, e);
				}
				programs.put(name, prog);
			}
			return prog;
		}
	}

	/**
	 * CALL name USING args: the program's result (its RETURN-CODE or GOBACK value). STOP RUN and a
	 * new run unit go on to the caller's main loop. The compiled programs pass null as reserved.
	 */
	public static Object call(String name, Object reserved, Object[] args) throws CallOverflowException {
		return call(get().program(name.trim()), args);
	}

	private static Object call(VelteraCall prog, Object[] args) {
		activeCallsPush(prog, args);
		try {
			return prog.call(args);
		} catch (GobackException e) {
			return e.getReturnValue() != null ? e.getReturnValue() : getNumLiteral(0, 1, 0, false);
		} finally {
			activeCallsPop();
		}
	}

	/**
	 * CANCEL name: the next call gets a new instance, from the class reloaded as CallLoader's mode
	 * says.
	 */
	public static void cancel(String name) {
		Factory f = get();
		VelteraCall prog;
		synchronized (f.programs) {
			prog = f.programs.remove(name.trim());
		}
		if (prog != null) {
			prog.finalize();
		}
		CallLoader.unloadClass(new String[] {name.trim()});
	}

	void cancelAll() {
		VelteraCall[] progs;
		synchronized (programs) {
			progs = programs.values().toArray(new VelteraCall[0]);
			programs.clear();
		}
		for (VelteraCall prog : progs) {
			prog.finalize();
		}
	}

	/**
	 * Ends the run unit: its programs are cancelled and its threads stopped.
	 */
	public static void stopRun(int exitCode) {
		Map<Thread, Monitor> monitors = get().monitors;
		get().cancelAll();
		activeCalls.get().clear();
		synchronized (monitors) {
			for (Monitor m : monitors.values()) {
				m.stopThread();
			}
		}
	}

	/**
	 * Refuses a program compiled without an option of ".runtime.compile_flags.mandatory" or with one
	 * of ".runtime.compile_flags.prohibited"; flags[0] is the program's name.
	 */
	public static void checkCompileFlags(String[] flags) {
		java.util.List<String> options = Arrays.asList(flags).subList(1, flags.length);
		for (String f : Config.getProperty(".runtime.compile_flags.mandatory", "").split(" ")) {
			if (f.length() > 0 && !options.contains(f)) {
				throw new VelteraRuntimeException(14, flags[0] + " lacks mandatory compiler option " + f);
			}
		}
		for (String f : Config.getProperty(".runtime.compile_flags.prohibited", "").split(" ")) {
			if (f.length() > 0 && options.contains(f)) {
				throw new VelteraRuntimeException(14, flags[0] + " compiled with prohibited option " + f);
			}
		}
	}

	// ---- environment, console

	/**
	 * DISPLAY name UPON ENVIRONMENT-NAME, value UPON ENVIRONMENT-VALUE.
	 */
	public static void setEnv(String name, String value) {
		environment.setProperty(name, value);
	}

	public static String acceptFromEnv(String name) {
		return acceptFromEnv(name, false);
	}

	/**
	 * The run-time setting name, else the variable of the host's environment. An unknown name
	 * gives null, or throws when onException.
	 */
	public static String acceptFromEnv(String name, boolean onException) {
		String value = environment.getProperty(name);
		if (value == null && name.equals("file.index.version") && environment.getProperty("file.index") != null) {
			value = fileIndexVersion(environment.getProperty("file.index").trim());
		}
		if (value == null) {
			value = System.getenv(name);
		}
		if (value == null && onException) {
			throw new VelteraRuntimeException(15, "environment " + name + " not set");
		}
		return value;
	}

	/**
	 * The version of the file handler class the setting file.index names (its getVersion): a
	 * remote handler asks its file server, and a failure is thrown with its cause.
	 */
	private static String fileIndexVersion(String handler) {
		try {
			Object h = Class.forName(handler).getConstructor().newInstance();
			return (String) h.getClass().getMethod("getVersion").invoke(h);
		} catch (java.lang.reflect.InvocationTargetException e) {
			throw new VelteraRuntimeException(15, String.valueOf(e.getCause()));
		} catch (ReflectiveOperationException e) {
			throw new VelteraRuntimeException(15, "file handler " + handler + ": " + e);
		}
	}

	/**
	 * ACCEPT FROM SYSTEM-INFORMATION: operating system X(10), its version X(10), user X(16), host
	 * X(30).
	 */
	public static PicX acceptFromSystemInfo() {
		String host;
		try {
			host = java.net.InetAddress.getLocalHost().getHostName();
		} catch (IOException e) {
			host = "";
		}
		return PicX.literal(String.format("%-10.10s%-10.10s%-16.16s%-30.30s", System.getProperty("os.name"),
			System.getProperty("os.version"), System.getProperty("user.name"), host));
	}

	/**
	 * ACCEPT FROM CONSOLE (SYSIN): the next line, null at the end.
	 */
	public static String acceptFromConsole() {
		try {
			synchronized (consoleFiles) {
				if (console == null) {
					console = new BufferedReader(new InputStreamReader(System.in));
				}
				return console.readLine();
			}
		} catch (IOException e) {
			throw new VelteraRuntimeException(30, e.toString());
		}
	}

	/**
	 * ACCEPT FROM CONSOLE with SYSIN redirected to filename.
	 */
	public static String acceptFromConsole(String filename) {
		if (filename == null) {
			return acceptFromConsole();
		}
		try {
			synchronized (consoleFiles) {
				BufferedReader r = consoleFiles.get(filename);
				if (r == null) {
					consoleFiles.put(filename, r = new BufferedReader(new FileReader(filename)));
				}
				return r.readLine();
			}
		} catch (IOException e) {
			throw new VelteraRuntimeException(30, e.toString());
		}
	}

	/**
	 * DISPLAY UPON SYSOUT, or into file when SYSOUT is redirected: a record of recLen bytes
	 * (recLen 0: as long as s) unless lineSeq, with a line end when advancing.
	 */
	public static void displayUponSysOut(String file, int recLen, boolean lineSeq, boolean flush, String s, boolean advancing) {
		if (recLen > 0 && !lineSeq) {
			s = String.format("%-" + recLen + "." + recLen + "s", s);
		}
		if (file == null) {
			PrintStream out = System.out;
			out.print(advancing ? s + System.lineSeparator() : s);
			if (flush) {
				out.flush();
			}
			return;
		}
		try (Writer w = new FileWriter(file, true)) {
			w.write(advancing ? s + System.lineSeparator() : s);
		} catch (IOException e) {
			throw new VelteraRuntimeException(30, e.toString());
		}
	}

	// ---- byte copies

	public static void cp(byte[] src, int srcOff, byte[] dst, int dstOff, int len) {
		System.arraycopy(src, srcOff, dst, dstOff, len);
	}

	/**
	 * A literal's bytes: as many as len, the rest of dst's field filled with spaces.
	 */
	public static void cp(byte[] src, byte[] dst, int dstOff, int len) {
		int n = Math.min(src.length, len);
		System.arraycopy(src, 0, dst, dstOff, n);
		Arrays.fill(dst, dstOff + n, dstOff + len, (byte) ' ');
	}

	/**
	 * Within one buffer: len bytes from srcOff to dstOff, then pad spaces.
	 */
	public static void cp(byte[] mem, int srcOff, int dstOff, int len, int pad) {
		System.arraycopy(mem, srcOff, mem, dstOff, len);
		Arrays.fill(mem, dstOff + len, dstOff + len + pad, (byte) ' ');
	}

	// ---- threads

	static void addMonitor(Monitor m, Thread t) {
		Map<Thread, Monitor> monitors = get().monitors;
		synchronized (monitors) {
			monitors.put(t, m);
		}
	}

	static void removeMonitor(Monitor m, Thread t) {
		Map<Thread, Monitor> monitors = get().monitors;
		synchronized (monitors) {
			monitors.remove(t, m);
		}
	}

	public static Monitor getMonitorById(int id) {
		Object m = UserHandles.getId(id);
		return m instanceof Monitor ? (Monitor) m : null;
	}

	/**
	 * The COBOL thread running this code; the first use makes the run unit's main one.
	 */
	public static Monitor getMonitor() {
		Map<Thread, Monitor> monitors = get().monitors;
		synchronized (monitors) {
			Monitor m = monitors.get(Thread.currentThread());
			if (m == null) {
				monitors.put(Thread.currentThread(), m = new Monitor() {
					public void launch() {
					}
				});
			}
			return m;
		}
	}

	/**
	 * CALL THREAD: runs the program (prg, else the one called name) in a new COBOL thread whose id
	 * goes into handle; its result goes into ret.
	 */
	public static void callThread(NumericVar handle, String name, VelteraCall prg, Object[] argv, CobolVar ret, MonitorNotifier notifier) {
		VelteraCall p = prg != null ? prg : loadProgram(name);
		new Monitor(handle, getMonitor()) {
			public void launch() {
				Object r = call(p, argv);
				if (ret != null && r != null) {
					ret.set(r);
				}
			}
		}.start();
	}

	/**
	 * CALL RUN: runs the program as a new run unit, in its own thread, and waits for its end. A
	 * program given by name is loaded by that run unit, so it starts from its initial state; one
	 * that cannot be found fails here, in the caller.
	 */
	public static void callRun(String name, VelteraCall prg, Object[] argv, CobolVar ret, MonitorNotifier notifier) {
		WrapperException[] notFound = new WrapperException[1];
		CallRun run = new CallRun() {
			public void launch() {
				VelteraCall p;
				try {
					p = prg != null ? prg : loadProgram(name);
				} catch (WrapperException e) {
					notFound[0] = e;
					return;
				}
				Object r = call(p, argv);
				if (ret != null && r != null) {
					ret.set(r);
				}
			}
		};
		run.start();
		try {
			run.getThread().join();
		} catch (InterruptedException e) {
			throw new StoppedThreadException();
		}
		if (notFound[0] != null) {
			throw notFound[0];
		}
	}

	private static VelteraCall loadProgram(String name) {
		try {
			return get().program(name.trim());
		} catch (CallOverflowException e) {
			throw new WrapperException(e);
		}
	}

	/**
	 * CALL THREAD/RUN on the thin client: a stand-alone run has no client.
	 */
	public static void clientCallThread(NumericVar handle, String name, Object[] argv, CobolVar ret, MonitorNotifier notifier) {
		throw new VelteraRuntimeException(16, "no client to call " + name + " on");
	}

	public static void clientCallRun(String name, Object[] argv, CobolVar ret, MonitorNotifier notifier) {
		throw new VelteraRuntimeException(16, "no client to call " + name + " on");
	}

	/**
	 * The error procedure of the run unit: the error is shown with the COBOL call stack.
	 */
	public static void callErrorProc(Throwable t) throws Exception {
		new LayoutExceptionCobol(t, new DumpCreator()).printStackTrace(null);
	}

	/**
	 * The active calls of this thread, the running one first (error layouts, dumps).
	 */
	static VelteraCall[] getActiveCalls() {
		return activeCalls.get().stream().map(c -> c.call).toArray(VelteraCall[]::new);
	}
}
