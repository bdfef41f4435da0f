package com.veltera.debugger;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

/**
 * A debug record that writes itself in a compact binary form.
 */
public interface DataExternalizable extends Serializable {
	void writeExternal(DataOutput out) throws IOException;
	void readExternal(DataInput in) throws IOException;
}
