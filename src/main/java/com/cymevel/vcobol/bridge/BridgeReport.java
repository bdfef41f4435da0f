package com.cymevel.vcobol.bridge;

import com.cymevel.vcobol.api.VCobolRuntimeException;
import com.veltera.io.CobolIOException;
import com.veltera.rts.ICobolVar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.LongConsumer;
import java.util.function.LongUnaryOperator;

/**
 * A report of the REPORT SECTION at run time: INITIATE, GENERATE and TERMINATE print its groups on
 * the report's file, line by line within the page regions of its RD, with control breaks on the
 * CONTROL items (major first) and the SUM counters of the control footings; a SUM adds a sum
 * entry's counter when its group prints, a plain item at each GENERATE.
 */
public class BridgeReport {

    /** A report group: its TYPE, control level (FINAL 0, then 1 for the major control), lines. */
    public class Group {
        private final String type;
        private final int level;
        private final int[] lines;
        private final boolean[] plus;
        private final ICobolVar[] areas;
        private final Runnable fill;
        private final List<Sum> sums = new ArrayList<Sum>();
        private Runnable before;
        private boolean suppressed;

        private Group(String type, int level, int[] lines, boolean[] plus, ICobolVar[] areas, Runnable fill) {
            this.type = type;
            this.level = level;
            this.lines = lines;
            this.plus = plus;
            this.areas = areas;
            this.fill = fill;
        }

        /**
         * A SUM entry: the unscaled value of its operands to add when the group of the index given
         * prints (the sum entries of that group; -1 at each GENERATE, the plain items), and how its
         * counter is stored in the line.
         */
        public void sum(LongUnaryOperator operand, LongConsumer store) {
            sums.add(new Sum(operand, store));
        }

        /** The USE BEFORE REPORTING procedure of the group. */
        public void before(Runnable procedure) {
            before = procedure;
        }

        /** SUPPRESS PRINTING, in the group's USE BEFORE REPORTING procedure. */
        public void suppress() {
            suppressed = true;
        }

        private boolean is(String t, int l) {
            return type.equals(t) && (l < 0 || level == l);
        }
    }

    private static class Sum {
        private final LongUnaryOperator operand;
        private final LongConsumer store;
        private long counter;

        Sum(LongUnaryOperator operand, LongConsumer store) {
            this.operand = operand;
            this.store = store;
        }
    }

    private final int page, heading, firstDetail, lastDetail, footing;
    private final ICobolVar record;
    private final ICobolVar[] controls;
    private final List<Group> groups = new ArrayList<Group>();
    private byte[][] saved;
    private BridgeFile file;
    private ICobolVar lineCounter, pageCounter;
    private int line;
    private boolean started, newPage, groupIndicated;

    /**
     * PAGE LIMIT, HEADING, FIRST DETAIL, LAST DETAIL and FOOTING of the RD (0 when not given), the
     * record area of its file and its CONTROL items, major first, FINAL left out.
     */
    public BridgeReport(int page, int heading, int firstDetail, int lastDetail, int footing, ICobolVar record,
            ICobolVar... controls) {
        this.page = page == 0 ? Integer.MAX_VALUE : page;
        this.heading = heading == 0 ? 1 : heading;
        this.firstDetail = firstDetail == 0 ? this.heading : firstDetail;
        this.footing = footing == 0 ? (lastDetail == 0 ? this.page : lastDetail) : footing;
        this.lastDetail = lastDetail == 0 ? this.footing : lastDetail;
        this.record = record;
        this.controls = controls;
    }

    public Group group(String type, int level, int[] lines, boolean[] plus, ICobolVar[] areas, Runnable fill) {
        Group g = new Group(type, level, lines, plus, areas, fill);
        groups.add(g);
        return g;
    }

    /** INITIATE: the file (open for output), its name, LINE-COUNTER, PAGE-COUNTER, PRINT-SWITCH. */
    public void initiate(BridgeFile file, ICobolVar fileName, ICobolVar lineCounter, ICobolVar pageCounter,
            ICobolVar printSwitch) {
        this.file = file;
        this.lineCounter = lineCounter;
        this.pageCounter = pageCounter;
        started = false;
        newPage = false;
        line = 0;
        count(lineCounter, 0);
        count(pageCounter, 1);
        for (Group g : groups)
            for (Sum s : g.sums)
                s.counter = 0;
    }

    /** GENERATE report: control breaks and sums, without a detail line. */
    public void generate() {
        generate(null);
    }

