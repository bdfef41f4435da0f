package com.cymevel.vcobol;

import com.veltera.rts.Config;
import com.cymevel.vcobol.api.ProgramNotFoundException;
import com.cymevel.vcobol.api.RecursiveCallException;
import com.cymevel.vcobol.api.StopRunException;
import com.cymevel.vcobol.api.UnwindException;
import com.cymevel.vcobol.impl.CommandLineDevice;
import com.cymevel.vcobol.impl.DefaultClock;
import com.cymevel.vcobol.impl.Dumpable;
import com.cymevel.vcobol.impl.DynamicMemory;
import com.cymevel.vcobol.impl.Environment;
import com.cymevel.vcobol.impl.Preloader;
import com.cymevel.vcobol.impl.ProgramLoaders;
import com.cymevel.vcobol.impl.StorageDumper;
import com.cymevel.vcobol.impl.StreamInputDevice;
import com.cymevel.vcobol.impl.StreamOutputDevice;
import com.cymevel.vcobol.jmx.MemoryStatistics;
import com.cymevel.vcobol.memory.Chunk;
import com.cymevel.vcobol.memory.ChunkFactory;
import com.cymevel.vcobol.memory.impl.ChunkFactoryUnsafe;
import com.cymevel.vcobol.ru.RunUnit;
import com.cymevel.vcobol.ru.RunUnitLifecycleListener;
import com.cymevel.vcobol.ru.TopLevelProgramRunUnit;

import java.io.PrintWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.management.ObjectName;

/**
 * The centre of the run-time: one run unit per thread, the program loaders, the devices of ACCEPT
 * and DISPLAY, dynamic memory and the termination procedures.
 * <p>
 * Settings (relative to the Config prefix): ".runtime.preload" lists programs to load at start,
 * ".runtime.dump" set to true prints a storage dump to SYSERR when a program fails,
 * ".runtime.instrumentation" bit 1 counts calls and bit 2 memory, both as MXBeans.
 */
public final class VCobolRuntime
{

	private static final ThreadLocal<RunUnit> RUN_UNIT = new ThreadLocal<RunUnit>();
	private static final MemoryStatistics MEMORY_STATISTICS = new MemoryStatistics("MemoryStatistics");
	private static final ProgramLoaders LOADERS = new ProgramLoaders();
	private static final DynamicMemory DYNAMIC_MEMORY = new DynamicMemory();
	private static final List<RunUnitLifecycleListener> LISTENERS = new ArrayList<RunUnitLifecycleListener>();
	private static final List<Dumpable> DUMPABLES = new ArrayList<Dumpable>();
	// each thread's run unit has its own devices and environment, as it has its own run unit
	private static final ThreadLocal<Map<String, InputDevice>> INPUT_DEVICES = ThreadLocal.withInitial(HashMap::new);
	private static final ThreadLocal<Map<String, OutputDevice>> OUTPUT_DEVICES = ThreadLocal.withInitial(HashMap::new);
	private static final ThreadLocal<Environment> ENVIRONMENT = ThreadLocal.withInitial(Environment::new);
	private static final Clock clock = new DefaultClock();

	static
	{
		Preloader preloader = new Preloader(LOADERS, Config.getProperty(".runtime.preload", ""));
		LISTENERS.add(DYNAMIC_MEMORY);
		LISTENERS.add(preloader);
		DUMPABLES.add(preloader);
		DUMPABLES.add(new StorageDumper(RUN_UNIT));
		if ((Config.getProperty(".runtime.instrumentation", 0) & 2) != 0)
		{
			try
			{
				ManagementFactory.getPlatformMBeanServer().registerMBean(MEMORY_STATISTICS,
						new ObjectName("com.cymevel.vcobol:type=" + MEMORY_STATISTICS.getName()));
			}
			catch (Exception e)
			{
				System.err.println("Could not register MemoryStatistics MXBean");
			}
		}
	}

	private VCobolRuntime()
	{
	}

	// --- Data conversions of the generated code: DISPLAY of numbers, MOVE, class tests, editing

	private static final java.nio.charset.Charset BYTES = java.nio.charset.StandardCharsets.ISO_8859_1;

	/** The rightmost count digits of |v| at scale, zeros before them. */
	private static String digits(BigDecimal v, int count, int scale)
	{
		String s = v.abs().setScale(scale, RoundingMode.DOWN).unscaledValue().toString();
		StringBuilder sb = new StringBuilder();
		for (int i = s.length(); i < count; i++)
		{
			sb.append('0');
		}
		sb.append(s);
		return sb.substring(sb.length() - count);
	}

	/**
	 * A number as DISPLAY shows it: all its digits, the decimal point where the PICTURE has V and,
	 * when signed, its sign before them, e.g. "-012.50".
	 */
	public static String toDisplayString(BigDecimal v, int integerDigits, int scale, boolean signed, boolean decimalPointIsComma)
	{
		String d = digits(v, integerDigits + scale, scale);
		if (scale > 0)
		{
			d = d.substring(0, integerDigits) + (decimalPointIsComma ? ',' : '.') + d.substring(integerDigits);
		}
		return signed ? (v.signum() < 0 ? "-" : "+") + d : d;
	}

