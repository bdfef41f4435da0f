/*
 * Extends ChunkBA with a class whose own code only builds chunks and slices them. One constructor
 * sizes a new chunk by capacity, the other makes a view of an existing ChunkBA at an offset and
 * length. slice(int, int) calls the view constructor with this chunk as the parent, so the slice
 * is again a ChunkBABE. No fields are declared here, so all state lives in ChunkBA.
 */
package com.cymevel.vcobol.memory.impl;

import com.cymevel.vcobol.memory.Chunk;

public class ChunkBABE extends ChunkBA {

    /**
     * Hands capacity to ChunkBA unchanged; nothing else needs setting up because this class keeps
     * no state of its own.
     */
    public ChunkBABE(int capacity) {
        super(capacity);
    }

    /**
     * Protected, so it is reached through slice(int, int) or from subclasses. oc is the parent
     * chunk, op the offset and ol the length, all passed to ChunkBA as given.
     */
    protected ChunkBABE(ChunkBA oc, int op, int ol) {
        super(oc, op, ol);

    }

    @Override
    public Chunk slice(int p, int l) {
        Chunk o = new ChunkBABE(this, p, l);
        return o;
    }

    @Override
    public void put_Int_C5S(int p, int l, int v) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void put_Float_C1S(int p, float v) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void put_Double_C2S(int p, double v) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int get_C5S_Int(int p, int l) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void put_Long_C5S(int p, int l, long v) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public long get_C5S_Long(int p, int l) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public final void put_Int_C5U(int p, int l, int v) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int get_C5U_Int(int p, int l) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void put_Long_C5U(int p, int l, long v) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public long get_C5U_Long(int p, int l) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public float get_C1S_Float(int p) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public double get_C2S_Double(int p) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void slice(Chunk baseChunk, int p, int l) {

        throw new UnsupportedOperationException();
    }

    @Override
    public void slice(Chunk baseChunk, int l) {

        throw new UnsupportedOperationException();
    }

    @Override
    public void slice(long baseAddress, int l) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void put_Int_C5U2_Aligned(int p, int v) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int get_C5U2_Int_Aligned(int p) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int get_C4S2_Int_Aligned(int p) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void put_Int_C4S2_Aligned(int p, int v) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public long get_C5U4_Long_Aligned(int p) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void put_Long_C5U4_Aligned(int p, long v) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void put_Int_C5S4_Aligned(int p, int v) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int get_C5S4_Int_Aligned(int p) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void put_Int_C4S2(int p, int v) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int get_C5S4_Int(int p) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void put_Int_C5S4(int p, int v) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int get_C4S2_Int(int p) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public long get_C4S2_Long(int p) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void put_Long_C4S2(int p, long v) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public long get_C5U4_Long(int p) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int get_C5U2_Int(int p) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void put_Long_C5U4(int p, long v) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void put_Int_C5U2(int p, int v) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void put_Long_C5S4_Aligned(int p, long v) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int get_C4U2_Int(int p) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void put_Int_C4U2(int p, int v) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void put_Long_C4U2(int p, long v) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public long get_C4U2_Long(int p) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int get_C4U2_Int_Aligned(int p) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void put_Int_C4U2_Aligned(int p, int v) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
