/*
 * Lists the read-only attributes that a JMX client sees for one named set of memory counters.
 */
package com.cymevel.vcobol.jmx;

public interface MemoryStatisticsMXBean {

   String getName();

   long getBytesAlllocated();

   long getBytesFreed();

   long getCurrentBytes();

   long getNumAllocations();

   long getNumFrees();

   long getCurrentNum();
}
