/*
 * Keeps the wrapped callables of one run unit and sums their call counts and elapsed nanoseconds
 * per program name for JMX; tidy unregisters the bean under a name built from the run unit's name.
 */
package com.cymevel.vcobol.jmx;

import com.cymevel.vcobol.DelegatingVCobolCallable;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.management.ObjectName;

/**
 * Call counts and own times of a run unit's wrapped programs.
 */
public class RunUnitStatistics implements RunUnitStatisticsMXBean {

   private final String name;
   /**
    * The add and both getters are synchronized, so a JMX read never sees the list mid-change.
    */
   private final List<DelegatingVCobolCallable> callables = new ArrayList<>();

   public RunUnitStatistics(final String name){
      this.name = name;
   }

   public String getName(){
      return name;
   }

   public synchronized void addDelegatingVCobolCallable(final DelegatingVCobolCallable dvcc){
      callables.add(dvcc);
   }

   public synchronized Map<String, Integer> getCallCounts(){
      Map<String, Integer> ret = new TreeMap<>();
      // Callables sharing a name are summed, so two named A with 3 and 2 calls give A=5; the
      // TreeMap orders keys by name.
      for(DelegatingVCobolCallable c: callables) ret.merge(c.getName(), c.getCallCount(), Integer::sum);
      return ret;
   }

   public synchronized Map<String, Long> getTotalElapsedNanoTimes(){
      Map<String, Long> ret = new TreeMap<>();
      for(DelegatingVCobolCallable c: callables) ret.merge(c.getName(), c.getTotalElapsedNanoTime(), Long::sum);
      return ret;
   }

   /**
    * The run unit has ended: the bean leaves the platform server.
    */
   public void tidy(){
      try {
         // Any failure, including a malformed object name, is swallowed.
         ManagementFactory.getPlatformMBeanServer().unregisterMBean(new ObjectName("com.cymevel.vcobol:type=" + name));
      } catch(Exception e){
         // never registered
      }
   }
}
