package com.veltera.java;

/**
 * Constants of the data builder.
 */
public interface CobolVarHelperConst {
}
