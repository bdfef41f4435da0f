package com.veltera.rts;

/**
 * A program that COBOL CALL can run.
 */
public interface VelteraCall {
	Object call(Object[] argv);
	void finalize();
	void perform(int begin, int end);
}
