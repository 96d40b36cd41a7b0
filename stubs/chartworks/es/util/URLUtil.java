/*
 * Part of a small working replacement of the chart server chartworks.es (outside code that can't be
 * had), written from the project's calls; only the members the project uses are here.
 */
package chartworks.es.util;

import java.net.URLEncoder;

/**
 * Stand-in for the chart server's URL helpers (outside code that can't be had).
 */
public class URLUtil {

	/** URL-encodes s (query form) in the server's encoding. */
	public static String encode(String s) {
		try {
			return URLEncoder.encode(s, StringUtil.getEncoding());
		} catch (Exception e) {
			return s;
		}
	}

	/**
	 * The URL of target relative to the folder baseDir ("Project/dir/"); target is given either
	 * from the same root or already relative. E.g. ("P/a/", "P/b/c.cdx") gives "../b/c.cdx".
	 * No target (an image dropped with no URL yet) gives none.
	 */
	public static String getRelativeURL(String baseDir, String target) {
		if (target == null) return null;
		String base = baseDir.replace('\\', '/');
		String to = target.replace('\\', '/');
		if (base.startsWith("/")) base = base.substring(1);
		if (!to.startsWith("/") && to.indexOf(':') != -1) {
			return to;
		}
		if (to.startsWith("/")) to = to.substring(1);
		String[] b = base.split("/");
		String[] t = to.split("/");
		int common = 0;
		while (common < b.length && common < t.length - 1 && b[common].equals(t[common])) {
			common++;
		}
		if (common == 0) {
			return target;
		}
		StringBuffer sb = new StringBuffer();
		for (int i = common; i < b.length; i++) {
			if (b[i].length() > 0) sb.append("../");
		}
		for (int i = common; i < t.length; i++) {
			sb.append(t[i]);
			if (i < t.length - 1) sb.append('/');
		}
		return sb.toString();
	}
}
