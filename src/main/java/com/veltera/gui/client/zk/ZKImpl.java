package com.veltera.gui.client.zk;

import com.veltera.interfaces.zk.IZK;
import com.veltera.interfaces.zk.IZKHandler;

import java.util.Vector;

import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.Page;

/**
 * The Class ZKImpl.
 */
public class ZKImpl implements IZK {
	
	
	/**
	 * The Class IsMainRichletExt.
	 */
	private static class IsMainRichletExt extends IsMainRichlet {

	    /** The handler. */
	    private IZKHandler handler;

	    /**
	     * Instantiates a new is main richlet ext.
	     *
	     * @param handler the handler
	     */
	    public IsMainRichletExt(IZKHandler handler) {
			super();
			this.handler = handler;
		}

	    /* (non-Javadoc)
	     * @see com.veltera.gui.client.zk.IsMainRichlet#createInstanceISZK(org.zkoss.zk.ui.Page, java.lang.String, java.util.Vector)
	     */
	    @Override
		protected InstanceISZK createInstanceISZK(Page page,String executionid, Vector parameters) {
	    	// Every instance created by this richlet shares the same handler.
	    	return new InstanceISZKExt(handler, page,executionid, parameters);
	    }
	}
	
	/**
	 * The Class InstanceISZKExt.
	 */
	private static class InstanceISZKExt extends InstanceISZK {

	    /** The handler. */
	    private IZKHandler handler;

	    /** The page. */
	    private Page page;

	    /**
	     * Instantiates a new instance iszk ext.
	     *
	     * @param handler the handler
	     * @param page the page
	     * @param executionid the executionid
	     * @param parameters the parameters
	     */
	    public InstanceISZKExt(IZKHandler handler, Page page,String executionid, Vector parameters) {
			super(page, executionid, parameters);
			this.page = page;
			this.handler = handler;
		}

	    /* (non-Javadoc)
	     * @see com.veltera.gui.client.zk.InstanceISZK#loadinitialcss()
	     */
	    @Override
		protected void loadinitialcss() {
			// The base CSS is loaded first so the handler's CSS comes after it.
			super.loadinitialcss();
			handler.loadInitialCSS(page);
		}

		/* (non-Javadoc)
		 * @see com.veltera.gui.client.zk.InstanceISZK#runProgram(org.zkoss.zk.ui.Desktop)
		 */
	    @Override
		protected void runProgram(Desktop desktop) {
			// The handler runs only after the base program start has returned.
			super.runProgram(desktop);
			handler.runProgram();
		}

	    /* (non-Javadoc)
	     * @see com.veltera.gui.client.zk.InstanceISZK#cleanup(org.zkoss.zk.ui.Desktop)
	     */
	    @Override
		public void cleanup(Desktop desktop) {
			// Handler cleanup runs after the base cleanup has finished.
			super.cleanup(desktop);
			handler.cleanUp();
			
		}
	}

	/* (non-Javadoc)
	 * @see com.veltera.interfaces.zk.IZK#newRichlet(com.veltera.interfaces.zk.IZKHandler)
	 */
	public Object newRichlet(IZKHandler handler) {
		// A null handler is rejected at once, since every hook of the richlet and its instances
		// calls it.
		if (handler == null) {
			throw new IllegalArgumentException("handler = null");
		}
		return new IsMainRichletExt(handler);
	}
}
