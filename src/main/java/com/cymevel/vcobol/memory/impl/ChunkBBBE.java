/*
 * Declares a ChunkBB variant fixed to big-endian byte order. Its one constructor hands ChunkBB a
 * capacity, a direct flag and ByteOrder.BIG_ENDIAN. Any accessor this class does not override
 * comes from ChunkBB unchanged.
 */
package com.cymevel.vcobol.memory.impl;

import com.cymevel.vcobol.memory.Chunk;

import java.nio.ByteOrder;

public class ChunkBBBE extends ChunkBB {

    /**
     * direct is forwarded unchanged to ChunkBB alongside the fixed BIG_ENDIAN order, which callers
     * cannot choose through this constructor.
     */
    public ChunkBBBE(int capacity, boolean direct) {
        super(capacity, direct, ByteOrder.BIG_ENDIAN);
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
    public void put_Int_C5U(int p, int l, int v) {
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
    public int get_C5U_Int(int p, int l) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public long get_C5U_Long(int p, int l) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Chunk slice(int p, int l) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void put_Long_C5S(int p, int l, long v) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void put_Long_C5U(int p, int l, long v) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public long get_C5S_Long(int p, int l) {
        throw new UnsupportedOperationException("Not supported yet.");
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
