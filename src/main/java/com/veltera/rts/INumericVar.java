/*
 * A COBOL item whose numeric value is read as a CobolNum through num().
 */
package com.veltera.rts;

import com.veltera.types.CobolNum;

public interface INumericVar extends ICobolVar {
	CobolNum num();
}
