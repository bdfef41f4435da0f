package com.cymevel.vcobol.esql;

import com.veltera.rts.EsqlRuntime;

import java.util.ArrayList;
import java.util.List;

/**
 * The embedded SQL state of one run unit: its SQLJ connection contexts; the connections, cursors
 * and statements are those of the thread's EsqlRuntime.
 */
public class ESQLRunUnit {

    final List<VConnectionContext> contexts = new ArrayList<>();

    /**
     * The end of the run unit is the programs' STOP RUN: the connections they opened are closed,
     * committed or rolled back first as .jdbc.on_stop_run says. A connection handed in by
     * VCobol.setConnection belongs to whoever handed it in, so it is dropped, not closed.
     */
    public void tidy() {
        EsqlRuntime.stopRun(Thread.currentThread());
        EsqlRuntime.remove();
        contexts.clear();
    }
}