	/** MOVE of a number to an alphanumeric item: its precision digits, no sign or point. */
	public static void moveDigits(BigDecimal v, int precision, int scale, Chunk to, int position, int size, boolean justifiedRight)
	{
		byte[] d = digits(v, precision, scale).getBytes(BYTES);
		Chunk from = getChunkFactory().getChunk(d.length);
		from.putByteArray(0, d.length, d);
		moveAlphanumeric(from, 0, d.length, to, position, size, justifiedRight);
	}

	/**
	 * MOVE to an alphanumeric item: left aligned and padded with spaces on the right, or right
	 * aligned (JUSTIFIED) and padded or cut on the left.
	 */
	public static void moveAlphanumeric(Chunk from, int fromPosition, int fromSize, Chunk to, int position, int size, boolean justifiedRight)
	{
		byte[] b = from.getAsByteArray(fromPosition, fromSize);
		int n = Math.min(fromSize, size);
		if (justifiedRight)
		{
			to.putByteArray(position + size - n, n, java.util.Arrays.copyOfRange(b, fromSize - n, fromSize));
			to.fillLarge(position, size - n, (byte) ' ');
		}
		else
		{
			to.putByteArray(position, n, b);
			to.fillLarge(position + n, size - n, (byte) ' ');
		}
	}

	/** MOVE to an alphanumeric-edited item: B, 0 and / of the PICTURE inserted, the other positions taken from the source in turn. */
	public static void moveAlphanumericEdited(Chunk from, int fromPosition, int fromSize, Chunk to, int position, int size, String picture)
	{
		byte[] b = from.getAsByteArray(fromPosition, fromSize);
		String pic = expand(picture);
		int k = 0;
		for (int i = 0; i < size && i < pic.length(); i++)
		{
			char c = pic.charAt(i);
			byte o = c == 'B' ? (byte) ' ' : c == '0' || c == '/' ? (byte) c : k < b.length ? b[k++] : (byte) ' ';
			to.putByte(position + i, o);
		}
	}

