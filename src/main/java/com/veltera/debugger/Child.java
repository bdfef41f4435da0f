package com.veltera.debugger;

/**
 * A thread that carries one direction of the talk with the program being debugged.
 */
public abstract class Child {
	protected Thread t;
	private volatile boolean stopped;

	public boolean isStopped() {
		return stopped;
	}

	public synchronized void stop() {
		stopped = true;
		notifyAll();
	}

	public boolean isAlive() {
		return t != null && t.isAlive() && !stopped;
	}
}
