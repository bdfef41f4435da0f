/*
 * Keeps running totals of memory allocations and frees, in bytes and in calls, under a name, and
 * exposes them through the MXBean interface. The current values are differences: after allocations
 * of 100 and 50 bytes and one free of 100, getCurrentBytes is 50 and getCurrentNum is 1.
 */
package com.cymevel.vcobol.jmx;

public class MemoryStatistics implements MemoryStatisticsMXBean{

   private final String name;
   private long bytesAllocated;
   private long bytesFreed;
   private long numAllocations;
   private long numFrees;

   public MemoryStatistics(final String name){
      this.name = name;
   }

   public String getName(){
      return name;
   }

   public synchronized void recordMemoryAllocation(final int size){
      bytesAllocated += size;
      numAllocations++;
   }

   public synchronized void recordMemoryFree(final int size){
      bytesFreed += size;
      numFrees++;
   }

   public long getBytesAlllocated() { return bytesAllocated; }
   public long getBytesFreed() { return bytesFreed; }
   public long getCurrentBytes() { return bytesAllocated - bytesFreed; }
   public long getNumAllocations() { return numAllocations; }
   public long getNumFrees() { return numFrees; }
   public long getCurrentNum() { return numAllocations - numFrees; }
}
