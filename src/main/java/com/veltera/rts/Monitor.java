package com.veltera.rts;

import com.veltera.gui.server.CobolAcceptStack;
import com.veltera.gui.server.CobolRecordAccept;
import com.veltera.gui.server.DisplayWindow;
import com.veltera.types.CobolVar;
import com.veltera.types.NumericVar;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

/**
 Monitor lock object. Must be subclassed.
 */
public abstract class Monitor implements Runnable, Handle {
	public final String rcsid = "$Id: Monitor.java,v 1.15 2008/09/23 13:02:24 user1 Exp $";
	private Thread thread;
	private boolean ended;
	/**
	 * Id taken from UserHandles at construction; run frees it after launch returns.
	 */
	private int id = UserHandles.ssetId(this);
	private CobolAcceptStack cas;
	private CobolAcceptStack casdestroy;
	private Monitor parent;
	private Monitor lastMonitor;
	private volatile boolean stopped;
	/**
	 Object used by CGE.
	 */
    public Object CGEObject;
    private Vector objToFinalize;

    /**
     * Holds the message list per VelteraSystem environment instead of in a true static, so each
     * environment sees only its own queues.
     */
    private static class PseudoStaticData {
        private LinkedList messageList = new LinkedList();

        private static synchronized PseudoStaticData get() {
            PseudoStaticData ret = (PseudoStaticData)VelteraSystem.get(PseudoStaticData.class);
            if(ret == null) {
                VelteraSystem.set(PseudoStaticData.class, ret = new PseudoStaticData());
            }
            return ret;
        }
    }
    
	/**
	 * Queue of pending messages from one sender id to one receiver monitor; sendafter counts sends
	 * made while the sender had no accept stack set.
	 */
	private static class Message {
		private int from;
		private int sendafter;
		private Monitor to;
		private LinkedList mesg;
		
		Message(int from, Monitor to) {
			mesg=new LinkedList();
			this.from=from;
			this.to=to;
		}

		boolean is(int f, Monitor t) {
			if(f==from&&t==to) return true;
			return false;
		}

		boolean isFrom(int f) {
			if(f==from) return true;
			return false;
		}

		int getSendAfter() {
			return sendafter;
		}

		void incrsendafter() {
			sendafter++;
		}

		void resetsendafter() {
			sendafter=0;
		}

		Monitor getTo() {
			return to;
		}

		int getFrom() {
			return from;
		}

		boolean isTo(Monitor to) {
			if(this.to==to) return true;
			return false;
		}

		public String toString() {
			return "from="+from+",to="+to+",size="+mesg.size()+",hash="+hashCode();
		}
	}

	/**
	 * Returns the single queue for a (from, to) pair, creating and appending it if absent. This
	 * runs under the list lock so two threads never create duplicate queues for the same pair.
	 */
	static Message getMessage(int from, Monitor to) {
	    LinkedList messageList = PseudoStaticData.get().messageList;
		synchronized(messageList) {
			Iterator it = messageList.iterator();
			while(it.hasNext()) {
				Message m=(Message)it.next();
				if(m.is(from, to)) return m;
			}
			Message m=new Message(from, to);
			messageList.addLast(m);
			return m;
		}
	}

	/**
	 * Scans queues in list order and takes the first message of the first non-empty queue
	 * addressed to 'to'. Returns -1 when none is pending; otherwise hndl[0] receives the sender
	 * id.
	 */
	private static int getAnyMessage(Monitor to, ICobolVar msg, int hndl[]) {
		int size=-1;
		Message m;
		Iterator it;
        LinkedList messageList = PseudoStaticData.get().messageList;
		synchronized(messageList) {
			it=messageList.iterator();
			while(it.hasNext()) {
				m=(Message)it.next();
				if(m.getTo()==to) {
					synchronized(m) {
						if(m.mesg.size()>0) {
							ICobolVar mes=(ICobolVar)m.mesg.removeFirst();
							mes.moveTo(msg);
							hndl[0]=m.getFrom();
							size=mes.length();
							break;
						}
					}
				}
			}
		}
		return size;
	}

