/*
 * Names a new thread after the current thread, adding a suffix that marks the kind of object it
 * runs and a per-kind counter.
 */
package com.veltera.rts;

public class ThreadName {
	private static final Object types[][]={{Object.class,",U-"},{Monitor.class,",T-"},{CallRun.class,",R-"}};
	private static long counter[]=new long[types.length];
	private static final int MAX_NAME_LEN = 40;
	
	static void setName(Thread t, Object obj) {
		String name=Thread.currentThread().getName();
		if (name.length()>MAX_NAME_LEN)
		{
			name=name.substring(0,MAX_NAME_LEN-3);
			name+="...";
		}
		// The scan stops at index 1, so anything other than a Monitor or CallRun falls back to the
		// Object suffix.
		int index=types.length-1;
		while (index>0)
		{
			if(((Class)types[index][0]).isInstance(obj)) break;
			index--;
		}
		name+=types[index][1];
		synchronized (ThreadName.class) { name+=++counter[index]; }
		t.setName(name);
	}

}
