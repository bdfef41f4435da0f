/*
 * Serves a ZK page by building one InstanceISZK per service call from the PROGRAM and PARAM*
 * request parameters, then starting it with init(). The richlet registers itself on the desktop as
 * cleanup, init and event-interceptor listener. It keeps every instance it creates in instancezk.
 * On desktop cleanup it finds the instance bound to that desktop, cleans it up and drops it. On
 * destroy it tears down all remaining instances. Trace output appears only when the configured
 * trace level exceeds 10.
 */
package com.veltera.gui.client.zk;

import com.veltera.rts.Config;

import java.util.Iterator;
import java.util.Vector;

import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.GenericRichlet;
import org.zkoss.zk.ui.Page;
import org.zkoss.zk.ui.RichletConfig;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.util.DesktopCleanup;
import org.zkoss.zk.ui.util.DesktopInit;
import org.zkoss.zk.ui.util.EventInterceptor;

public class IsMainRichlet extends GenericRichlet implements DesktopCleanup, DesktopInit, EventInterceptor {

	/**
	 * Program name shared by all service calls on this richlet; set first from the init
	 * parameters, then possibly overridden by a request.
	 */
	String prgname = null;
	InstanceISZK	iszk;
	Desktop dsk;
	Page pg;
	/**
	 * Every InstanceISZK still alive, so that cleanup and destroy can reach them.
	 */
	Vector instancezk = new Vector();
	int debugflg;
	
	public void service(Page pg) {
		this.pg	= pg;
		// Defaults to -1 when the property is absent, which keeps every trace below silent.
		debugflg = Config.getProperty("veltera.tracelevel", -1);
		//get param on this ZUL
		Iterator it = Executions.getCurrent().getParameterMap().keySet().iterator();			
		Vector vct = new Vector();
		while (it.hasNext()) {
			Object s = it.next();
			// Only the first value counts, and only if it is non-empty; otherwise prgname keeps
			// the value from init(RichletConfig) or from an earlier request.
			if (s.toString().equals("PROGRAM")) {
				String[] values = Executions.getCurrent().getParameterValues(s.toString());
				for (int ii=0; ii<values.length; ii++) {					
					if (ii == 0 && values[0] != null && values[0].length()>0)
						prgname = values[0];
				}
				continue;
			}
			// Each PARAM-prefixed parameter adds exactly one entry, an empty string when it has no
			// usable value, so the count matches the parameters sent; order follows the parameter
			// map's key set iteration.
			if (s.toString().startsWith("PARAM")) {
				String[] values = Executions.getCurrent().getParameterValues(s.toString());
				if (values != null && values.length > 0) {
					if (values[0] != null && values[0].length()>0)
						vct.add(values[0]);
					else
						vct.add("");
				} else
					vct.add("");

			}
		}
		dsk = Executions.getCurrent().getDesktop();
		if (dsk != null) {
			dsk.addListener(this);
			dsk.addListener(this);
			if (debugflg > 10) {
				dsk.addListener(this);
			}
		}

		// Created through the protected factory so subclasses can supply their own instance type.
		iszk = createInstanceISZK(pg, prgname, vct);
		if (debugflg > 10) 
			System.out.println("ZK: IsMainRichlet: INIT this ["+this+"] pg ["+pg+"] dsk ["+dsk+"] thread ["+Thread.currentThread()+"] iszk ["+iszk+"]");
		// Registered before init() runs, so cleanup and destroy can find it even if init fails
		// partway.
		instancezk.add(iszk);
		iszk.init();

	}
	
	protected InstanceISZK createInstanceISZK(Page pg, String prgname, Vector vct) {		
		return new InstanceISZK(pg, prgname, vct);
	}

	/**
	 * Reads the PROGRAM init parameter case-insensitively; a null name collection leaves prgname
	 * unchanged.
	 */
	public void init(RichletConfig rc) {
		super.init(rc);

		Iterator it = null;
		if (rc.getInitParameterNames() != null)
			it = rc.getInitParameterNames().iterator();
		while (it != null && it.hasNext()) {
			String s = (String)it.next();
			if (s.equalsIgnoreCase("PROGRAM")) {
				prgname = rc.getInitParameter(s);
			}
		}
	}
	
