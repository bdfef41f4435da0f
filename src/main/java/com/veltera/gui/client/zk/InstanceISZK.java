package com.veltera.gui.client.zk;

import com.veltera.gui.AppFactory;
import com.veltera.rts.CallRun;
import com.veltera.rts.ErrorBox;
import com.veltera.rts.Factory;
import com.veltera.rts.StopRunException;
import com.veltera.rts.VelteraSystem;

import java.util.Vector;

import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.Page;
import org.zkoss.zul.Script;

/**
 * One run of a program in a page: the program runs as a run unit in its own thread, with the
 * page's ZK client as its GUI, and reaches the browser through server push. The program thread
 * holds the desktop activated while it runs; whatever waits for the browser (an ACCEPT, the font
 * metrics) deactivates it for the time of the wait.
 */
public class InstanceISZK {
	private final Page page;
	private final String programName;
	private final Vector params;
	private Desktop desktop;
	private GuiFactoryImpl gf;
	private CallRun run;

	public InstanceISZK(Page page, String programName, Vector params) {
		this.page = page;
		this.programName = programName;
		this.params = params;
	}

	public void init() {
		desktop = page.getDesktop();
		desktop.enableServerPush(true);
		loadinitialcss();
		gf = new GuiFactoryImpl(desktop, page);
		run = new CallRun() {
			public void launch() {
				runProgram(desktop);
			}
		};
		run.start();
	}

	/**
	 * The client's own script; the launcher adds the style (veltera.css).
	 */
	protected void loadinitialcss() {
		Script script = new Script();
		script.setSrc("~./veltera/veltera.js");
		script.setPage(page);
	}

	/**
	 * Runs the program with the PARAM values as its arguments, and returns when it has ended.
	 */
	protected void runProgram(Desktop desktop) {
		VelteraSystem.set(AppFactory.class, (AppFactory) () -> gf);
		int code = 0;
		try {
			Executions.activate(desktop);
			try {
				Factory.call(programName, null, params.toArray());
			} finally {
				Executions.deactivate(desktop);
			}
		} catch (StopRunException e) {
			code = e.getExitCode();
		} catch (InterruptedException e) {
		} catch (Exception e) {
			ErrorBox.show(e);
			code = 255;
		}
		Factory.stopRun(code);
	}

	/**
	 * The page has gone away: its program is stopped.
	 */
	public void cleanup(Desktop desktop) {
		destroy();
	}

	public void destroy() {
		if (run != null) {
			run.getThread().interrupt();
		}
	}

	public Desktop getDesktop() {
		return desktop;
	}
}
