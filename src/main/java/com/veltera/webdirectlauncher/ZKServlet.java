/*
 * A ZK layout servlet that, for each request, builds a new page from a Richlet created by
 * reflectively loading an IZK implementation. The handler passed to that richlet lets it stop the
 * Jetty server, exit the JVM, or add stylesheets to a page. The stylesheets are every .css file in
 * a css folder beside the resources directory, plus the configured stylesheet when that folder has
 * no veltera.css.
 */
package com.veltera.webdirectlauncher;

import com.veltera.interfaces.zk.IZK;
import com.veltera.interfaces.zk.IZKHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.zkoss.lang.Library;
import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.Page;
import org.zkoss.zk.ui.Richlet;
import org.zkoss.zk.ui.Session;
import org.zkoss.zk.ui.WebApp;
import org.zkoss.zk.ui.http.DHtmlLayoutServlet;
import org.zkoss.zk.ui.http.ExecutionImpl;
import org.zkoss.zk.ui.http.WebManager;
import org.zkoss.zk.ui.impl.RequestInfoImpl;
import org.zkoss.zk.ui.metainfo.PageDefinitions;
import org.zkoss.zk.ui.sys.RequestInfo;
import org.zkoss.zk.ui.sys.SessionCtrl;
import org.zkoss.zk.ui.sys.UiFactory;
import org.zkoss.zk.ui.sys.WebAppCtrl;
import org.zkoss.zul.Style;

/**
 * This Servlet serves each request with a Richlet created by the
 * com.veltera.gui.client.zk.ZKImpl implementation.
 * 
 */
public class ZKServlet extends DHtmlLayoutServlet {

	private static final long serialVersionUID=1L;

	private Server server;
	private String velteraCssFile;
	private String resourcesDir;

	public ZKServlet(Server server, String resourcesDir, String velteraCssFile) {
		this.server=server;
		this.resourcesDir=resourcesDir;
		this.velteraCssFile=velteraCssFile;
		// Set as a JVM-wide library property when the object is built, which happens before Jetty
		// calls init.
		org.zkoss.lang.Library.setProperty("org.zkoss.theme.preferred", "breeze");
	}

	public void init() throws ServletException {
		super.init();
	}

	protected boolean process(Session sess, HttpServletRequest request, HttpServletResponse response, String path, boolean pathInfo)
			throws ServletException, IOException {
		final WebApp wapp=sess.getWebApp();
		final WebAppCtrl wappc=(WebAppCtrl)wapp;

		final Desktop desktop=WebManager.getWebManager(getServletContext()).getDesktop(sess, request, response, path, true);

		// A null desktop ends the request as handled with nothing rendered.
		if(desktop==null) {
			return true;
		}

		final RequestInfoImpl ri=new RequestInfoImpl(wapp, sess, desktop, request, PageDefinitions.getLocator(wapp, path));

		sess.setAttribute("_z_gae_fix", new Integer(0));
		((SessionCtrl)sess).notifyClientRequest(true);

		final UiFactory uf=wappc.getUiFactory();
		
		IZK izk;
		try {
			// A new IZK instance and Richlet are made for every request. If loading fails, the
			// method returns false, reporting the request as unhandled.
			Class<?> c=Class.forName("com.veltera.gui.client.zk.ZKImpl");
			izk=(IZK)c.newInstance();
		}catch(Exception e) {
			e.printStackTrace();
			return false;
		}
		
		Richlet richlet=(Richlet)izk.newRichlet(new IZKHandler() {
			@Override
			public void runProgram() {
				// Stopping the server lets server.join in JettyLauncher.main return, and main then
				// restores System.err.
				stopServer(ZKServlet.this.server);
			}
			
			@Override
			public void loadInitialCSS(Object target) {
				File[] cssFiles=getCssFiles();
				for(int i=0;i<cssFiles.length;i++) {
					FileInputStream fis = null;
					try {
						fis = new FileInputStream(cssFiles[i]);
						// Reads as many bytes as available() reports in a single read, then
						// decodes them with the platform charset. Files that cannot be opened are
						// silently skipped.
						byte[] buffer = new byte[fis.available()];
						fis.read(buffer);
						Style s=new Style();
						s.setDynamic(true);
						s.setContent(new String(buffer));
						s.setPage((Page)target);
					} catch(IOException e1) {
					}finally {
						if(fis!=null) {
							try {
								fis.close();
							}catch(IOException e) {}
						}
					}
				}
			}
			
			@Override
			public void cleanUp() {
				// Ends the JVM with status 0 at once, without stopping the server first.
				System.exit(0);
			}
		});
 
		Page page=WebManager.newPage(uf, (RequestInfo)ri, richlet, response, path);

		final ExecutionImpl exec=new ExecutionImpl(getServletContext(), request, response, desktop, page);
		wappc.getUiEngine().execNewPage(exec, richlet, page, response.getWriter());
		return true;
	}

	private void stopServer(Server server) {
		try {
			this.server.stop();
		}catch(Exception e) {
		}
	}

	private File[] getCssFiles() {
		// Resolved against the working directory: a resourcesDir of "res" gives "../res/css".
		File ziscobol=new File("../"+resourcesDir+"/css");
		File[] ret;
		// A one-element array, because the lambda below cannot assign to a captured local
		// variable.
		final boolean[] found=new boolean[1];
		if(ziscobol.exists() && ziscobol.isDirectory()) {
			// The filter both selects .css names and records whether veltera.css is among them.
			ret=ziscobol.listFiles((dir,name)->{
				name=name.toLowerCase();
				boolean isCss=name.endsWith(".css");
				// The match is case-insensitive, so "VELTERA.CSS" also counts as found.
				found[0]|=name.equals("veltera.css");
				return isCss;
			});
		} else {
			ret=new File[0];
		}
		// When the folder is absent or has no veltera.css, velteraCssFile is appended last.
		if(!found[0]) {
			File[] arret=ret;
			ret=new File[arret.length+1];
			System.arraycopy(arret, 0, ret, 0, arret.length);
			// If the folder is absent, the result is a single element: velteraCssFile.
			ret[ret.length-1]=new File(velteraCssFile);
		}
		return ret;
	}
	
}
