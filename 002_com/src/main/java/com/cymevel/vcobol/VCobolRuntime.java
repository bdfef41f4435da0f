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
public final class VCobolRuntime {

    private static final ThreadLocal<RunUnit> RUN_UNIT = new ThreadLocal<RunUnit>();
    private static final MemoryStatistics MEMORY_STATISTICS = new MemoryStatistics("MemoryStatistics");
    private static final ProgramLoaders LOADERS = new ProgramLoaders();
    private static final DynamicMemory DYNAMIC_MEMORY = new DynamicMemory();
    private static final List<RunUnitLifecycleListener> LISTENERS = new ArrayList<RunUnitLifecycleListener>();
    private static final List<Dumpable> DUMPABLES = new ArrayList<Dumpable>();
    private static final Map<String, InputDevice> INPUT_DEVICES = new HashMap<String, InputDevice>();
    private static final Map<String, OutputDevice> OUTPUT_DEVICES = new HashMap<String, OutputDevice>();
    private static Environment environment = new Environment();
    private static final Clock clock = new DefaultClock();

    static {
        Preloader preloader = new Preloader(LOADERS, Config.getProperty(".runtime.preload", ""));
        LISTENERS.add(DYNAMIC_MEMORY);
        LISTENERS.add(preloader);
        DUMPABLES.add(preloader);
        DUMPABLES.add(new StorageDumper(RUN_UNIT));
        if ((Config.getProperty(".runtime.instrumentation", 0) & 2) != 0) {
            try {
                ManagementFactory.getPlatformMBeanServer().registerMBean(MEMORY_STATISTICS,
                        new ObjectName("com.cymevel.vcobol:type=" + MEMORY_STATISTICS.getName()));
            } catch (Exception e) {
                System.err.println("Could not register MemoryStatistics MXBean");
            }
        }
    }

    private VCobolRuntime() {
    }

    // --- Data conversions of the generated code: DISPLAY of numbers, MOVE, class tests, editing

    private static final java.nio.charset.Charset BYTES = java.nio.charset.StandardCharsets.ISO_8859_1;

    /** The rightmost count digits of |v| at scale, zeros before them. */
    private static String digits(BigDecimal v, int count, int scale) {
        String s = v.abs().setScale(scale, RoundingMode.DOWN).unscaledValue().toString();
        StringBuilder sb = new StringBuilder();
        for (int i = s.length(); i < count; i++) {
            sb.append('0');
        }
        sb.append(s);
        return sb.substring(sb.length() - count);
    }

    /**
     * A number as DISPLAY shows it: all its digits, the decimal point where the PICTURE has V and,
     * when signed, its sign before them, e.g. "-012.50".
     */
    public static String toDisplayString(BigDecimal v, int integerDigits, int scale, boolean signed, boolean decimalPointIsComma) {
        String d = digits(v, integerDigits + scale, scale);
        if (scale > 0) {
            d = d.substring(0, integerDigits) + (decimalPointIsComma ? ',' : '.') + d.substring(integerDigits);
        }
        return signed ? (v.signum() < 0 ? "-" : "+") + d : d;
    }

    /** MOVE of a number to an alphanumeric item: its precision digits, no sign or point. */
    public static void moveDigits(BigDecimal v, int precision, int scale, Chunk to, int position, int size, boolean justifiedRight) {
        byte[] d = digits(v, precision, scale).getBytes(BYTES);
        Chunk from = getChunkFactory().getChunk(d.length);
        from.putByteArray(0, d.length, d);
        moveAlphanumeric(from, 0, d.length, to, position, size, justifiedRight);
    }

    /**
     * MOVE to an alphanumeric item: left aligned and padded with spaces on the right, or right
     * aligned (JUSTIFIED) and padded or cut on the left.
     */
    public static void moveAlphanumeric(Chunk from, int fromPosition, int fromSize, Chunk to, int position, int size, boolean justifiedRight) {
        byte[] b = from.getAsByteArray(fromPosition, fromSize);
        int n = Math.min(fromSize, size);
        if (justifiedRight) {
            to.putByteArray(position + size - n, n, java.util.Arrays.copyOfRange(b, fromSize - n, fromSize));
            to.fillLarge(position, size - n, (byte) ' ');
        } else {
            to.putByteArray(position, n, b);
            to.fillLarge(position + n, size - n, (byte) ' ');
        }
    }

