/*
 * Part of a small working replacement of the chart server chartworks.es (outside code that can't be
 * had), written from the project's calls; only the members the project uses are here.
 */
package chartworks.es.util;

import java.io.File;

import chartworks.es.main.Main;

/**
 * Stand-in for the chart server's project helpers (outside code that can't be had): projects are
 * the folders under the server's RootDir.
 */
public class ProjectUtil {

	private static final String BAD_CHARS = "\\/:*?\"<>|";

	public static boolean isValidFileName(String name) {
		if (name == null || name.length() == 0 || name.equals(".") || name.equals("..")) {
			return false;
		}
		for (int i = 0; i < name.length(); i++) {
			if (BAD_CHARS.indexOf(name.charAt(i)) != -1 || name.charAt(i) < ' ') {
				return false;
			}
		}
		return true;
	}

	public static boolean isValidDirectoryName(String name) {
		return isValidFileName(name) && !name.startsWith(".");
	}

	public static boolean projectExists(String project) {
		return getResource(project, "").getFile().isDirectory();
	}

	/** A file of a project, path relative to the project folder. */
	public static Resource getResource(String project, String path) {
		return new Resource(new File(new File(Main.getRootDir(), project), path));
	}

	/** A file of a project. */
	public static class Resource {
		private final File file;

		Resource(File file) {
			this.file = file;
		}

		public File getFile() {
			return file;
		}
	}
}
