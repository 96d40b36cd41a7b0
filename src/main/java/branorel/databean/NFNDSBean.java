/*
 * Holds a data-file path and a table of named settings, and converts them to and from NDS text.
 * getParam writes the settings sorted by name with escaped values, and setCDL uses the CDL pattern
 * and attributes to read them back.
 */
package branorel.databean;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import branorel.util.NFDataBean;

/**
 * Binds a chart property to a data source (a .nds file, or .ndx for an included one). In CDL it
 * reads <code>NDS "path/data.nds" rowFilter="1*" columnFilter="1"</code>: the data file (relative
 * to the chart), then the binding's settings (filters, orderBy, parameterDimensions, ...); the
 * server puts the data in its place.
 */
public class NFNDSBean extends NFDataBean {

	/** The form written by getParam. */
	public static final Pattern CDL = Pattern.compile("NDS\\s\"([^\"]*)\"((?:\\s+\\w+\\s*=\\s*\"(?:[^\"\\\\]|\\\\.)*\")*)");
	/**
	 * One name="value" pair, where the value may contain backslash escapes such as \" or \\.
	 */
	private static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)\\s*=\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

	private String ndsPath = null;
	private Hashtable ndsParams = new Hashtable();

	public String getNdsPath() {
		return ndsPath;
	}

	public void setNdsPath(String ndsPath) {
		this.ndsPath = ndsPath;
	}

	/** The data file's name, null while the bean is bound to none. */
	public String getNdsName() {
		// The name is the part after the last slash. With no slash, lastIndexOf gives -1 and the
		// whole path is returned: "data/sales.nds" gives "sales.nds".
		return (ndsPath == null) ? null : ndsPath.substring(ndsPath.lastIndexOf('/') + 1);
	}

	public Hashtable getNdsParams() {
		return ndsParams;
	}

	public void setNdsParams(Hashtable ndsParams) {
		// Null is replaced by an empty table, so getParam never has to handle a null table.
		this.ndsParams = (ndsParams == null) ? new Hashtable() : ndsParams;
	}

	public void getParam(String name, StringBuffer sb) {
		sb.append("NDS ").append(NFStyleBean.quote(ndsPath));
		// A TreeMap sorts the keys so the output order is the same every time, whatever order the
		// Hashtable holds them in. The keys must be mutually comparable, such as Strings.
		for (Enumeration e = new java.util.Vector(new TreeMap(ndsParams).keySet()).elements(); e.hasMoreElements();) {
			Object key = e.nextElement();
			sb.append(' ').append(key).append('=').append(NFStyleBean.quote(String.valueOf(ndsParams.get(key))));
		}
	}

	public boolean setCDL(String cdl) {
		Matcher m = CDL.matcher(cdl.trim());
		if (!m.matches()) {
			return false;
		}
		ndsPath = m.group(1);
		// Parsing replaces all earlier settings rather than merging them.
		ndsParams = attributes(m.group(2));
		return true;
	}

	/** The settings of the attribute text of an NDS reference. */
	public static Hashtable attributes(String text) {
		Hashtable h = new Hashtable();
		Matcher a = ATTRIBUTE.matcher(text == null ? "" : text);
		while (a.find()) {
			// Backslash escapes are resolved, so \" becomes " and \\ becomes \. If a name appears
			// twice, the later value wins.
			h.put(a.group(1), a.group(2).replaceAll("\\\\(.)", "$1"));
		}
		return h;
	}
}
