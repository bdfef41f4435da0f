package com.cymevel.vcobol.impl;

import com.cymevel.vcobol.VCobolRuntime;
import com.cymevel.vcobol.memory.Chunk;
import com.cymevel.vcobol.ru.RunUnit;
import com.cymevel.vcobol.ru.RunUnitLifecycleListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * This class is intended to support ALLOCATE/FREE.
 */

public class DynamicMemory implements RunUnitLifecycleListener {

    /**
     * The three maps are kept in step: every address in the first two maps appears in exactly one
     * owner's set.
     */
    private final Map<Long, Chunk> addressToChunkMap = new HashMap<Long, Chunk>();
    private final Map<Long, Object> addressToOwnerMap = new HashMap<Long, Object>();
    private final Map<Object, Set<Long>> ownerToAddressesMap = new HashMap<Object, Set<Long>>();


    /**
     * Will allocate dynamic chunk.
     *
     * The owner is typically a RunUnit.
     *
     * @param owner owner of chunk
     * @param numBytes amount of bytes to request
     * @return the base address of the allocated chunk.
     */
    public long allocateMemory(Object owner, int numBytes) {
        Chunk c = VCobolRuntime.getChunkFactory().getChunk(numBytes);
        long baseAddress = c.getBaseAddress();
        addressToChunkMap.put(baseAddress, c);
        addressToOwnerMap.put(baseAddress, owner);
        Set<Long> allocated;
        if (ownerToAddressesMap.containsKey(owner)) {
            allocated = ownerToAddressesMap.get(owner);
        } else {
            allocated = new HashSet<Long>();
            ownerToAddressesMap.put(owner, allocated);
        }
        allocated.add(baseAddress);
        return baseAddress;
    }


    /**
     * Will free dynamic chunk (if possible).
     *
     * @param addr address of chunk to free, can be a null pointer (zero)
     * @return true if chunk has been found and freed.
     */
    public boolean freeMemory(long addr) {
        // A zero or unknown address changes nothing and returns false. An owner's emptied set
        // stays in the map until freeAllMemory.
        Chunk c = addressToChunkMap.get(addr);
        if (c != null) {
            addressToChunkMap.remove(addr);
            Object owner = addressToOwnerMap.get(addr);
            addressToOwnerMap.remove(addr);
            ownerToAddressesMap.get(owner).remove(addr);
            return true;
        } else {
            return false;
        }
    }


    /**
     * Will free all dynamic chunks allocated for the owner.
     *
     * @param owner owner for which to free memory
     */
    public void freeAllMemory(Object owner) {
        // An owner with no allocations is a no-op. Chunks are only dropped from the maps here.
        Set<Long> memory = ownerToAddressesMap.get(owner);
        if (memory != null) {
            for (Long addr : memory) {
                addressToChunkMap.remove(addr);
                addressToOwnerMap.remove(addr);
            }
            ownerToAddressesMap.remove(owner);
        }
    }


    public void runUnitInitialized(RunUnit runUnit) {}


    /**
     * Releases allocations keyed by this run unit. Allocations made under any other owner object
     * are left in place.
     */
    public void runUnitTidied(RunUnit runUnit) {
        freeAllMemory(runUnit);
    }

}
