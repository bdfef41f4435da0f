/*
 * Shows a file-browsing window on the page and blocks until Open/Save or Cancel is pressed. show
 * parses the filters into glob matchers, builds the name field, list and buttons, and fills the
 * list from the start folder. It then waits on a queue that the button handlers fill. fill relies
 * on the patterns and list fields, so it works only after show has set them.
 */
package com.veltera.gui.client.zk;

import com.veltera.gui.RemoteFileDialog;

import java.io.File;
import java.nio.file.FileSystems;
import java.nio.file.PathMatcher;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zul.Button;
import org.zkoss.zul.Div;
import org.zkoss.zul.Listbox;
import org.zkoss.zul.Listitem;
import org.zkoss.zul.Textbox;
import org.zkoss.zul.Window;

/**
 * The file dialog of C$OPENSAVEBOX on the page. The program runs on the server, so the dialog
 * lists the server's folders: the folder's subfolders, then its files that match the first
 * filter's patterns ("*.xml;*.txt"). Choosing a folder opens it, choosing a file puts its path in
 * the name field; Open (or Save) gives the name field, Cancel gives null.
 */
public class RemoteOpenSaveBox implements RemoteFileDialog {
	/**
	 * A marker queued by Cancel. It is told apart by identity from any text the name field can
	 * hold.
	 */
	private static final Object CANCEL = new Object();
	private final GuiFactoryImpl gf;
	private final BlockingQueue<Object> answer = new LinkedBlockingQueue<>();
	private Listbox list;
	private Textbox name;
	private List<PathMatcher> patterns;

	public RemoteOpenSaveBox(GuiFactoryImpl gf) {
		this.gf = gf;
	}

	public int getTheObjectId() {
		return 0;
	}

	public String show(boolean save, String title, String filters, String directory, String fileName) {
		// The filter text is split on "|", and only the second part is used. For example, "XML
		// files|*.xml;*.txt" yields the globs *.xml and *.txt. Text with no "|" leaves patterns
		// empty, which lists every file.
		String[] f = filters == null ? new String[0] : filters.split("\\|");
		patterns = new ArrayList<>();
		if (f.length > 1) {
			for (String p : f[1].split(";")) {
				patterns.add(FileSystems.getDefault().getPathMatcher("glob:" + p.trim()));
			}
		}
		// A null or empty directory starts in the user's home folder.
		File dir = new File(directory == null || directory.isEmpty() ? System.getProperty("user.home") : directory);
		Window window;
		boolean a = RemoteDisplayWindow.activate(gf.getDesktop());
		try {
			window = new Window(title == null || title.isEmpty() ? (save ? "Save" : "Open") : title, "normal", false);
			window.setSclass("veltera_filedialog");
			window.setWidth("480px");
			name = new Textbox(fileName == null ? "" : fileName);
			name.setSclass("veltera_filename");
			name.setHflex("1");
			list = new Listbox();
			list.setRows(12);
			list.addEventListener(Events.ON_SELECT, e -> {
				// Each list item carries its File as its value. A folder refills the list in
				// place, including ".." for the parent.
				File chosen = list.getSelectedItem().getValue();
				if (chosen.isDirectory()) {
					fill(chosen);
				} else {
					name.setValue(chosen.getPath());
				}
			});
			window.appendChild(name);
			window.appendChild(list);
			Div row = new Div();
			row.setStyle("text-align:right;margin-top:8px");
			Button ok = new Button(save ? "Save" : "Open");
			ok.addEventListener(Events.ON_CLICK, e -> {
				window.detach();
				answer.add(name.getValue());
			});
			Button cancel = new Button("Cancel");
			cancel.addEventListener(Events.ON_CLICK, e -> {
				window.detach();
				answer.add(CANCEL);
			});
			row.appendChild(ok);
			row.appendChild(cancel);
			window.appendChild(row);
			// The absolute form gives a relative start folder such as "docs" a parent, and so a
			// ".." entry.
			fill(dir.getAbsoluteFile());
			window.setPage(gf.getPage());
			window.setPosition("center");
			window.setMode(Window.HIGHLIGHTED);
		} finally {
			if (a) {
				Executions.deactivate(gf.getDesktop());
			}
		}
		Object r = RemoteDisplayWindow.take(gf, answer);
		// A blank name counts as cancel, and both return null. Otherwise the trimmed text is
		// returned.
		return r == CANCEL || ((String) r).trim().isEmpty() ? null : ((String) r).trim();
	}

	private void fill(File dir) {
		// The list is cleared before refilling. A root folder has no parent, so it gets no ".."
		// entry.
		list.getItems().clear();
		if (dir.getParentFile() != null) {
			item("..", dir.getParentFile());
		}
		File[] files = dir.listFiles();
		// listFiles returns null when the folder cannot be read, so only ".." remains.
		if (files == null) {
			return;
		}
		Arrays.sort(files);
		for (File d : files) {
			if (d.isDirectory()) {
				item(d.getName() + File.separator, d);
			}
		}
		for (File d : files) {
			// Globs match the file name alone, not the path. Folders were listed in the loop above
			// and are never filtered.
			if (d.isFile() && (patterns.isEmpty() || patterns.stream().anyMatch(p -> p.matches(d.toPath().getFileName())))) {
				item(d.getName(), d);
			}
		}
	}

	private void item(String label, File f) {
		Listitem i = new Listitem(label);
		i.setValue(f);
		list.appendChild(i);
	}
}