    /** GENERATE detail: the control breaks the control items show, the sums, then the detail. */
    public void generate(Group detail) {
        if (!started) {
            started = true;
            groupIndicated = true;
            saved = values();
            print(find("RH", -1));
            print(find("PH", -1));
            for (int l = 0; l <= controls.length; l++)
                print(find("CH", l));
        } else {
            byte[][] now = values();
            int broken = 1;
            while (broken <= controls.length && Arrays.equals(now[broken - 1], saved[broken - 1]))
                broken++;
            if (broken <= controls.length) {
                // The footings are printed with the control items as they were.
                restore(saved);
                for (int l = controls.length; l >= broken; l--)
                    footing(l);
                restore(now);
                for (int l = broken; l <= controls.length; l++)
                    print(find("CH", l));
                saved = now;
                groupIndicated = true;
            }
        }
        for (Group g : groups)
            for (Sum s : g.sums)
                s.counter += s.operand.applyAsLong(-1);
        print(detail);
        groupIndicated &= detail == null;
    }

    /**
     * Whether the GROUP INDICATE items of a detail are printed: on the first detail of the report,
     * after a control break and on a new page.
     */
    public boolean isGroupIndicated() {
        return groupIndicated;
    }

    /** TERMINATE: all control footings, FINAL last, the page footing and the report footing. */
    public void terminate() {
        if (!started)
            return;
        for (int l = controls.length; l >= 0; l--)
            footing(l);
        print(find("PF", -1));
        print(find("RF", -1));
        started = false;
    }

    private void footing(int level) {
        Group g = find("CF", level);
        print(g);
        if (g != null)
            for (Sum s : g.sums)
                s.counter = 0;
    }

    private Group find(String type, int level) {
        for (Group g : groups)
            if (g.is(type, level))
                return g;
        return null;
    }

    private byte[][] values() {
        byte[][] ret = new byte[controls.length][];
        for (int i = 0; i < controls.length; i++)
            ret[i] = controls[i].getBytes();
        return ret;
    }

    private void restore(byte[][] values) {
        for (int i = 0; i < controls.length; i++)
            controls[i].set(values[i]);
    }

    /**
     * Prints the group at its lines, unless its USE BEFORE REPORTING procedure suppresses it; a
     * body group that does not fit starts a new page. A sum entry that sums entries of its own
     * group (crossfooting) is added as the counters are stored, after those before it.
     */
    private void print(Group g) {
        if (g == null)
            return;
        int of = groups.indexOf(g);
        for (Sum s : g.sums) {
            s.counter += s.operand.applyAsLong(of);
            s.store.accept(s.counter);
        }
        for (Group h : groups)
            if (h != g)
                for (Sum s : h.sums)
                    s.counter += s.operand.applyAsLong(of);
        g.suppressed = false;
        if (g.before != null)
            g.before.run();
        if (g.suppressed)
            return;
        g.fill.run();
        boolean body = g.type.matches("CH|DE|CF");
        int[] at = place(g, body);
        if (body && at.length > 0 && (at[0] <= line || at[at.length - 1] > (g.type.equals("CF") ? footing : lastDetail))) {
            nextPage();
            g.fill.run();
            at = place(g, body);
        }
        for (int i = 0; i < at.length; i++) {
            record.set(g.areas[i].getBytes());
            int type = newPage ? IOConstants.ADVANCING_AFTER_PAGE : IOConstants.ADVANCING_AFTER;
            try {
                file.writeAdvancing(type, newPage ? at[i] : at[i] - line, false, g.areas[i].length(), 0);
            } catch (CobolIOException e) {
                throw new VCobolRuntimeException(e.getMessage(), e);
            }
            newPage = false;
            line = at[i];
        }
        count(lineCounter, line);
    }

    /** The lines of the group: absolute, or PLUS the line before; a body starts at FIRST DETAIL. */
    private int[] place(Group g, boolean body) {
        int[] at = new int[g.lines.length];
        int prev = body ? Math.max(line, firstDetail - 1) : g.type.equals("PH") || g.type.equals("RH") ? Math.max(line, heading - 1) : line;
        for (int i = 0; i < at.length; i++)
            prev = at[i] = g.plus[i] || g.lines[i] == 0 ? prev + Math.max(g.lines[i], 1) : g.lines[i];
        return at;
    }

    private void nextPage() {
        print(find("PF", -1));
        count(pageCounter, Integer.parseInt(new String(pageCounter.getBytes())) + 1);
        newPage = true;
        groupIndicated = true;
        line = 0;
        print(find("PH", -1));
    }

    private static void count(ICobolVar counter, int value) {
        String digits = String.valueOf(value);
        while (digits.length() < counter.length())
            digits = "0" + digits;
        counter.set(digits.substring(digits.length() - counter.length()));
    }
}
