/*
 * Holds the name of one template variable, and converts between it and its CDL text: getParam
 * writes the text and setCDL reads it back.
 */
package branorel.databean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import branorel.util.NFDataBean;

/**
 * Binds a chart property to a variable of the chart template (.cdx). In CDL it reads
 * <code>CDX "name"</code>; the server puts the variable's value there, from the request or from
 * the chart's .variables file.
 */
public class NFCDXBean extends NFDataBean {

	/** The form written by getParam. */
	public static final Pattern CDL = Pattern.compile("CDX\\s\"([^\"]*)\"");

	private String cdxVariable = null;

	public void setCDXVariable(String cdxVariable) {
		this.cdxVariable = cdxVariable;
	}

	public void getParam(String name, StringBuffer sb) {
		// A null variable is written as empty quotes, and setCDL reads that back as an empty name
		// rather than null.
		sb.append("CDX \"").append(cdxVariable == null ? "" : cdxVariable).append('"');
	}

	public boolean setCDL(String cdl) {
		// The whole trimmed text must match. No escapes are allowed, so a name containing a quote
		// cannot round-trip.
		Matcher m = CDL.matcher(cdl.trim());
		if (!m.matches()) {
			return false;
		}
		cdxVariable = m.group(1);
		return true;
	}
}