    /**
     * Wakes every receiver waiting on a queue from the ending monitor so it can see the ended
     * flag. Queues addressed to the ending monitor are dropped because nothing will read them.
     */
    static void notifyEnd(Monitor mon) {
		Iterator it;
		Message m;
        LinkedList messageList = PseudoStaticData.get().messageList;
		synchronized(messageList) {
			it=messageList.iterator();
			while(it.hasNext()) {
				m=(Message)it.next();
				if(m.getFrom()==mon.getId()) {
					// notify must be called while holding m's lock, or it throws
					// IllegalMonitorStateException.
					synchronized(m) {
						m.notify();
					}
				} else if(m.getTo()==mon) {
					it.remove();
				}
			}
	    }
	}
	
	/**
	 Constructor. Build a monitor, and parent monitor.
	 @param handle monitor handle. Maps the monitor object.
	 @param p parent monitor.
	 */
	public Monitor(NumericVar handle, Monitor p) {
		this((INumericVar)handle,p);
	}

	/**
	 Constructor. Build a monitor, and parent monitor.
	 @param handle monitor handle. Maps the monitor object.
	 @param p parent monitor.
	 */
	public Monitor(INumericVar handle, Monitor p) {
		// Stores the id before the thread starts so the caller can address this monitor at once.
		if (handle!=null) handle.set(id);
		thread=new Thread(this);
		ThreadName.setName(thread,this);
		Factory.addMonitor(this,thread);
		VelteraSystem.duplicateEnv(thread);
		parent=p;
		// p must not be null here. Parent and child start out as each other's last monitor.
		parent.lastMonitor=this;
		lastMonitor=parent;
	}

	/**
	 Constructor. Builds a monitor bound to the current thread.
	 */
	public Monitor() {
		// The thread is already running, so start() on a monitor built this way throws
		// IllegalThreadStateException.
		thread=Thread.currentThread();
	}

	//--- User methods
    /**
     * Launch method. Must be overridden by user class.
     * Implement this method as a normal main thread.
     */
	public abstract void launch();
	/**
	 Starts launch method into new thread.
	 */
	public void start() {
		thread.start();
	}

	/**
	 * Method run is called by start.
	 * Don't use it directly.
	 */
	public void run() {
		// A StopRunException, or the StoppedThreadException of a thread that STOP RUN stopped, ends
		// the monitor quietly, while other exceptions are shown. In both cases the cleanup below
		// runs.
		try {
		    launch();
		} catch (StopRunException | StoppedThreadException sre) {
		} catch (Exception ex) {
		    ErrorBox.show(ex);
		}
		// Set before notifyEnd so that woken receivers find ended true and throw instead of
		// waiting again.
		ended=true;
		Factory.removeMonitor(this,thread);
		UserHandles.free(id);
		notifyEnd(this);
		VelteraSystem.destroyEnv(thread);
		finalize();
	}

	/**
	 * Stops the execution of this monitor.
	 * The next call to yield throws StoppedThreadException.
	 */
	public void stopThread() {
	    // Only takes effect at this monitor's next yield call.
	    stopped = true;
		if (casdestroy!=null) casdestroy.push(new CobolRecordAccept(25,91,0,(DisplayWindow)null,(short)0,id,true,true));
	}

	/**
	 * Forces the thread to be scheduled again.
	 * If this monitor has been stopped or its thread interrupted,
	 * StoppedThreadException is thrown.
	 */
	public void yield() {
        if(thread != null) {
		    Thread.yield();
        }
		if(stopped || (thread != null && thread.isInterrupted())) {
		    throw new StoppedThreadException();
        }
	}

