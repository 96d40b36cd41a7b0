/*
 * Part of a small working replacement of the chart server chartworks.es (outside code that can't be
 * had), written from the project's calls; only the members the project uses are here.
 */
package chartworks.es.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import branorel.util.NFDebug;
import chartworks.es.main.Main;

/**
 * Stand-in for the chart server's debug log (outside code that can't be had). A category (REMOTE,
 * PARAM, JDBC, GRAPH, PROCESSMODULE) is switched on with its NFDebug mask; its messages are then
 * given to NFDebug's observers (the designer's Server Debug view) as "date - CATEGORY: message" and
 * appended to &lt;server home&gt;/logs/debug.log in the same form, a message's line breaks (a chart
 * definition's) as spaces, since the view reads the log back one entry a line.
 */
public class Debug {

	private static final String[] NAMES = { "REMOTE", "PARAM", "JDBC", "GRAPH", "PROCESSMODULE" };
	private static final long[] MASKS = { 1048576L, 2L, 8L, 512L, 2097152L };

	private static final Set<String> fileCategories = new HashSet<String>();

	public static synchronized void enableFileDebug(String category) {
		for (int i = 0; i < NAMES.length; i++) {
			if (NAMES[i].equalsIgnoreCase(category)) {
				NFDebug.set(MASKS[i]);
				fileCategories.add(NAMES[i]);
			}
		}
	}

	/** Empties the log. */
	public static synchronized void resetFileDebug() {
		getLogFile().delete();
	}

	public static File getLogFile() {
		return new File(Main.getHome() == null ? "." : Main.getHome(), "logs/debug.log");
	}

	/** Appends a message when its category is on, and hands it to NFDebug's observers as it happens. */
	public static synchronized void log(String category, String message) {
		long mask = 0;
		for (int i = 0; i < NAMES.length; i++) {
			if (NAMES[i].equals(category) && (!fileCategories.contains(category) || !NFDebug.enabled(MASKS[i]))) {
				return;
			}
			if (NAMES[i].equals(category)) {
				mask = MASKS[i];
			}
		}
		String line = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date()) + " - " + category + ": " + message;
		if (mask != 0) {
			NFDebug.print(mask, line);
		}
		File f = getLogFile();
		f.getParentFile().mkdirs();
		try (PrintWriter pw = new PrintWriter(new FileWriter(f, true))) {
			pw.println(line.replaceAll("\\s*[\r\n]\\s*", " "));
		} catch (IOException e) {
			// the log is best effort
		}
	}
}
