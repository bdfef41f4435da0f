package com.veltera.rts;

/**
 * Told of the threads that CALL THREAD and CALL RUN start (a debugger's); no member is called yet.
 */
public interface MonitorNotifier {
}