    /** MOVE to an alphanumeric-edited item: B, 0 and / of the PICTURE inserted, the other positions taken from the source in turn. */
    public static void moveAlphanumericEdited(Chunk from, int fromPosition, int fromSize, Chunk to, int position, int size, String picture) {
        byte[] b = from.getAsByteArray(fromPosition, fromSize);
        String pic = expand(picture);
        int k = 0;
        for (int i = 0; i < size && i < pic.length(); i++) {
            char c = pic.charAt(i);
            byte o = c == 'B' ? (byte) ' ' : c == '0' || c == '/' ? (byte) c : k < b.length ? b[k++] : (byte) ' ';
            to.putByte(position + i, o);
        }
    }

    /** A PICTURE with its repeat counts written out: X(3)9 gives XXX9. */
    private static String expand(String picture) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < picture.length(); i++) {
            char c = picture.charAt(i);
            if (c == '(') {
                int close = picture.indexOf(')', i);
                for (int n = Integer.parseInt(picture.substring(i + 1, close)); n > 1; n--) {
                    sb.append(sb.charAt(sb.length() - 1));
                }
                i = close;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** MOVE of alphanumeric data to a numeric item: its digits as an unsigned integer. */
    public static BigDecimal alphanumericToNumber(Chunk from, int position, int size) {
        StringBuilder sb = new StringBuilder("0");
        for (byte b : from.getAsByteArray(position, size)) {
            sb.append((char) ('0' + (b & 0x0F) % 10));
        }
        return new BigDecimal(sb.toString());
    }

    /** base ** exponent: exactly for a whole exponent, else in double precision. */
    public static BigDecimal power(BigDecimal base, BigDecimal exponent) {
        if (exponent.signum() >= 0 && exponent.stripTrailingZeros().scale() <= 0) {
            return base.pow(exponent.intValue());
        }
        return new BigDecimal(Math.pow(base.doubleValue(), exponent.doubleValue()));
    }

    /** ALPHABETIC (kind 0), ALPHABETIC-UPPER (1) and ALPHABETIC-LOWER (2): letters and spaces only. */
    public static boolean isAlphabetic(Chunk chunk, int position, int size, int kind) {
        for (byte b : chunk.getAsByteArray(position, size)) {
            boolean upper = b >= 'A' && b <= 'Z';
            boolean lower = b >= 'a' && b <= 'z';
            if (b != ' ' && !(kind != 2 && upper) && !(kind != 1 && lower)) {
                return false;
            }
        }
        return true;
    }

    /** NUMERIC: digits from start to end, the sign byte (if at) a digit carrying a sign of variant. */
    private static boolean isNumericDisplay(Chunk chunk, int start, int end, int at, char variant) {
        for (int i = start; i < end; i++) {
            byte b = chunk.getByte(i);
            if (b >= '0' && b <= '9') {
                continue;
            }
            boolean signed = i == at && (variant == 'A' ? b >= 'p' && b <= 'y' : variant == 'I' ? b == '{' || b == '}' || b >= 'A' && b <= 'R'
                    : b >= 'p' && b <= 'y' || b >= '@' && b <= 'I');
            if (!signed) {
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

    public static boolean isNumericDSST(Chunk chunk, int position, int size) {
        byte s = chunk.getByte(position + size - 1);
        return (s == '+' || s == '-') && isNumericDU(chunk, position, size - 1);
    }

    public static boolean isNumericDSSL(Chunk chunk, int position, int size) {
        byte s = chunk.getByte(position);
        return (s == '+' || s == '-') && isNumericDU(chunk, position + 1, size - 1);
    }

    /** Packed: a digit in each half byte, the last half byte the sign (any of A-F when signed, F unsigned). */
    private static boolean isNumericPacked(Chunk chunk, int position, int size, boolean signed) {
        for (int i = 0; i < size; i++) {
            int b = chunk.getByte(position + i) & 0xFF;
            int low = b & 0x0F;
            if ((b >> 4) > 9 || (i < size - 1 ? low > 9 : signed ? low < 10 : low != 0x0F)) {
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
            int decimalPointPosition, String format, char currencySymbol, boolean decimalPointIsComma, boolean blankWhenZero) {
        String d = digits(v, ndigits + ndecimals, ndecimals);
        boolean negative = v.signum() < 0 && d.chars().anyMatch(c -> c != '0');
        boolean zero = d.chars().allMatch(c -> c == '0');
        char floating = 0;
        for (char c : "$+-".toCharArray()) {
            if (format.indexOf(c) != format.lastIndexOf(c)) {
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
        for (int i = 0; i < format.length(); i++) {
            char c = format.charAt(i);
            int at = out.length();
            if (c == 'V' || c == 'P') {
                continue;
            } else if (c == '9' || c == 'Z' || c == '*' || (c == floating && !firstFloating)) {
                suppressing |= c != '9';
                char digit = k < d.length() ? d.charAt(k++) : '0';
                if (c == '9' || started || digit != '0') {
                    if (!started && floatBlank >= 0) {
                        out.setCharAt(floatBlank, floating);
                    }
                    started = true;
                    out.append(digit);
                } else {
                    out.append(c == '*' ? '*' : ' ');
                    if (c == floating) {
                        floatBlank = at;
                    }
                }
            } else if (c == floating) {
                firstFloating = false;
                suppressing = true;
                floatBlank = at;
                out.append(' ');
            } else if (c == '.') {
                if (!started && floatBlank >= 0) {
                    out.setCharAt(floatBlank, floating);
                }
                started = true;
                out.append('.');
            } else if (c == ',' || c == 'B' || c == '0' || c == '/') {
                out.append(started || !suppressing ? (c == 'B' ? ' ' : c) : asterisk ? '*' : ' ');
            } else if (c == '+' || c == '-') {
                out.append(negative ? '-' : c == '+' ? '+' : ' ');
            } else if (c == 'C' || c == 'D') {
                out.append(negative ? (c == 'C' ? "CR" : "DB") : "  ");
                i++;
            } else {
                out.append(c);
            }
        }
        if (floating != 0) {
            for (int i = 0; i < out.length(); i++) {
                if (out.charAt(i) == floating && (floating == '+' || floating == '-')) {
                    out.setCharAt(i, negative ? '-' : floating == '+' ? '+' : ' ');
                }
            }
        }
        String s = out.toString();
        if (zero && (blankWhenZero || format.indexOf('9') < 0)) {
            s = asterisk ? s.replaceAll("[^.]", "*") : " ".repeat(s.length());
        }
        StringBuilder shown = new StringBuilder();
        for (char c : s.toCharArray()) {
            shown.append(c == '$' ? currencySymbol : decimalPointIsComma && c == '.' ? ',' : decimalPointIsComma && c == ',' ? '.' : c);
        }
        byte[] b = shown.toString().getBytes(BYTES);
        chunk.putByteArray(position, Math.min(size, b.length), b);
    }

    /** The value of a numeric-edited item: its digits, the decimals after the point of format, negative with - CR or DB. */
    public static BigDecimal load_NumericEdited_AsSFD160(Chunk chunk, int position, String format, char currencySymbol, boolean decimalPointIsComma) {
        String s = new String(chunk.getAsByteArray(position, format.replaceAll("[VP]", "").length()), BYTES);
        StringBuilder digits = new StringBuilder("0");
        int point = format.replace("V", ".").indexOf('.');
        int scale = 0;
        for (char c : point < 0 ? new char[0] : format.substring(point + 1).toCharArray()) {
            if ("9Z*".indexOf(c) >= 0) {
                scale++;
            }
        }
        for (char c : s.toCharArray()) {
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        BigDecimal v = new BigDecimal(new java.math.BigInteger(digits.toString()), scale);
        return s.contains("-") || s.contains("CR") || s.contains("DB") ? v.negate() : v;
    }

    /**
     * Starts a run unit for this thread. args[0] is the program name, as on the command line.
     */
    public static synchronized void init(String[] args) {
        environment = new Environment();
        CommandLineDevice commandLine = new CommandLineDevice(args);
        INPUT_DEVICES.put("CONSOLE", StreamInputDevice.getSysIn());
        INPUT_DEVICES.put("SYSIN", INPUT_DEVICES.get("CONSOLE"));
        INPUT_DEVICES.put("COMMAND-LINE", commandLine);
        INPUT_DEVICES.put("ENVIRONMENT-NAME", environment.getAcceptFromEnvironmentName());
        INPUT_DEVICES.put("ENVIRONMENT-VALUE", environment.getAcceptFromEnvironmentValue());
        OUTPUT_DEVICES.put("CONSOLE", StreamOutputDevice.getSysOut());
        OUTPUT_DEVICES.put("SYSOUT", OUTPUT_DEVICES.get("CONSOLE"));
        OUTPUT_DEVICES.put("SYSERR", StreamOutputDevice.getSysErr());
        OUTPUT_DEVICES.put("COMMAND-LINE", commandLine);
        OUTPUT_DEVICES.put("ENVIRONMENT-NAME", environment.getDisplayUponEnvironmentName());
        OUTPUT_DEVICES.put("ENVIRONMENT-VALUE", environment.getDisplayUponEnvironmentValue());
        RunUnit runUnit = new TopLevelProgramRunUnit() {
        };
        RUN_UNIT.set(runUnit);
        for (RunUnitLifecycleListener l : LISTENERS) {
            l.runUnitInitialized(runUnit);
        }
    }

    /**
     * Runs the exit procedures, cancels every program and ends the thread's run unit.
     */
    public static void tidy() {
        RunUnit runUnit = getRunUnit();
        if (runUnit == null) {
            return;
        }
        runUnit.setInsideTerminationProcedure(true);
        for (String name = runUnit.popExitProcedure(); name != null; name = runUnit.popExitProcedure()) {
            runTerminationProcedure(name);
        }
        runUnit.setInsideTerminationProcedure(false);
        runUnit.tidy();
        for (RunUnitLifecycleListener l : LISTENERS) {
            l.runUnitTidied(runUnit);
        }
        RUN_UNIT.remove();
    }

    public static RunUnit getRunUnit() {
        return RUN_UNIT.get();
    }

    public static ChunkFactory getChunkFactory() {
        return ChunkFactoryUnsafe.getFactory();
    }

    public static MemoryStatistics getMemoryStatistics() {
        return MEMORY_STATISTICS;
    }

    /**
     * The loaded program of that name, else the first the loaders find, else null.
     */
    public static VCobolCallable getCallable(String name) {
        RunUnit runUnit = getRunUnit();
        VCobolCallable ret = runUnit.getLoadedCallable(name);
        if (ret == null) {
            ret = LOADERS.load(runUnit, name);
        }
        return ret;
    }

    /**
     * @param propagate true: a missing program throws ProgramNotFoundException, which a caller can
     *                  handle; false: ProgramNotFoundError.
     */
    public static long callProgram(String name, boolean propagate, Chunk... arguments) {
        VCobolCallable callable = getCallable(name.trim());
        if (callable == null) {
            if (propagate) {
                throw new ProgramNotFoundException(name);
            }
            throw new ProgramNotFoundError(name);
        }
        return callProgram(callable, arguments);
    }

    /**
     * A program that is not RECURSIVE may not be called while it is active. When the outermost
     * call fails other than by GOBACK or STOP RUN, the error
     * procedures run.
     */
    public static long callProgram(VCobolCallable callable, Chunk... arguments) {
        RunUnit runUnit = getRunUnit();
        if (!callable.isRecursive() && runUnit.getCallStack().contains(callable.getRootCallable())) {
            throw new RecursiveCallException(callable.getName());
        }
        runUnit.ensureCallableCanBeCalled(callable);
        runUnit.pushCallable(callable);
        try {
            return callable.call(arguments);
        } catch (RuntimeException | Error e) {
            if (runUnit.getCallStackDepth() == 1 && !(e instanceof UnwindException || e instanceof StopRunException)) {
                runErrorProcedures(runUnit, e);
            }
            throw e;
        } finally {
            runUnit.popCallable();
        }
    }

    private static void runErrorProcedures(RunUnit runUnit, Throwable t) {
        runUnit.storeThrowable(t);
        if (Boolean.parseBoolean(Config.getProperty(".runtime.dump", "false"))) {
            dump(new PrintWriter(System.err, true));
        }
        runUnit.setInsideTerminationProcedure(true);
        for (String name = runUnit.popErrorProcedure(); name != null; name = runUnit.popErrorProcedure()) {
            runTerminationProcedure(name);
        }
        runUnit.setInsideTerminationProcedure(false);
    }

    /**
     * A failing termination procedure does not stop the others.
     */
    private static void runTerminationProcedure(String name) {
        try {
            callProgram(name, true);
        } catch (RuntimeException e) {
            System.err.println(name + ": " + e);
        }
    }

    /**
     * Prints the preloaded programs and the storage of the programs on this thread's call stack.
     */
    public static void dump(PrintWriter pw) {
        for (Dumpable d : DUMPABLES) {
            d.dump(pw);
        }
        pw.flush();
    }

    public static boolean isCalledProgram() {
        return getRunUnit().isCalledProgram();
    }

    /**
     * A program that is not loaded is left alone; an active one cannot be cancelled.
     */
    public static void cancelProgram(String name) {
        RunUnit runUnit = getRunUnit();
        VCobolCallable callable = runUnit.getLoadedCallable(name.trim());
        if (callable != null && runUnit.canCallableBeCancelled(callable)) {
            callable.cancel();
            runUnit.remove(callable);
        }
    }

    public static void cancelAllPrograms() {
        for (String name : new ArrayList<String>(getRunUnit().getLoadedPrograms().keySet())) {
            cancelProgram(name);
        }
    }

    /**
     * ACCEPT FROM TIME, DATE, DAY, DAY-OF-WEEK and their century forms: the digits of the clock's
     * time (HHMMSShh), date (YYMMDD or YYYYMMDD), day of the year (YYDDD or YYYYDDD) and day of the
     * week (1 for Monday), as a number or as that many display bytes.
     */
    private static String temporal(String pattern) {
        GregorianCalendar now = clock.now();
        if (pattern.equals("u"))
            return Integer.toString((now.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
        String hundredths = String.format("%02d", now.get(Calendar.MILLISECOND) / 10);
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setCalendar(now);
        return format.format(now.getTime()) + (pattern.equals("HHmmss") ? hundredths : "");
    }

    private static Chunk temporalSlice(String pattern) {
        byte[] digits = temporal(pattern).getBytes(StandardCharsets.ISO_8859_1);
        Chunk ret = getChunkFactory().getChunk(digits.length);
        ret.putByteArray(0, digits.length, digits);
        return ret;
    }

    public static int acceptFromTimeAsInt() {
        return Integer.parseInt(temporal("HHmmss"));
    }

    public static Chunk acceptFromTimeAsSlice() {
        return temporalSlice("HHmmss");
    }

    public static int acceptFromDateAsInt() {
        return Integer.parseInt(temporal("yyMMdd"));
    }

    public static Chunk acceptFromDateAsSlice() {
        return temporalSlice("yyMMdd");
    }

    public static int acceptFromDayAsInt() {
        return Integer.parseInt(temporal("yyDDD"));
    }

    public static Chunk acceptFromDayAsSlice() {
        return temporalSlice("yyDDD");
    }

    public static int acceptFromDayOfWeekAsInt() {
        return Integer.parseInt(temporal("u"));
    }

    public static Chunk acceptFromDayOfWeekAsSlice() {
        return temporalSlice("u");
    }

    public static int acceptFromCenturyDateAsInt() {
        return Integer.parseInt(temporal("yyyyMMdd"));
    }

    public static Chunk acceptFromCenturyDateAsSlice() {
        return temporalSlice("yyyyMMdd");
    }

    public static int acceptFromCenturyDayAsInt() {
        return Integer.parseInt(temporal("yyyyDDD"));
    }

    public static Chunk acceptFromCenturyDayAsSlice() {
        return temporalSlice("yyyyDDD");
    }

    public static InputDevice getInputDevice(String name) {
        return INPUT_DEVICES.get(name);
    }

    public static OutputDevice getOutputDevice(String name) {
        return OUTPUT_DEVICES.get(name);
    }

    /**
     * Only ENVIRONMENT-VALUE has exceptions: the name displayed has no value.
     */
    public static boolean getOnExceptionDevice(String name) {
        return "ENVIRONMENT-VALUE".equals(name) && environment.getAcceptOnExceptionFromEnvironmentValue();
    }

    public static boolean getNotOnExceptionDevice(String name) {
        return !"ENVIRONMENT-VALUE".equals(name) || environment.getAcceptNotOnExceptionFromEnvironmentValue();
    }

    public static String getEnvironmentProperty(String key) {
        return environment.getProperty(key);
    }

    public static void setEnvironmentProperty(String key, String value) {
        environment.setProperty(key, value);
    }

    /**
     * Memory that is not shared is freed when the run unit ends.
     */
    public static long allocateMemory(int size, boolean shared) {
        return DYNAMIC_MEMORY.allocateMemory(shared ? DYNAMIC_MEMORY : getRunUnit(), size);
    }

    public static boolean freeMemory(long address) {
        return DYNAMIC_MEMORY.freeMemory(address);
    }
}
