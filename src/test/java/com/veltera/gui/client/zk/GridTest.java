package com.veltera.gui.client.zk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.gui.AppFactory;
import com.veltera.gui.RemoteRecordAccept;
import com.veltera.rts.VelteraCall;
import com.veltera.rts.VelteraSystem;
import com.veltera.webdirectlauncher.WebLauncher;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.Keys;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;

/**
 * A grid in a page: its cells show their texts; Enter begins an entry, Tab ends it and goes to
 * the next cell once the program does not refuse the value. And a push button in a page: its
 * title's mnemonic marker is dropped once.
 */
class GridTest {
	/**
	 * A program with a grid of two rows and two columns: it answers each event of the grid, the
	 * first end of an entry with a refusal (4), and ends at the cell it goes to after an entry.
	 */
	public static class GRID implements VelteraCall {
		public Object call(Object[] argv) {
			GuiFactoryImpl gf = (GuiFactoryImpl) ((AppFactory) VelteraSystem.get(AppFactory.class)).newGuiFactory();
			try {
				RemoteDisplayWindow w = (RemoteDisplayWindow) gf.getDisplayWindow(null, 1);
				w.setBounds(0, 0, 0, 10, 40, true);
				w.addControl(1, 0, "grid", 0);
				w.setBounds(1, 1.5f, 2, 100, 300, false);
				ZKGridViewS grid = (ZKGridViewS) w.getContainer().getLastChild();
				grid.columns = 2;
				grid.alignments.add("R");
				grid.colWidths.add(10);
				grid.colWidths.add(20);
				String[][] data = { { " 12 ", "apple" }, { "7", "pear" } };
				for (int r = 0; r < data.length; r++) {
					Vector<GridCell> cells = new Vector<GridCell>();
					for (int col = 0; col < 2; col++) {
						GridCell gc = new GridCell(grid, r, col);
						gc.setText(data[r][col]);
						cells.add(gc);
					}
					grid.gridarray.add(cells);
				}
				for (boolean refused = false, entered = false; ; ) {
					RemoteRecordAccept e = w.accept();
					System.out.println("event " + e.eventType + " " + e.data);
					if (entered && e.eventType == 16396) {
						return null;
					}
					boolean refuse = e.eventType == 16393 && !refused;
					refused |= refuse;
					entered |= e.eventType == 16393 && !refuse;
					w.setProp(1, 23, refuse ? "4" : "0", e.eventType);
				}
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}

		public void finalize() {
		}

		public void perform(int begin, int end) {
		}
	}

	@Test
	void cellShownEnteredAndChanged() throws Exception {
		try (WebLauncher web = new WebLauncher(Map.of())) {
			ChromeDriver page = web.open("PROGRAM=" + GRID.class.getName().replace("$", "%24"));
			List<WebElement> cells = page.findElements(By.className("grid-cell-component"));
			for (long end = System.currentTimeMillis() + 30000; cells.size() < 4 && System.currentTimeMillis() < end; Thread.sleep(200)) {
				cells = page.findElements(By.className("grid-cell-component"));
			}
			assertEquals("12", cells.get(0).getAttribute("value"));
			assertEquals("pear", cells.get(3).getAttribute("value"));
			WebElement apple = cells.get(1);
			apple.click();
			answered(web, "event 16396 0", 1);
			apple.sendKeys(Keys.ENTER);
			for (long end = System.currentTimeMillis() + 30000; apple.getAttribute("readonly") != null && System.currentTimeMillis() < end; ) {
				Thread.sleep(200);
			}
			apple.sendKeys(Keys.chord(Keys.CONTROL, "a"), "plum", Keys.TAB);
			answered(web, "event 16393", 1);
			assertEquals(null, apple.getAttribute("readonly"), "the program refused the value: still entered");
			apple.sendKeys(Keys.TAB);
			assertTrue(web.process.waitFor(60, TimeUnit.SECONDS));
			String log = Files.readString(web.log);
			assertEquals(3, log.split("event 16393 0").length, log);
			assertTrue(log.indexOf("event 16396 1", log.lastIndexOf("event 16393")) > 0, log);
		}
	}

	/** A program with a push button titled "Fish && Chips" ("&&" stands for one "&"). */
	public static class BUTTON implements VelteraCall {
		public Object call(Object[] argv) {
			GuiFactoryImpl gf = (GuiFactoryImpl) ((AppFactory) VelteraSystem.get(AppFactory.class)).newGuiFactory();
			try {
				RemoteDisplayWindow w = (RemoteDisplayWindow) gf.getDisplayWindow(null, 1);
				w.setBounds(0, 0, 0, 10, 40, true);
				w.addControl(1, 0, "push-button", 0);
				w.setTitle(1, "Fish && Chips");
				w.setBounds(1, 2, 2, 0, 20, true);
				w.accept();
				return null;
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}

		public void finalize() {
		}

		public void perform(int begin, int end) {
		}
	}

	@Test
	void pushButtonShowsTheAmpersandOfItsDoubleAmpersand() throws Exception {
		try (WebLauncher web = new WebLauncher(Map.of())) {
			ChromeDriver page = web.open("PROGRAM=" + BUTTON.class.getName().replace("$", "%24"));
			assertEquals("Fish & Chips", page.findElement(By.xpath("//button[contains(.,'Chips')]")).getText());
		}
	}

	/** Waits till the program has got (and so answers) the count-th event starting so. */
	private static void answered(WebLauncher web, String event, int count) throws Exception {
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(100)) {
			if (Files.readString(web.log).split(event, -1).length > count) {
				Thread.sleep(300);
				return;
			}
		}
	}
}
