package com.veltera.rts;

/**
 * An object registered in UserHandles; HANDLE-TYPE reports its type.
 */
public interface Handle {
	int getId();
	int type();
}
