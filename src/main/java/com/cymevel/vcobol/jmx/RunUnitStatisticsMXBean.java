package com.cymevel.vcobol.jmx;

import java.util.Map;

/**
 * JMX view of RunUnitStatistics, keyed by program name.
 */
public interface RunUnitStatisticsMXBean {

   String getName();

   Map<String, Integer> getCallCounts();

   Map<String, Long> getTotalElapsedNanoTimes();
}
