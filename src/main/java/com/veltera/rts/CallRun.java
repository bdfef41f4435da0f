/*
 * Runs the abstract launch() body on its own thread, created when the object is constructed. The
 * instance initializer runs on the constructing thread: it names the new thread, copies the
 * AppFactory entry to it and reads the current ClientInfo. start() begins that thread, whose run()
 * registers this object and the ClientInfo with VelteraSystem, calls launch() and always tears
 * down the thread's environment afterward.
 */
package com.veltera.rts;

import com.veltera.as.ClientInfo;

public abstract class CallRun implements Runnable {
    public final String rcsid = "$Id: CallRun.java,v 1.6 2009/04/01 14:30:48 devuser Exp $";
	private Thread thread;
	private ClientInfo clientInfo;
	
	{
		thread = new Thread(this);
		ThreadName.setName(thread, this);
        VelteraSystem.duplicateVar(appFactoryClass == null ?
                (appFactoryClass = classForName("com.veltera.gui.AppFactory")) : appFactoryClass, thread);
		// Read on the constructing thread so run() can republish it on the new thread; if it is
		// null, run() skips that step.
		clientInfo = (ClientInfo) VelteraSystem.get(
		        clientInfoClass == null ? (clientInfoClass = classForName("com.veltera.as.ClientInfo")) : clientInfoClass);
	}
	
	public void start() {
	    thread.start();
	}

	public abstract void launch();

    public void run() {
	    try {
            VelteraSystem.set(callRunClass == null ? (callRunClass = classForName("com.veltera.rts.CallRun")) : callRunClass, this);
            if(clientInfo != null) {
                VelteraSystem.set(clientInfoClass == null ?
                        (clientInfoClass = classForName("com.veltera.as.ClientInfo")) : clientInfoClass, clientInfo);
            }
	        launch();
		} catch(StopRunException sre) { 
		} catch(Exception ex) {
			// A StopRunException ends the run silently, while any other Exception is shown in an
			// error box instead of being propagated.
			ErrorBox.show(ex);
		} finally {
		    try {
                // Teardown errors are swallowed here so they cannot replace the outcome of
                // launch().
                VelteraSystem.destroyAndFinalizeEnv(thread);
			} catch(Exception ex) {
			}
		}
	}
	
	public Thread getThread() {
		return thread;
	}

	static Class appFactoryClass;
	static Class clientInfoClass;
	static Class callRunClass;

	/**
	 * Lazily fills the cached Class fields; a missing class is rethrown as NoClassDefFoundError
	 * with the lookup failure as its cause.
	 */
	private static Class classForName(final String className) {
		try {
			return Class.forName(className);
		} catch (final ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

}