	/** A PICTURE with its repeat counts written out: X(3)9 gives XXX9. */
	private static String expand(String picture)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < picture.length(); i++)
		{
			char c = picture.charAt(i);
			if (c == '(')
			{
				int close = picture.indexOf(')', i);
				for (int n = Integer.parseInt(picture.substring(i + 1, close)); n > 1; n--)
				{
					sb.append(sb.charAt(sb.length() - 1));
				}
				i = close;
			}
			else
			{
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/** MOVE of alphanumeric data to a numeric item: its digits as an unsigned integer. */
	public static BigDecimal alphanumericToNumber(Chunk from, int position, int size)
	{
		StringBuilder sb = new StringBuilder("0");
		for (byte b : from.getAsByteArray(position, size))
		{
			sb.append((char) ('0' + (b & 0x0F) % 10));
		}
		return new BigDecimal(sb.toString());
	}

	/** base ** exponent: exactly for a whole exponent, else in double precision. */
	public static BigDecimal power(BigDecimal base, BigDecimal exponent)
	{
		if (exponent.signum() >= 0 && exponent.stripTrailingZeros().scale() <= 0)
		{
			return base.pow(exponent.intValue());
		}
		return new BigDecimal(Math.pow(base.doubleValue(), exponent.doubleValue()));
	}

	/** ALPHABETIC (kind 0), ALPHABETIC-UPPER (1) and ALPHABETIC-LOWER (2): letters and spaces only. */
	public static boolean isAlphabetic(Chunk chunk, int position, int size, int kind)
	{
		for (byte b : chunk.getAsByteArray(position, size))
		{
			boolean upper = b >= 'A' && b <= 'Z';
			boolean lower = b >= 'a' && b <= 'z';
			if (b != ' ' && !(kind != 2 && upper) && !(kind != 1 && lower))
			{
				return false;
			}
		}
		return true;
	}

	/** NUMERIC: digits from start to end, the sign byte (if at) a digit carrying a sign of variant. */
	private static boolean isNumericDisplay(Chunk chunk, int start, int end, int at, char variant)
	{
		for (int i = start; i < end; i++)
		{
			byte b = chunk.getByte(i);
			if (b >= '0' && b <= '9')
			{
				continue;
			}
			boolean signed = i == at && (variant == 'A' ? b >= 'p' && b <= 'y' : variant == 'I' ? b == '{' || b == '}' || b >= 'A' && b <= 'R'
					: b >= 'p' && b <= 'y' || b >= '@' && b <= 'I');
			if (!signed)
			{
				return false;
			}
		}
		return true;
	}

	public static boolean isNumericDU(Chunk chunk, int position, int size) { return isNumericDisplay(chunk, position, position + size, -1, ' '); }
	public static boolean isNumericDSITA(Chunk chunk, int position, int size) { return isNumericDisplay(chunk, position, position + size, position + size - 1, 'A'); }
	public static boolean isNumericDSITI(Chunk chunk, int position, int size) { return isNumericDisplay(chunk, position, position + size, position + size - 1, 'I'); }
	public static boolean isNumericDSITM(Chunk chunk, int position, int size) { return isNumericDisplay(chunk, position, position + size, position + size - 1, 'M'); }
	public static boolean isNumericDSILA(Chunk chunk, int position, int size) { return isNumericDisplay(chunk, position, position + size, position, 'A'); }
	public static boolean isNumericDSILI(Chunk chunk, int position, int size) { return isNumericDisplay(chunk, position, position + size, position, 'I'); }
	public static boolean isNumericDSILM(Chunk chunk, int position, int size) { return isNumericDisplay(chunk, position, position + size, position, 'M'); }

	public static boolean isNumericDSST(Chunk chunk, int position, int size)
	{
		byte s = chunk.getByte(position + size - 1);
		return (s == '+' || s == '-') && isNumericDU(chunk, position, size - 1);
	}

	public static boolean isNumericDSSL(Chunk chunk, int position, int size)
	{
		byte s = chunk.getByte(position);
		return (s == '+' || s == '-') && isNumericDU(chunk, position + 1, size - 1);
	}

	/** Packed: a digit in each half byte, the last half byte the sign (any of A-F when signed, F unsigned). */
	private static boolean isNumericPacked(Chunk chunk, int position, int size, boolean signed)
	{
		for (int i = 0; i < size; i++)
		{
			int b = chunk.getByte(position + i) & 0xFF;
			int low = b & 0x0F;
			if ((b >> 4) > 9 || (i < size - 1 ? low > 9 : signed ? low < 10 : low != 0x0F))
			{
				return false;
			}
		}
		return true;
	}

	public static boolean isNumericPU(Chunk chunk, int position, int size) { return isNumericPacked(chunk, position, size, false); }
	public static boolean isNumericPSA(Chunk chunk, int position, int size) { return isNumericPacked(chunk, position, size, true); }
	public static boolean isNumericPSI(Chunk chunk, int position, int size) { return isNumericPacked(chunk, position, size, true); }

	/**
	 * MOVE to a numeric-edited item. format is the PICTURE written out with $ for the currency
	 * sign and . for the decimal point: 9 shows a digit; Z, * and a repeated $ + or - suppress
	 * leading zeros (with spaces or *, the floating sign or currency just left of the first digit
	 * shown); + - CR DB show the sign; , . B 0 / are inserted, or suppressed with the zeros.
	 */
	public static void store_SFD160_AsNumericEdited(BigDecimal v, Chunk chunk, int position, int size, int ndigits, int ndecimals,
			int decimalPointPosition, String format, char currencySymbol, boolean decimalPointIsComma, boolean blankWhenZero)
	{
		String d = digits(v, ndigits + ndecimals, ndecimals);
		boolean negative = v.signum() < 0 && d.chars().anyMatch(c -> c != '0');
		boolean zero = d.chars().allMatch(c -> c == '0');
		char floating = 0;
		for (char c : "$+-".toCharArray())
		{
			if (format.indexOf(c) != format.lastIndexOf(c))
			{
				floating = c;
			}
		}
		boolean asterisk = format.indexOf('*') >= 0;
		StringBuilder out = new StringBuilder();
		int k = 0;
		boolean started = false;
		boolean suppressing = false;
		boolean firstFloating = true;
		int floatBlank = -1;
		for (int i = 0; i < format.length(); i++)
		{
			char c = format.charAt(i);
			int at = out.length();
			if (c == 'V' || c == 'P')
			{
				continue;
			}
			else if (c == '9' || c == 'Z' || c == '*' || (c == floating && !firstFloating))
			{
				suppressing |= c != '9';
				char digit = k < d.length() ? d.charAt(k++) : '0';
				if (c == '9' || started || digit != '0')
				{
					if (!started && floatBlank >= 0)
					{
						out.setCharAt(floatBlank, floating);
					}
					started = true;
					out.append(digit);
				}
				else
				{
					out.append(c == '*' ? '*' : ' ');
					if (c == floating)
					{
						floatBlank = at;
					}
				}
			}
			else if (c == floating)
			{
				firstFloating = false;
				suppressing = true;
				floatBlank = at;
				out.append(' ');
			}
			else if (c == '.')
			{
				if (!started && floatBlank >= 0)
				{
					out.setCharAt(floatBlank, floating);
				}
				started = true;
				out.append('.');
			}
			else if (c == ',' || c == 'B' || c == '0' || c == '/')
			{
				if (!started && suppressing && floating != 0)
				{
					floatBlank = at;
				}
				out.append(started || !suppressing ? (c == 'B' ? ' ' : c) : asterisk ? '*' : ' ');
			}
			else if (c == '+' || c == '-')
			{
				out.append(negative ? '-' : c == '+' ? '+' : ' ');
			}
			else if (c == 'C' || c == 'D')
			{
				out.append(negative ? (c == 'C' ? "CR" : "DB") : "  ");
				i++;
			}
			else
			{
				out.append(c);
			}
		}
		if (floating != 0)
		{
			for (int i = 0; i < out.length(); i++)
			{
				if (out.charAt(i) == floating && (floating == '+' || floating == '-'))
				{
					out.setCharAt(i, negative ? '-' : floating == '+' ? '+' : ' ');
				}
			}
		}
		String s = out.toString();
		if (zero && (blankWhenZero || format.indexOf('9') < 0))
		{
			s = asterisk ? s.replaceAll("[^.]", "*") : " ".repeat(s.length());
		}
		StringBuilder shown = new StringBuilder();
		for (char c : s.toCharArray())
		{
			shown.append(c == '$' ? currencySymbol : decimalPointIsComma && c == '.' ? ',' : decimalPointIsComma && c == ',' ? '.' : c);
		}
		byte[] b = shown.toString().getBytes(BYTES);
		chunk.putByteArray(position, Math.min(size, b.length), b);
	}

	/** FUNCTION NUMVAL-C of the item's text; currency is the currency sign, 0 for none. */
	public static BigDecimal functionNumvalC(Chunk chunk, int position, int size, byte currency, boolean decimalPointIsComma)
	{
		return com.veltera.rts.Functions.numValC(new String(chunk.getAsByteArray(position, size), BYTES), decimalPointIsComma,
				(char) (currency & 0xFF)).num().bigDecimalValue();
	}

	/** The value of a numeric-edited item: its digits, the decimals after the point of format, negative with - CR or DB. */
	public static BigDecimal load_NumericEdited_AsSFD160(Chunk chunk, int position, String format, char currencySymbol, boolean decimalPointIsComma)
	{
		String s = new String(chunk.getAsByteArray(position, format.replaceAll("[VP]", "").length()), BYTES);
		StringBuilder digits = new StringBuilder("0");
		int point = format.replace("V", ".").indexOf('.');
		int scale = 0;
		for (char c : point < 0 ? new char[0] : format.substring(point + 1).toCharArray())
		{
			if ("9Z*".indexOf(c) >= 0)
			{
				scale++;
			}
		}
		for (char c : s.toCharArray())
		{
			if (c >= '0' && c <= '9')
			{
				digits.append(c);
			}
		}
		BigDecimal v = new BigDecimal(new java.math.BigInteger(digits.toString()), scale);
		return s.contains("-") || s.contains("CR") || s.contains("DB") ? v.negate() : v;
	}

	/**
	 * Starts a run unit for this thread. args[0] is the program name, as on the command line.
	 */
	public static synchronized void init(String[] args)
	{
		Environment environment = new Environment();
		Map<String, InputDevice> inputDevices = new HashMap<String, InputDevice>();
		Map<String, OutputDevice> outputDevices = new HashMap<String, OutputDevice>();
		CommandLineDevice commandLine = new CommandLineDevice(args);
		inputDevices.put("CONSOLE", StreamInputDevice.getSysIn());
		inputDevices.put("SYSIN", inputDevices.get("CONSOLE"));
		inputDevices.put("COMMAND-LINE", commandLine);
		inputDevices.put("ENVIRONMENT-NAME", environment.getAcceptFromEnvironmentName());
		inputDevices.put("ENVIRONMENT-VALUE", environment.getAcceptFromEnvironmentValue());
		outputDevices.put("CONSOLE", StreamOutputDevice.getSysOut());
		outputDevices.put("SYSOUT", outputDevices.get("CONSOLE"));
		outputDevices.put("SYSERR", StreamOutputDevice.getSysErr());
		outputDevices.put("COMMAND-LINE", commandLine);
		outputDevices.put("ENVIRONMENT-NAME", environment.getDisplayUponEnvironmentName());
		outputDevices.put("ENVIRONMENT-VALUE", environment.getDisplayUponEnvironmentValue());
		ENVIRONMENT.set(environment);
		INPUT_DEVICES.set(inputDevices);
		OUTPUT_DEVICES.set(outputDevices);
		RunUnit runUnit = new TopLevelProgramRunUnit()
		{
		};
		RUN_UNIT.set(runUnit);
		for (RunUnitLifecycleListener l : LISTENERS)
		{
			l.runUnitInitialized(runUnit);
		}
	}

	/**
	 * Runs the exit procedures, cancels every program and ends the thread's run unit.
	 */
	public static void tidy()
	{
		RunUnit runUnit = getRunUnit();
		if (runUnit == null)
		{
			return;
		}
		runUnit.setInsideTerminationProcedure(true);
		for (String name = runUnit.popExitProcedure(); name != null; name = runUnit.popExitProcedure())
		{
			runTerminationProcedure(name);
		}
		runUnit.setInsideTerminationProcedure(false);
		runUnit.tidy();
		for (RunUnitLifecycleListener l : LISTENERS)
		{
			l.runUnitTidied(runUnit);
		}
		RUN_UNIT.remove();
	}

	public static RunUnit getRunUnit()
	{
		return RUN_UNIT.get();
	}

	public static ChunkFactory getChunkFactory()
	{
		return ChunkFactoryUnsafe.getFactory();
	}

	public static MemoryStatistics getMemoryStatistics()
	{
		return MEMORY_STATISTICS;
	}

	/**
	 * The loaded program of that name, else the first the loaders find, else null.
	 */
	public static VCobolCallable getCallable(String name)
	{
		RunUnit runUnit = getRunUnit();
		VCobolCallable ret = runUnit.getLoadedCallable(name);
		if (ret == null)
		{
			ret = LOADERS.load(runUnit, name);
		}
		return ret;
	}

	/**
	 * @param propagate true: a missing program throws ProgramNotFoundException, which a caller can
	 *                  handle; false: ProgramNotFoundError.
	 */
	public static long callProgram(String name, boolean propagate, Chunk... arguments)
	{
		VCobolCallable callable = getCallable(name.trim());
		if (callable == null)
		{
			if (propagate)
			{
				throw new ProgramNotFoundException(name);
			}
			throw new ProgramNotFoundError(name);
		}
		return callProgram(callable, arguments);
	}

	/** CALL of the program a data item names: its bytes, trailing spaces left out. */
	public static long callProgram(Chunk name, boolean propagate, Chunk... arguments)
	{
		return callProgram(new String(name.getAsByteArray(0, name.getLength()), BYTES), propagate, arguments);
	}

	/**
	 * A program that is not RECURSIVE may not be called while it is active. When the outermost
	 * call fails other than by GOBACK or STOP RUN, the error
	 * procedures run.
	 */
	public static long callProgram(VCobolCallable callable, Chunk... arguments)
	{
		RunUnit runUnit = getRunUnit();
		if (!callable.isRecursive() && runUnit.getCallStack().contains(callable.getRootCallable()))
		{
			throw new RecursiveCallException(callable.getName());
		}
		runUnit.ensureCallableCanBeCalled(callable);
		runUnit.pushCallable(callable);
		try
		{
			return callable.call(arguments);
		}
		catch (RuntimeException | Error e)
		{
			if (runUnit.getCallStackDepth() == 1 && !(e instanceof UnwindException || e instanceof StopRunException))
			{
				runErrorProcedures(runUnit, e);
			}
			throw e;
		}
		finally
		{
			runUnit.popCallable();
		}
	}

	private static void runErrorProcedures(RunUnit runUnit, Throwable t)
	{
		runUnit.storeThrowable(t);
		if (Boolean.parseBoolean(Config.getProperty(".runtime.dump", "false")))
		{
			dump(new PrintWriter(System.err, true));
		}
		runUnit.setInsideTerminationProcedure(true);
		for (String name = runUnit.popErrorProcedure(); name != null; name = runUnit.popErrorProcedure())
		{
			runTerminationProcedure(name);
		}
		runUnit.setInsideTerminationProcedure(false);
	}

	/**
	 * A failing termination procedure does not stop the others.
	 */
	private static void runTerminationProcedure(String name)
	{
		try
		{
			callProgram(name, true);
		}
		catch (RuntimeException e)
		{
			System.err.println(name + ": " + e);
		}
	}

	/**
	 * Prints the preloaded programs and the storage of the programs on this thread's call stack.
	 */
	public static void dump(PrintWriter pw)
	{
		for (Dumpable d : DUMPABLES)
		{
			d.dump(pw);
		}
		pw.flush();
	}

	public static boolean isCalledProgram()
	{
		return getRunUnit().isCalledProgram();
	}

	/**
	 * A program that is not loaded is left alone; an active one cannot be cancelled. Its ENTRY
	 * points go with it, so that the next CALL loads it afresh.
	 */
	public static void cancelProgram(String name)
	{
		RunUnit runUnit = getRunUnit();
		VCobolCallable callable = runUnit.getLoadedCallable(name.trim());
		if (callable != null && runUnit.canCallableBeCancelled(callable))
		{
			callable.cancel();
			for (VCobolCallable c : new ArrayList<VCobolCallable>(runUnit.getLoadedPrograms().values()))
			{
				if (c.getRootCallable() == callable.getRootCallable())
				{
					runUnit.remove(c);
				}
			}
		}
	}

	public static void cancelAllPrograms()
	{
		for (String name : new ArrayList<String>(getRunUnit().getLoadedPrograms().keySet()))
		{
			cancelProgram(name);
		}
	}

	/**
	 * ACCEPT FROM TIME, DATE, DAY, DAY-OF-WEEK and their century forms: the digits of the clock's
	 * time (HHMMSShh), date (YYMMDD or YYYYMMDD), day of the year (YYDDD or YYYYDDD) and day of the
	 * week (1 for Monday), as a number or as that many display bytes.
	 */
	private static String temporal(String pattern)
	{
		GregorianCalendar now = clock.now();
		if (pattern.equals("u"))
			return Integer.toString((now.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
		String hundredths = String.format("%02d", now.get(Calendar.MILLISECOND) / 10);
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setCalendar(now);
		return format.format(now.getTime()) + (pattern.equals("HHmmss") ? hundredths : "");
	}

	private static Chunk temporalSlice(String pattern)
	{
		byte[] digits = temporal(pattern).getBytes(StandardCharsets.ISO_8859_1);
		Chunk ret = getChunkFactory().getChunk(digits.length);
		ret.putByteArray(0, digits.length, digits);
		return ret;
	}

	public static int acceptFromTimeAsInt()
	{
		return Integer.parseInt(temporal("HHmmss"));
	}

	public static Chunk acceptFromTimeAsSlice()
	{
		return temporalSlice("HHmmss");
	}

	public static int acceptFromDateAsInt()
	{
		return Integer.parseInt(temporal("yyMMdd"));
	}

	public static Chunk acceptFromDateAsSlice()
	{
		return temporalSlice("yyMMdd");
	}

	public static int acceptFromDayAsInt()
	{
		return Integer.parseInt(temporal("yyDDD"));
	}

	public static Chunk acceptFromDayAsSlice()
	{
		return temporalSlice("yyDDD");
	}

	public static int acceptFromDayOfWeekAsInt()
	{
		return Integer.parseInt(temporal("u"));
	}

	public static Chunk acceptFromDayOfWeekAsSlice()
	{
		return temporalSlice("u");
	}

	public static int acceptFromCenturyDateAsInt()
	{
		return Integer.parseInt(temporal("yyyyMMdd"));
	}

	public static Chunk acceptFromCenturyDateAsSlice()
	{
		return temporalSlice("yyyyMMdd");
	}

	public static int acceptFromCenturyDayAsInt()
	{
		return Integer.parseInt(temporal("yyyyDDD"));
	}

	public static Chunk acceptFromCenturyDayAsSlice()
	{
		return temporalSlice("yyyyDDD");
	}

	public static InputDevice getInputDevice(String name)
	{
		return INPUT_DEVICES.get().get(name);
	}

	public static OutputDevice getOutputDevice(String name)
	{
		return OUTPUT_DEVICES.get().get(name);
	}

	/**
	 * Only ENVIRONMENT-VALUE has exceptions: the name displayed has no value.
	 */
	public static boolean getOnExceptionDevice(String name)
	{
		return "ENVIRONMENT-VALUE".equals(name) && ENVIRONMENT.get().getAcceptOnExceptionFromEnvironmentValue();
	}

	public static boolean getNotOnExceptionDevice(String name)
	{
		return !"ENVIRONMENT-VALUE".equals(name) || ENVIRONMENT.get().getAcceptNotOnExceptionFromEnvironmentValue();
	}

	public static String getEnvironmentProperty(String key)
	{
		return ENVIRONMENT.get().getProperty(key);
	}

	public static void setEnvironmentProperty(String key, String value)
	{
		ENVIRONMENT.get().setProperty(key, value);
	}

	/**
	 * Memory that is not shared is freed when the run unit ends.
	 */
	public static long allocateMemory(int size, boolean shared)
	{
		return DYNAMIC_MEMORY.allocateMemory(shared ? DYNAMIC_MEMORY : getRunUnit(), size);
	}

	public static boolean freeMemory(long address)
	{
		return DYNAMIC_MEMORY.freeMemory(address);
	}

	// --- INSPECT, TRANSFORM, STRING and UNSTRING of the generated code

	/** Whether pattern stands in data at at. */
	private static boolean matches(byte[] data, int at, byte[] pattern)
	{
		if (at + pattern.length > data.length)
		{
			return false;
		}
		for (int i = 0; i < pattern.length; i++)
		{
			if (data[at + i] != pattern[i])
			{
				return false;
			}
		}
		return true;
	}

	private static int indexOf(byte[] data, byte[] pattern)
	{
		for (int i = 0; i + pattern.length <= data.length; i++)
		{
			if (matches(data, i, pattern))
			{
				return i;
			}
		}
		return -1;
	}

	/** {start, end} of the part of data after (or before) the first delimiter; all of it when delimiter is null. */
	private static int[] region(byte[] data, byte[] delimiter, boolean after)
	{
		int[] r = { 0, data.length };
		if (delimiter != null)
		{
			int at = indexOf(data, delimiter);
			if (after)
			{
				r[0] = at < 0 ? data.length : at + delimiter.length;
			}
			else if (at >= 0)
			{
				r[1] = at;
			}
		}
		return r;
	}

	/**
	 * INSPECT TALLYING or REPLACING of size bytes at position. Phrase i is kind[i] (0 CHARACTERS,
	 * 1 ALL, 2 LEADING, 3 FIRST) of operand[i] (null for CHARACTERS), acting after the first
	 * delimiter[i] when after[i], else before it (the whole item when there is none). The item is
	 * read left to right; at each place the phrases are tried in turn and the first that matches
	 * counts it, and when replacing puts replacement[i] there (a figurative constant repeated).
	 * Returns each phrase's count.
	 */
	public static int[] inspect(Chunk chunk, int position, int size, boolean replacing, int[] kind, byte[][] operand, byte[][] replacement,
			byte[][] delimiter, boolean[] after)
	{
		byte[] data = chunk.getAsByteArray(position, size);
		int n = kind.length;
		int[][] region = new int[n][];
		int[] leading = new int[n];
		int[] count = new int[n];
		for (int i = 0; i < n; i++)
		{
			region[i] = region(data, delimiter[i], after[i]);
			leading[i] = region[i][0];
		}
		for (int p = 0; p < size;)
		{
			int matched = 0;
			for (int i = 0; i < n && matched == 0; i++)
			{
				int length = kind[i] == 0 ? 1 : operand[i].length;
				if (p < region[i][0] || p + length > region[i][1] || kind[i] == 2 && p != leading[i] || kind[i] == 3 && count[i] > 0
						|| kind[i] != 0 && !matches(data, p, operand[i]))
				{
					continue;
				}
				count[i]++;
				leading[i] = p + length;
				if (replacing)
				{
					for (int j = 0; j < length; j++)
					{
						data[p + j] = replacement[i][j % replacement[i].length];
					}
				}
				matched = length;
			}
			p += matched == 0 ? 1 : matched;
		}
		if (replacing)
		{
			chunk.putByteArray(position, size, data);
		}
		return count;
	}

	/**
	 * INSPECT CONVERTING and TRANSFORM: each byte of from in the region is changed into the byte at
	 * the same place in to (a figurative constant repeated); where from has a byte twice, the
	 * first counts.
	 */
	public static void convert(Chunk chunk, int position, int size, byte[] from, byte[] to, byte[] delimiter, boolean after)
	{
		byte[] data = chunk.getAsByteArray(position, size);
		int[] map = new int[256];
		java.util.Arrays.fill(map, -1);
		for (int i = from.length - 1; i >= 0; i--)
		{
			map[from[i] & 0xFF] = to[i % to.length] & 0xFF;
		}
		int[] region = region(data, delimiter, after);
		for (int p = region[0]; p < region[1]; p++)
		{
			if (map[data[p] & 0xFF] >= 0)
			{
				data[p] = (byte) map[data[p] & 0xFF];
			}
		}
		chunk.putByteArray(position, size, data);
	}

	/**
	 * STRING: each source, up to the first occurrence of its delimiter (all of it when the
	 * delimiter is null), goes into the receiver of size bytes at position from pointer (from 1)
	 * on. Returns the pointer after the last byte put and, at [1], 1 on overflow: a pointer
	 * outside the receiver, or a source that does not fit.
	 */
	public static int[] string(Chunk chunk, int position, int size, int pointer, byte[][] source, byte[][] delimiter)
	{
		int[] r = { pointer, 0 };
		if (pointer < 1 || pointer > size)
		{
			r[1] = 1;
			return r;
		}
		for (int i = 0; i < source.length; i++)
		{
			int length = delimiter[i] == null ? -1 : indexOf(source[i], delimiter[i]);
			length = length < 0 ? source[i].length : length;
			for (int j = 0; j < length; j++, r[0]++)
			{
				if (r[0] > size)
				{
					r[1] = 1;
					return r;
				}
				chunk.putByte(position + r[0] - 1, source[i][j]);
			}
		}
		return r;
	}

	/**
	 * UNSTRING of size bytes at position from pointer (from 1): the data up to the first of the
	 * delimiters (ALL: with its repetitions) goes to each receiver in turn, or, without
	 * delimiters, as many bytes as receiverSize gives. For receiver i: [3i] the offset of its part,
	 * [3i+1] the part's length, or -1 when no data was left for it, [3i+2] the length of the
	 * delimiter that ended it (0 for none). Then the pointer after the data examined, how many
	 * receivers were acted on, and 1 on overflow (a pointer outside the item, or data left after
	 * the last receiver).
	 */
	public static int[] unstring(Chunk chunk, int position, int size, int pointer, byte[][] delimiter, boolean[] all, int[] receiverSize)
	{
		byte[] data = chunk.getAsByteArray(position, size);
		int n = receiverSize.length;
		int[] r = new int[3 * n + 3];
		for (int i = 0; i < n; i++)
		{
			r[3 * i + 1] = -1;
		}
		r[3 * n] = pointer;
		if (pointer < 1 || pointer > size)
		{
			r[3 * n + 2] = 1;
			return r;
		}
		int p = pointer - 1;
		int i = 0;
		for (; i < n && p < size; i++)
		{
			int end = delimiter.length == 0 ? Math.min(size, p + receiverSize[i]) : size;
			int next = end;
			int delimiterLength = 0;
			search: for (int q = p; q < size && delimiter.length > 0; q++)
			{
				for (int d = 0; d < delimiter.length; d++)
				{
					if (matches(data, q, delimiter[d]))
					{
						end = q;
						delimiterLength = delimiter[d].length;
						next = q + delimiterLength;
						while (all[d] && matches(data, next, delimiter[d]))
						{
							next += delimiterLength;
						}
						break search;
					}
				}
			}
			r[3 * i] = p;
			r[3 * i + 1] = end - p;
			r[3 * i + 2] = delimiterLength;
			p = next;
		}
		r[3 * n] = p + 1;
		r[3 * n + 1] = i;
		r[3 * n + 2] = p < size ? 1 : 0;
		return r;
	}

	// --- XML GENERATE of the generated code

	/**
	 * The content of an element of XML GENERATE: an alphanumeric value without its trailing
	 * spaces (one kept when it is all spaces), a number as its digits with sign and point and no
	 * leading zeros; the markup characters escaped.
	 */
	public static String xmlText(String value, boolean numeric)
	{
		String v = value;
		if (!numeric)
		{
			int end = v.length();
			while (end > 1 && v.charAt(end - 1) == ' ')
			{
				end--;
			}
			v = v.substring(0, end);
		}
		StringBuilder sb = new StringBuilder();
		for (char c : v.toCharArray())
		{
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Puts the document at the start of the size bytes at position, the rest left as it was.
	 * Returns its length, or -1 when it does not fit (nothing is put then).
	 */
	public static int xmlDocument(Chunk chunk, int position, int size, String document)
	{
		byte[] b = document.getBytes(BYTES);
		if (b.length > size)
		{
			return -1;
		}
		chunk.putByteArray(position, b.length, b);
		return b.length;
	}

	// --- XML PARSE of the generated code

	/**
	 * The events of XML PARSE over the size bytes at position, read by the JDK's SAX parser: pairs
	 * of XML-EVENT and XML-TEXT. START-OF-DOCUMENT (with the document), START-OF-ELEMENT,
	 * ATTRIBUTE-NAME, ATTRIBUTE-CHARACTERS, CONTENT-CHARACTERS, PROCESSING-INSTRUCTION-TARGET and
	 * -DATA, END-OF-ELEMENT, END-OF-DOCUMENT; a document that is not well formed ends with
	 * EXCEPTION, with the parser's message.
	 */
	public static List<String[]> xmlEvents(Chunk chunk, int position, int size)
	{
		final String document = new String(chunk.getAsByteArray(position, size), BYTES);
		final List<String[]> events = new ArrayList<String[]>();
		final StringBuilder content = new StringBuilder();
		events.add(new String[] { "START-OF-DOCUMENT", document.trim() });
		org.xml.sax.helpers.DefaultHandler handler = new org.xml.sax.helpers.DefaultHandler()
		{
			private void add(String event, String text)
			{
				if (content.length() > 0)
				{
					events.add(new String[] { "CONTENT-CHARACTERS", content.toString() });
					content.setLength(0);
				}
				if (event != null)
				{
					events.add(new String[] { event, text });
				}
			}

			public void startElement(String uri, String localName, String qName, org.xml.sax.Attributes attributes)
			{
				add("START-OF-ELEMENT", qName);
				for (int i = 0; i < attributes.getLength(); i++)
				{
					add("ATTRIBUTE-NAME", attributes.getQName(i));
					add("ATTRIBUTE-CHARACTERS", attributes.getValue(i));
				}
			}

			public void endElement(String uri, String localName, String qName)
			{
				add("END-OF-ELEMENT", qName);
			}

			public void characters(char[] ch, int start, int length)
			{
				content.append(ch, start, length);
			}

			public void processingInstruction(String target, String data)
			{
				add("PROCESSING-INSTRUCTION-TARGET", target);
				add("PROCESSING-INSTRUCTION-DATA", data);
			}

			public void endDocument()
			{
				add("END-OF-DOCUMENT", "");
			}
		};
		try
		{
			javax.xml.parsers.SAXParserFactory factory = javax.xml.parsers.SAXParserFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.newSAXParser().parse(new org.xml.sax.InputSource(new java.io.StringReader(document.trim())), handler);
		}
		catch (Exception e)
		{
			events.add(new String[] { "EXCEPTION", e.getMessage() });
		}
		return events;
	}

	/** Puts text at position, cut to size or padded with spaces; returns the bytes of text put. */
	public static int xmlRegister(Chunk chunk, int position, int size, String text)
	{
		byte[] b = text.getBytes(BYTES);
		int n = Math.min(b.length, size);
		chunk.putByteArray(position, n, b);
		if (n < size)
		{
			chunk.fillLarge(position + n, size - n, (byte) ' ');
		}
		return n;
	}
}