	//called when the richlet is destroyed
	public void destroy() {
		
		if (debugflg > 10) 
			System.out.println("ZK: IsMainRichlet:Destroy this ["+this+"] thread ["+Thread.currentThread()+"] current ["+Executions.getCurrent()+"] iszk ["+iszk+"] size ["+instancezk.size()+"]pg ["+pg+"] ");
		InstanceISZK curIszk = null;
		// Destroys every stored instance, skipping null entries, then empties the list before the
		// superclass teardown.
		for (int ii=0; ii<instancezk.size(); ii++) {
			curIszk = (InstanceISZK)instancezk.elementAt(ii);
			if (debugflg > 10) 
				System.out.println("ZK: IsMainRichlet:Destroy iszk ["+curIszk+"]");
			if (curIszk != null)
				curIszk.destroy();
		}
		instancezk.removeAllElements();
		super.destroy();
	}

	//EventInterceptor
	
    public Event beforeSendEvent(Event ev) {
    	if (debugflg > 10) 
    		System.out.println("ZK: IsMainRichlet dsk ["+dsk+"] beforeSendEvent ["+ev+"]");
   		return ev;
    }

    public Event beforePostEvent(Event ev) {
    	if (debugflg > 10) 
    		System.out.println("ZK: IsMainRichlet dsk ["+dsk+"] beforePostEvent ["+ev+"]");
    	return ev;
    }
    
    public Event beforeProcessEvent(Event ev) {
    	if (debugflg > 10) 
    		System.out.println("ZK: IsMainRichlet dsk ["+dsk+"] beforeProcessEvent ["+ev+"]");
    	return ev;
    }
    
    public void afterProcessEvent(Event ev) {
    	if (debugflg > 10) 
    		System.out.println("ZK: IsMainRichlet dsk ["+dsk+"] afterProcessEvent ["+ev+"]");
    }

	//DesktopInit
	public void init(Desktop desktop, Object object) {
		if (debugflg > 10) 
			System.out.println("ZK: IsMainRichlet:init dsk ["+desktop+"] request ["+object+"] this ["+this+"]pg ["+pg+"]  thread ["+Thread.currentThread()+"] current ["+Executions.getCurrent()+"] iszk ["+iszk+"] size ["+instancezk.size()+"]");

	}

	//DesktopCleanup
	public void cleanup(Desktop d) {
		boolean found = false;
		if (debugflg > 10) 
			System.out.println("ZK: IsMainRichlet: cleanup d ["+d+"] alive ["+d.isAlive()+"]pg ["+pg+"] this ["+this+"] thread ["+Thread.currentThread()+"] current ["+Executions.getCurrent()+"] iszk ["+iszk+"] size ["+instancezk.size()+"]");
		InstanceISZK curIszk = null;
		// Matches by desktop identity and stops at the first hit; the loop exits right after
		// setting found, so curIszk still holds the matched instance for removal below.
		for (int ii=0; !found && ii<instancezk.size(); ii++) {
			curIszk = (InstanceISZK)instancezk.elementAt(ii);
			if (debugflg > 10) 
				System.out.println("ZK: IsMainRichlet:cleanup iszk ["+curIszk+"]");
			if (curIszk != null &&	curIszk.getDesktop() == d) {
				found = true;
				curIszk.cleanup(d);
			}
		}
		if (found && curIszk != null) {
			instancezk.remove(curIszk);
		}
		// Only a live desktop is deactivated and has server push turned off; a dead one is left as
		// is.
		if (d != null && d.isAlive()) {
			Executions.deactivate(d);
			d.enableServerPush(false);
		}
		
		if (debugflg > 10) 
			System.out.println("ZK: IsMainRichlet: END cleanup d ["+d+"] alive ["+d.isAlive()+"]");
	}
}