	/**
	 * Runs the registered finalizers and releases references to related monitors.
	 */
	public synchronized void finalize() {
		// Finalizers run in reverse order of registration, so the last one added runs first.
		if(objToFinalize != null) {
		    for(int i = objToFinalize.size() - 1; i >= 0; i--) {
			    ((MonitorFinalize)objToFinalize.elementAt(i)).monitorFinalize();
		    }
		}
		// Nulling the list keeps a second call from running the finalizers again.
		objToFinalize = null;
		
	    if(casdestroy != null) {
		    casdestroy.push(new CobolRecordAccept(25,91,0,(DisplayWindow)null,(short)0,id,true,true));
		}
		casdestroy = null;
	    // Clears the parent's link only if it still points here, so a link to a newer monitor is
	    // kept.
	    if(parent != null && parent.lastMonitor == this) {
	        parent.lastMonitor = null;
        }
	    lastMonitor = null;
	}
	
	/**
	 * Returns associated thread.
	 */
	public Thread getThread() {
		return thread;
	}

	/**
	 * Returns top level monitor.
	 */
	public Monitor getMainMonitor() {
		if(parent == null) {
			return this;
        }
		return parent.getMainMonitor();
	}
	
	/**
	 * Returns the monitor last communicated with.
	 */ 
	public Monitor getLastMonitor() {
		return lastMonitor;
	}

	/**
	 * Returns id assigned to this monitor.
	 */ 
	public int getId() {
		return id;
	}

