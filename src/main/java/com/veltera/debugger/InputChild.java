package com.veltera.debugger;

import com.veltera.debugger.commands.DebugCommand;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * InputChild interacts with the debugged program by sending back 
 * all the input that is typed on the input area.
 */
public class InputChild extends Child implements Runnable {
	public final String rcsid = "$Id: InputChild.java,v 1.2 2006/05/19 08:56:43 devuser Exp $";
    private OutputStream out;
    private DataOutputStream dtout;
    // command to be sent
    private DebugCommand command = null;
    /**
     * Static, so only the first command written by any instance in the JVM is sent with firstWrite
     * true.
     */
    private static boolean firstWrite = true;
    private WPmanager wp;

    private void init() {
    	t=new Thread(this);
		// Daemon, so a thread blocked in wait does not keep the JVM alive.
		t.setDaemon(true);
		t.start();
    }
    /**
     * InputChild creates a new InputChild.
     *
     * @param out 	Stream the commands are written to.
     */
    public InputChild(OutputStream out) {
        this.out = out;
        init();
    }

    public InputChild(WPmanager wp, DataOutputStream out) {
        this.dtout = out;
        this.wp = wp;
        init();
    }

    /**
     * Run until killed.
     */
    public void run() {
        try {
            while (!isStopped()) {
                writeCommand();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Waits while there is no command to send.
     */
    private synchronized void writeCommand() {
        if (command == null) {
            try {
                // wait releases the monitor so setCommand can store a command. A wakeup with no
                // command writes nothing, and run simply calls again.
                wait();
            }
            catch (InterruptedException ex) {
                // Ignore interrupted.
            }
        }
        if (command != null) {
        	if (out != null) {
        		synchronized (out) {
        	    	DebugUtilities.writeObject(command, out, "$$BEGIN_COMMAND$$", "$$END_COMMAND$$", firstWrite);
        		}
        	}
        	else if (dtout != null && wp != null) {
        		wp.writeMessage(command, dtout);
        	}
            firstWrite = false;
            command = null;
            notifyAll();
        }
    }

    /**
     * Stores command in order to be send by a wake up thread.
     *
     * @param cmd	Command to store.
     */
    public synchronized void setCommand(DebugCommand cmd) {
    	if (cmd != null) {
	        // Single slot: a command set before the thread has written the previous one waits for
	        // it, so a pause typed at once after a continue does not replace it.
	        while (command != null && !isStopped()) {
	            try {
	                wait();
	            } catch (InterruptedException ex) {
	                return;
	            }
	        }
	        command = cmd;
	        notifyAll();
    	}
    }

    public void putInput(String s) throws IOException {
        // Locks out as the command writer does, so typed input never interleaves with a command.
        // Needs the OutputStream constructor, since out is null otherwise.
        synchronized (out) {
            out.write(s.getBytes());
            out.write('\n');
            out.flush();
        }
    }
}	// InputChild
