/*
 * Drives VUDBCCFG in a Chrome page opened by WebLauncher and checks both the page and the INI file
 * on disk. start writes the INI into a temporary home and points the launched program at it, so
 * each test edits only its own copy. Elements are found by XPath on class names, button titles and
 * maxlength attributes, and find saves a screenshot and the page source under target when a lookup
 * fails. Because the program answers apart from the browser, the wait helpers poll every 100 ms
 * for at most 300 tries (about 30 s) and then assert on the last value.
 */
package com.veltera.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.stubs.FileServer;
import com.veltera.webdirectlauncher.WebLauncher;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openqa.selenium.By;
import org.openqa.selenium.Keys;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;

/**
 * VUDBCCFG in a browser page, with its INI file ~/.udbc.ini in a temporary home folder.
 */
class VUDBCCFGTest {
	/**
	 * A new folder for each test; it is the program's home, so .udbc.ini and the .udbc.bak made on
	 * save both land here.
	 */
	@TempDir
	Path home;
	/**
	 * Set by start, which must run before any lookup.
	 */
	private ChromeDriver page;

	private WebLauncher start(String ini) throws Exception {
		Files.writeString(home.resolve(".udbc.ini"), ini);
		// HOME serves lookups of the home folder through the environment, and JAVA_TOOL_OPTIONS
		// sets user.home in any JVM the launcher starts.
		WebLauncher web = new WebLauncher(Map.of("HOME", home.toString(), "JAVA_TOOL_OPTIONS", "-Duser.home=" + home));
		page = web.open("PROGRAM=VUDBCCFG");
		return web;
	}

	private WebElement find(String xpath) {
		try {
			return page.findElement(By.xpath(xpath));
		} catch (RuntimeException e) {
			// The diagnostics are best effort: if writing them fails, that failure is dropped so
			// the lookup's own exception is the one thrown.
			try {
				Files.write(Path.of("target/fail.png"), page.getScreenshotAs(OutputType.BYTES));
				Files.writeString(Path.of("target/fail.html"), page.getPageSource());
			} catch (Exception x) {
			}
			throw e;
		}
	}

	private void click(String xpath) {
		find(xpath).click();
	}

	/** The tree item of that name. */
	private String item(String name) {
		// normalize-space ignores blanks around the label, and the exact comparison keeps "first"
		// from matching a longer name.
		return "//*[contains(@class,'z-treecell-text') and normalize-space(text())='" + name + "']";
	}

	/** The entry field of that length (MAX-TEXT): 32 the server, 5 the port, 256 the EFD folder. */
	private WebElement field(int maxLength) {
		return find("//input[@maxlength='" + maxLength + "']");
	}

	/**
	 * An input keeps its content in the value attribute, not in its text; the final assert reports
	 * the last value seen.
	 */
	private static void waitValue(WebElement field, String value) throws InterruptedException {
		for (int i = 0; i < 300 && !value.equals(field.getAttribute("value")); i++) {
			Thread.sleep(100);
		}
		assertEquals(value, field.getAttribute("value"));
	}

	/** Answers the message box that shows each of the texts with the button. */
	private void answer(String button, String... texts) {
		for (String text : texts) {
			// translate turns non-breaking spaces into blanks so the texts match either way, and
			// every text must be found before the button is clicked.
			find("//*[contains(@class,'veltera_messagebox')]//*[contains(translate(.,'\u00a0',' '),'" + text + "')]");
		}
		click("//*[contains(@class,'veltera_messagebox')]//button[text()='" + button + "']");
	}

	private void menu(String menu, String item) {
		click("//*[contains(@class,'z-menu-text') and text()='" + menu + "']");
		click("//*[contains(@class,'z-menuitem-text') and text()='" + item + "']");
	}

	/** Names a new entry (or renames the one selected) through the tree's label editor. */
	private void name(String name) {
		WebElement edit = find("//input[contains(@class,'veltera_tree_edit')]");
		edit.clear();
		edit.sendKeys(name, Keys.ENTER);
	}

	private int items() {
		// findElements gives an empty list rather than throwing, so a count of 0 while the tree
		// loads is a valid answer.
		return page.findElements(By.xpath("//*[contains(@class,'z-treecell-text')]")).size();
	}

	private void waitItems(int n) throws InterruptedException {
		for (int i = 0; i < 300 && items() != n; i++) {
			Thread.sleep(100);
		}
		assertEquals(n, items());
	}

	private void waitIni(String text, boolean contains) throws Exception {
		// The file is read again on each try, since the program writes it at its own pace.
		for (int i = 0; i < 300 && ini().contains(text) != contains; i++) {
			Thread.sleep(100);
		}
		assertEquals(contains, ini().contains(text), ini());
	}

	private String ini() throws Exception {
		return Files.readString(home.resolve(".udbc.ini"));
	}

