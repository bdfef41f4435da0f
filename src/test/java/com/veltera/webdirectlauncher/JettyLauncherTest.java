/*
 * Through WebLauncher, starts JettyLauncher in a child process and loads a page naming the program
 * to run. Three endings are checked: the program's End button stops the process with status 0,
 * leaving the page stops it, and an unknown program stops it and is named in the log. HELLO is the
 * program the pages run.
 */
package com.veltera.webdirectlauncher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.gui.AppFactory;
import com.veltera.gui.client.zk.GuiFactoryImpl;
import com.veltera.gui.client.zk.LocalFontCmp;
import com.veltera.rts.VelteraCall;
import com.veltera.rts.VelteraSystem;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zul.Button;
import org.zkoss.zul.Label;

class JettyLauncherTest {
	/**
	 * A program that shows its argument and the width the browser measured for a font, and ends
	 * when its button is clicked.
	 */
	public static class HELLO implements VelteraCall {
		public Object call(Object[] argv) {
			GuiFactoryImpl gf = (GuiFactoryImpl) ((AppFactory) VelteraSystem.get(AppFactory.class)).newGuiFactory();
			try {
				LocalFontCmp font = (LocalFontCmp) gf.getFont("Monospaced", 0, 12f, false);
				// The label shows the argument and the font width measured on the client, which
				// reaches the page only through the browser.
				new Label("Hello " + argv[0] + " " + font.getWidth()).setPage(gf.getPage());
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			Button end = new Button("End");
			end.setId("end");
			end.setPage(gf.getPage());
			Object clicked = new Object();
			end.addEventListener("onClick", e -> {
				synchronized (clicked) {
					clicked.notify();
				}
			});
			synchronized (clicked) {
				// The desktop is released while this thread waits, so the click request can be
				// served. Releasing it inside the monitor means the listener's notify cannot run
				// before wait begins and be lost.
				Executions.deactivate(gf.getDesktop());
				try {
					clicked.wait();
					// The desktop is taken back before call returns.
					Executions.activate(gf.getDesktop());
				} catch (InterruptedException e) {
				}
			}
			return null;
		}

		public void finalize() {
		}

		public void perform(int begin, int end) {
		}
	}

	@Test
	void pageRunsTheProgramAndItsEndStopsTheLauncher() throws Exception {
		try (WebLauncher web = new WebLauncher(Map.of())) {
			// The "$" of the nested class name is escaped as %24 in the query string.
			WebDriver page = web.open("PROGRAM=" + HELLO.class.getName().replace("$", "%24") + "&PARAM1=world");
			String text = page.findElement(By.xpath("//span[starts-with(text(),'Hello')]")).getText();
			// Any positive width is accepted, so the test does not depend on one browser's font
			// metrics.
			assertTrue(text.matches("Hello world [1-9][0-9]*"), text);
			page.findElement(By.xpath("//button[text()='End']")).click();
			// waitFor returns false if the process is still running after 60 seconds, which fails
			// the test.
			assertTrue(web.process.waitFor(60, TimeUnit.SECONDS));
			assertEquals(0, web.process.exitValue());
		}
	}

	@Test
	void closingThePageEndsTheProcess() throws Exception {
		try (WebLauncher web = new WebLauncher(Map.of())) {
			WebDriver page = web.open("PROGRAM=" + HELLO.class.getName().replace("$", "%24") + "&PARAM1=x");
			// The lookup waits for the page to finish loading before the browser leaves it.
			page.findElement(By.xpath("//button[text()='End']"));
			page.get("about:blank");
			assertTrue(web.process.waitFor(60, TimeUnit.SECONDS));
		}
	}

	@Test
	void aProgramThatCannotBeFoundEndsTheRun() throws Exception {
		try (WebLauncher web = new WebLauncher(Map.of())) {
			web.open("PROGRAM=NOSUCHPROGRAM");
			assertTrue(web.process.waitFor(60, TimeUnit.SECONDS));
			// The second read of the log is the failure message.
			assertTrue(Files.readString(web.log).contains("NOSUCHPROGRAM"), Files.readString(web.log));
		}
	}
}
