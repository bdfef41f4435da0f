package com.cymevel.vcobol.library;

import com.cymevel.vcobol.CallParameter;
import com.cymevel.vcobol.memory.Chunk;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.time.format.TextStyle;
import java.time.temporal.ChronoField;
import java.util.Locale;

/**
 * Base of the CEE date and time routines. A routine takes its arguments, then an optional 12-byte
 * feedback code: cleared on success, else given the condition's severity and message number, and
 * the routine returns 1. INT4 arguments are 4-byte binary, FLOAT8 ones COMP-2, strings are
 * VSTRINGs (a 2-byte binary length, then the text).
 * <p>
 * Lilian day 1 is 15 October 1582; Lilian seconds count from 14 October 1582 00:00:00. A picture
 * string is made of YYYY, YY, MM, Mmm, DDD (day of the year), DD, HH, MI, SS, Www (day name) and 9
 * (one digit of the second's fraction each); any other character stands for itself.
 */
abstract class CEERoutine extends CEEBase {

    static final LocalDateTime LAST = LocalDateTime.of(9999, 12, 31, 23, 59, 59, 999000000);

    /** first year of the 100-year window for two-digit years, as years before this one */
    static int centuryWindow = 80;

    private final int arguments;

    CEERoutine(int arguments) {
        this.arguments = arguments;
    }

    /**
     * @param p the arguments, without the feedback code.
     */
    abstract void doWork(Chunk[] p) throws CEEException;

    public final long call(Chunk[] parameters) {
        if (parameters.length < arguments) {
            return RET_ERROR;
        }
        Chunk feedback = parameters.length > arguments ? parameters[arguments] : null;
        initializeFeedback(feedback, 0);
        try {
            doWork(parameters);
            return RET_SUCCESS;
        } catch (CEEException e) {
            setFeedbackSeverity(feedback, 0, e.getSeverity());
            setFeedbackMessageNumber(feedback, 0, e.getMessageNumber());
            return RET_ERROR;
        }
    }

    public final long call(CallParameter[] parameters) {
        Chunk[] chunks = new Chunk[parameters.length];
        for (int i = 0; i < parameters.length; i++) {
            chunks[i] = parameters[i].getChunk();
        }
        return call(chunks);
    }

    static String getVString(Chunk c) {
        return new String(c.getAsByteArray(2, c.get_C4S2_Int(0)));
    }

    /**
     * Writes s into the whole field, blank padded.
     */
    static void putString(Chunk c, int length, String s) {
        c.fillSmall(0, length, (byte) ' ');
        byte[] b = s.getBytes();
        c.putByteArray(0, Math.min(length, b.length), b);
    }

    /**
     * A blank picture gives the default one; an unknown token stands for itself.
     */
    static DateTimeFormatter getFormatter(String picture, String defaultPicture) {
        if (picture.trim().isEmpty()) {
            picture = defaultPicture;
        }
        DateTimeFormatterBuilder b = new DateTimeFormatterBuilder();
        for (int i = 0; i < picture.length(); ) {
            String rest = picture.substring(i);
            if (rest.startsWith("YYYY")) { b.appendValue(ChronoField.YEAR, 4); i += 4; }
            else if (rest.startsWith("YY")) { b.appendValueReduced(ChronoField.YEAR, 2, 2, LocalDate.now().getYear() - centuryWindow); i += 2; }
            else if (rest.startsWith("Mmm")) { b.appendText(ChronoField.MONTH_OF_YEAR, TextStyle.SHORT); i += 3; }
            else if (rest.startsWith("MM")) { b.appendValue(ChronoField.MONTH_OF_YEAR, 2); i += 2; }
            else if (rest.startsWith("DDD")) { b.appendValue(ChronoField.DAY_OF_YEAR, 3); i += 3; }
            else if (rest.startsWith("DD")) { b.appendValue(ChronoField.DAY_OF_MONTH, 2); i += 2; }
            else if (rest.startsWith("HH")) { b.appendValue(ChronoField.HOUR_OF_DAY, 2); i += 2; }
            else if (rest.startsWith("MI")) { b.appendValue(ChronoField.MINUTE_OF_HOUR, 2); i += 2; }
            else if (rest.startsWith("SS")) { b.appendValue(ChronoField.SECOND_OF_MINUTE, 2); i += 2; }
            else if (rest.startsWith("Www")) { b.appendText(ChronoField.DAY_OF_WEEK, TextStyle.SHORT); i += 3; }
            else if (rest.startsWith("9")) {
                int n = 0;
                while (n < rest.length() && rest.charAt(n) == '9') n++;
                b.appendFraction(ChronoField.NANO_OF_SECOND, n, n, false);
                i += n;
            }
            else { b.appendLiteral(picture.charAt(i)); i++; }
        }
        return b.parseDefaulting(ChronoField.HOUR_OF_DAY, 0).parseDefaulting(ChronoField.MINUTE_OF_HOUR, 0)
                .parseDefaulting(ChronoField.SECOND_OF_MINUTE, 0).parseDefaulting(ChronoField.NANO_OF_SECOND, 0)
                .toFormatter(Locale.ENGLISH).withResolverStyle(ResolverStyle.STRICT);
    }

    /**
     * Message 2508 when the text does not fit the picture, 2513 when it is outside the Lilian range.
     */
    static LocalDateTime parse(String text, DateTimeFormatter f) throws CEEException {
        LocalDateTime t;
        try {
            t = LocalDateTime.parse(text.trim(), f);
        } catch (DateTimeParseException e) {
            throw new CEEException(3, 2508);
        }
        if (toLilianSeconds(t) < 86400 || t.isAfter(LAST)) {
            throw new CEEException(3, 2513);
        }
        return t;
    }

    /**
     * Times before 15 October 1582 give less than 86400.
     */
    static double toLilianSeconds(LocalDateTime t) {
        return (date2Lilian(t.getYear() * 10000 + t.getMonthValue() * 100 + t.getDayOfMonth()) * 86400000L
                + t.toLocalTime().toNanoOfDay() / 1000000) / 1000.0;
    }

    /**
     * Message 2512 for seconds before 15 October 1582 or after 9999.
     */
    static LocalDateTime fromLilianSeconds(double seconds) throws CEEException {
        if (seconds < 86400 || seconds > toLilianSeconds(LAST)) {
            throw new CEEException(3, 2512);
        }
        long millis = Math.round(seconds * 1000);
        int date = lilian2Date((int) (millis / 86400000));
        return LocalDateTime.of(LocalDate.of(date / 10000, date / 100 % 100, date % 100),
                LocalTime.ofNanoOfDay(millis % 86400000 * 1000000));
    }
}