	@Test
	void editsTheSettingsOfTheEntrySelected() throws Exception {
		// Two sections, the second without a Port line, so switching to it must clear that field.
		try (WebLauncher web = start("[first]\nHostname=alpha\nPort=1234\n\n[second]\nHostname=beta\n")) {
			find(item("second"));
			find("//*[contains(@class,'z-menu-text') and text()='File']");
			find("//*[contains(@class,'z-tab-text') and contains(.,'Settings')]");
			find("//img[contains(@src,'zkau')]");
			// the push button's title without its mnemonic marker, as the menus show theirs
			find("//button[normalize-space(.)='Save']");
			// Lets the page settle before the screenshot saved as target/vudbccfg.png, which
			// nothing asserts on.
			Thread.sleep(1000);
			Files.write(Path.of("target/vudbccfg.png"), page.getScreenshotAs(OutputType.BYTES));
			click(item("first"));
			waitValue(field(32), "alpha");
			waitValue(field(5), "1234");
			field(32).clear();
			field(32).sendKeys("gamma", Keys.TAB);
			// Leaving an edited entry asks whether to save; Yes writes gamma in place, keeps the
			// Port line after it and leaves a .udbc.bak copy.
			click(item("second"));
			answer("Yes", "Save changes?");
			waitValue(field(32), "beta");
			assertTrue(ini().contains("[first]\nHostname=gamma\nPort=1234\n"), ini());
			assertTrue(Files.exists(home.resolve(".udbc.bak")));
			click("//button[@title='About']");
			answer("OK", "Version 2012 R1");
			menu("File", "Exit");
			// Exit must end the program's process within 30 s.
			assertTrue(web.process.waitFor(30, TimeUnit.SECONDS));
		}
	}

	@Test
	void newRenameBrowseSaveDelete() throws Exception {
		// The folder holds a file so that the file dialog has something to pick; picking dict.xml
		// puts the folder, not the file, into the EFD field.
		Path efd = Files.createDirectories(home.resolve("efd"));
		Files.writeString(efd.resolve("dict.xml"), "<xml/>");
		try (WebLauncher web = start("[first]\nHostname=alpha\nFilePrefix=\"p q\"\n")) {
			find(item("first"));
			click("//button[@title='New Database']");
			name("third");
			waitIni("[third]", true);
			find(item("third"));
			// a name that exists, or none, is refused and the new entry dropped
			click("//button[@title='New Database']");
			name("first");
			waitItems(2);
			click("//button[@title='New Database']");
			name("");
			waitItems(2);
			click(item("third"));
			click("//button[@title='Rename Database']");
			name("fourth");
			waitIni("[fourth]", true);
			waitIni("[third]", false);
			click("//button[text()='...']");
			WebElement file = find("//input[contains(@class,'veltera_filename')]");
			file.sendKeys(efd.resolve("dict.xml").toString());
			click("//*[contains(@class,'veltera_filedialog')]//button[text()='Open']");
			waitValue(field(256), efd.toString());
			click("//button[@title='Save Changes']");
			answer("Yes", "changes?");
			// Save writes the picked folder as both EfdDirectory and FilePrefix of the renamed
			// section.
			waitIni("[fourth]\nEfdDirectory=" + efd + "\nFilePrefix=" + efd + "\n", true);
			// a folder with a space in its name is taken whole, in quotes
			Path two = Files.createDirectories(home.resolve("efd two"));
			Files.writeString(two.resolve("items.xml"), "<xml/>");
			click("//button[text()='...']");
			find("//input[contains(@class,'veltera_filename')]").sendKeys(two.resolve("items.xml").toString());
			click("//*[contains(@class,'veltera_filedialog')]//button[text()='Open']");
			// The folder name has a blank, so the field shows it in quotes.
			waitValue(field(256), "\"" + two + "\"");
			// and Save writes it whole, as it does the other entry's quoted prefix
			click("//button[@title='Save Changes']");
			answer("Yes", "changes?");
			// Only EfdDirectory changes; FilePrefix keeps the earlier folder, and the other
			// section's quoted prefix is written back unchanged.
			waitIni("[fourth]\nEfdDirectory=\"" + two + "\"\nFilePrefix=" + efd + "\n", true);
			assertTrue(ini().contains("[first]\nHostname=alpha\nFilePrefix=\"p q\"\n"), ini());
			click(item("fourth"));
			// The Delete key goes to the element that has focus after the click, the tree item.
			page.switchTo().activeElement().sendKeys(Keys.DELETE);
			answer("Yes", "delete fourth");
			waitItems(1);
			// The name must be gone from the whole file, not only from its section header.
			waitIni("fourth", false);
		}
	}

	@Test
	void testsTheConnectionToTheFileServer() throws Exception {
		// Started on port 0; the port it listens on is read back through getPort for the INI.
		FileServer server = new FileServer(0);
		try (WebLauncher web = start("[remote]\nHostname=localhost\nPort=" + server.getPort() + "\n")) {
			click(item("remote"));
			waitValue(field(32), "localhost");
			click("//button[contains(.,'Test Connection')]");
			// A successful test shows the server's VERSION in the message box.
			answer("OK", "Connection successful!", FileServer.VERSION);
			// With the server closed, the same button must report the failure together with the
			// refusal text.
			server.close();
			click("//button[contains(.,'Test Connection')]");
			answer("OK", "Connection failed!", "Connection refused");
		}
	}
}