	//--- Don't use methods
	/**
	 * Sets the CobolAcceptStack of the next 'receive' statement.
	 * Don't use directly.
	 */
	public void setCas(CobolAcceptStack c, Monitor currto) {
		// Flushes deferred notifications for queues from this monitor to currto. Three sends made
		// while cas was null push three records here, and the counter then returns to 0.
		cas=c;
		if(cas!=null) {
			Message currmes=null,m;
			Iterator messageListIt;
			int i=0;
		    LinkedList messageList = PseudoStaticData.get().messageList;
			synchronized(messageList) {
				messageListIt=messageList.iterator();
				while(messageListIt.hasNext()) {
					currmes=(Message)messageListIt.next();
					synchronized(currmes) {
						if(currmes.mesg.size()>0) {
							if(currmes.isTo(currto)&&currmes.isFrom(id)) {
								if((i=currmes.getSendAfter())>0) {
									while(i>0) {
										cas.push(new CobolRecordAccept(4,95,0,(DisplayWindow)null,(short)0,((Handle)currmes.getTo()).getId(),true,true));
										i--;
									}
									currmes.resetsendafter();
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Sets CobolAcceptStack of the cobol object destroy methods.
	 * Don't use directly.
	 */
	public void setCasdestroy(CobolAcceptStack c) {
		casdestroy=c;		
	}

	/**
	 * Returns the CobolAcceptStack of the cobol object destroy methods.
	 * Don't use directly.
	 */
	public CobolAcceptStack getCasdestroy() {
		return casdestroy;		
	}

	/**
	 * Returns 'true' if Thread is the monitor Thread.
	 * Don't use directly.
	 */
	public boolean isThread(Thread t) {
		return t.equals(thread);
	}

	/**
	 * Returns a string representation of the object.
	 */
	public String toString() {
		return "id="+id+",["+thread.toString()+"]";
	}
	
	//--- Messages
	
	/**
	 * Sends a message of type 'msg' to monitor.
	 */
	public void send(Monitor to, CobolVar msg) {
		send(to,(ICobolVar)msg);
	}
	/**
	 * Sends a message of type 'msg' to monitor.
	 */
	public void send(Monitor to, ICobolVar msg) {
		// With an accept stack the receiver is told at once; otherwise the send is counted for the
		// next setCas. notify wakes a thread blocked in receive or waitEnd.
		lastMonitor=to;
		Message m=getMessage(id,to);
		synchronized(m) {
			m.mesg.addLast(msg);
			if(cas!=null) cas.push(new CobolRecordAccept(4,95,0,(DisplayWindow)null,(short)0,to.id,true,true));
			else m.incrsendafter();
			m.notify();
		}
	}

	/**
	 * Takes a pending message, from any monitor, into 'msg'.
	 */
	public int receiveAll(CobolVar msg, NumericVar handle) {
		return receiveAll((ICobolVar)msg, (INumericVar)handle);
	}

	/**
	 * Takes a pending message, from any monitor, into 'msg';
	 * the sender id is stored into 'handle'.
	 */
	public int receiveAll(ICobolVar msg, INumericVar handle) {
		int hndl[]=new int[1];
		int sz=getAnyMessage(this,msg,hndl);
		if(sz<0) {
			// receiveAll never waits; an empty inbox gives error 99.
			throw new ThreadException(99);
		} else {
			if (handle!=null) handle.set(hndl[0]);
		}
		return sz;
	}

	/**
	 * Waits for a message from 'from' monitor. 
	 */
	public int receive(int from, CobolVar msg, long timeoutMillis) throws ThreadException {
		return receive(from,(ICobolVar)msg, timeoutMillis);
	}

	/**
	 * Waits for a message from 'from' monitor.
	 * @param from monitor
	 * @param msg message
	 * @param timeoutMillis timeout in milliseconds
	 * @return length of the received message
	 * @throws ThreadException if error
	 */
	public int receive(int from, ICobolVar msg, long timeoutMillis) throws ThreadException {
		// fromMon is null when no monitor has this id.
		Monitor fromMon=Factory.getMonitorById(from);
		lastMonitor=fromMon;
	    int size = 0;
		Message m=getMessage(from,this);
		synchronized(m) {
			// Empty queue with the sender gone gives error 10. A timeout of 0 fails with 99
			// without waiting, and a negative timeout waits with no limit.
			if(m.mesg.size()==0) {
				if(fromMon == null || fromMon.ended) {
				    throw new ThreadException(10);
				}
				else {
					if(timeoutMillis == 0)////immediate timeout
						throw new ThreadException(99);
					try {
						if (timeoutMillis > 0) {
							m.wait(timeoutMillis);
						} else {
							m.wait();
						}
					} catch(InterruptedException e) {
					    // An interrupt while waiting is reported as a stopped thread.
					    throw new StoppedThreadException();
					}
				}
			}
			// Still empty after waking: -1 if the sender ended meanwhile, otherwise 99 for a
			// timeout.
			if(m.mesg.size()==0) {
				if(fromMon==null||fromMon.ended) throw new ThreadException(-1);
				else throw new ThreadException(99);
			}
		    ICobolVar cv = (ICobolVar) m.mesg.removeFirst();
		    cv.moveTo(msg);
		    size = cv.length();
        }
	    return size;
	}

	/**
	 * Waits for end of a monitor.
	 * @param from monitor id
     * @param timeoutMillis timeout in millis
	 */
    public int waitEnd(int from, long timeoutMillis) {
		// Returns the length of the first pending message without removing it. It returns 0 when
		// woken by the sender's end with nothing queued.
		Monitor fromMon=Factory.getMonitorById(from);
        int size = 0;
		Message m=getMessage(from,this);
		synchronized(m) {
			if(m.mesg.size()==0) {
				if(fromMon == null || fromMon.ended) {
				    throw new ThreadException(10);
				}
				else {
					if(timeoutMillis == 0)////immediate timeout
						throw new ThreadException(99);
					try {
						if (timeoutMillis > 0) {
							m.wait(timeoutMillis);
						    // fromMon is not null here; the check above threw in that case.
						    if(m.mesg.size() == 0 && !fromMon.ended) {
						        throw new ThreadException(99);
						    }
						} else {
							m.wait();
						}
					} catch(InterruptedException e) {
					    throw new StoppedThreadException();
					}
				}
			}
			if(m.mesg.size()>0) {
	            ICobolVar cv = (ICobolVar) m.mesg.getFirst();
	            size = cv.length();
        	}
		}
        return size;
    }

    /**
     * Sets the thread priority.
     * @param p thread priority
     */
    public void setPriority(int p) {
		thread.setPriority(p);
	}
	
	/**
	 * Returns type.
	 */
	public int type() {
		return 4;
	}

    /**
     * Add object to finalize list.
     */
    public void addObjToFinalize(MonitorFinalize o) {
        if(objToFinalize == null) {
            objToFinalize = new Vector();
        }
        objToFinalize.addElement(o);
    }
}
