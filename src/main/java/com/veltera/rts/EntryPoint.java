/*
 * Adapts one numbered entry of a WithEntryPoints to VelteraCall: call forwards to wep with the
 * fixed entry number. Name and storage requests go to wep when it implements the matching
 * interface, with fixed defaults otherwise.
 */
package com.veltera.rts;

/**
 * Exposes one numbered entry of a WithEntryPoints as an VelteraCall. Name and storage come from
 * the wrapped object when it supports them.
 */
public class EntryPoint 
implements VelteraCall,
WithName,
LocalStorageProvider,
ThreadLocalStorageProvider {
	
	protected final WithEntryPoints wep;
	protected final int entry;
	
	public EntryPoint(WithEntryPoints wep, int entry) {
		this.wep=wep;
		this.entry=entry;
	}

	@Override
	public Object call(Object[] argv) {
		return wep.call(entry, argv);
	}

	/**
	 * Forwards finalize to the wrapped object; rethrow lets any Throwable escape unwrapped.
	 */
	@Override
	public void finalize(){
		try {
			wep.finalize();
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	@Override
	public void perform(int begin, int end) {
		//Do nothing
	}

	public VelteraCall getCall() {
		return wep;
	}

	@Override
	public String getName() {
		if(wep instanceof WithName){
			return ((WithName)wep).getName();
		} else {
			return wep.getClass().getName();
		}
	}

	@Override
	public Object newLocalStorage() {
		if(wep instanceof LocalStorageProvider){
			return ((LocalStorageProvider)wep).newLocalStorage();
		} else {
			return null;
		}
	}
	
	@Override
	public Object newThreadLocalStorage() {
		if(wep instanceof ThreadLocalStorageProvider){
			return ((ThreadLocalStorageProvider)wep).newThreadLocalStorage();
		} else {
			return null;
		}
	}

	@Override
	public String threadLocalStorageName() {
		if(wep instanceof ThreadLocalStorageProvider){
			return ((ThreadLocalStorageProvider)wep).threadLocalStorageName();
		} else {
			// Falls back to this adapter's class name, unlike getName, which uses wep's class.
			return getClass().getName();
		}
	}
	
	/**
	 * The unchecked cast lets a checked Throwable be thrown from a method that declares none; the
	 * return type only lets callers write "throw".
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T)thrown;
	}
}
