package com.veltera.rts;

/** A numeric edited item: the destination a move formats by its picture. */
public interface IPicNumEdit extends INumericVar {
}
