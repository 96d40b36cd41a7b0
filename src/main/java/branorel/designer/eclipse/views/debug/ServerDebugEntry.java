/*
 * Holds one debug log entry as date, id and message strings, parsed from a line shaped like "date
 * - id: message" and written back in the same shape by toString and write. The entry is its own
 * workbench adapter with no image, parent or children, labelled by its date.
 */
package branorel.designer.eclipse.views.debug;

import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class ServerDebugEntry extends PlatformObject
	implements IWorkbenchAdapter {
	
	/**
	 * Used only when the line carries no readable date; the current time is then stamped in this
	 * pattern.
	 */
	protected static final String DEFAULT_DATE_FORMAT = "MM/dd/yyyy HH:mm:ss";

	protected String date = "";
	protected String message = "";
	protected String id = "";
	
public ServerDebugEntry() {
	super();
}
public String getId() {
	return id;
}
public void setId(String i) {
	id = i;
}
public String getMessage() {
	return message;
}
void setMessage(String s) {
	message = s;
}
public String getDate() {
	return date;
}
public void setDate(String s) {
	date = s;
}
@Override
public ImageDescriptor getImageDescriptor(Object object) {
	return null;
}
@Override
public String getLabel(Object o) {
	return getDate();
}
@Override
public Object getParent(Object o) {
	return null;
}
boolean parseLine(String line) {
	String buf = line.toString();
	if (buf.indexOf('-') > -1) {
		// If the text before the first dash is not a date that Date.parse accepts, the date
		// becomes now and buf keeps the whole line, dash included, for the id and message split
		// below.
		date = line.substring(0, line.indexOf('-')).trim();
		try {
			Date.parse(date);
			buf = line.substring(line.indexOf('-') + 1).trim();
		} catch (IllegalArgumentException ex) {
			date = new SimpleDateFormat(DEFAULT_DATE_FORMAT).format(new Date());
		}
	} else
		date = new SimpleDateFormat(DEFAULT_DATE_FORMAT).format(new Date());
	
	// Splits at the first colon, so "01/02/2003 10:00:00 - JDBC: open x:y" gives id "JDBC" and
	// message "open x:y"; with no colon the id keeps its prior value.
	if (buf.indexOf(':') > -1) {
		id = buf.substring(0, buf.indexOf(':')).trim();
		message = buf.substring(buf.indexOf(':') + 1).trim();
	} else {
		message = buf;
	}
	// Every path that does not throw returns true.
	return true;
}

@Override
public String toString() {
	// An empty id drops the " id:" part, giving "date - message".
	return 
		getDate() + " -" +
		((getId() != null && getId().length() > 0) ? " " + getId() + ":" : "") + " " +
		getMessage();
}

public void write(PrintWriter pw) {
	pw.print(
		getDate() + " -");
	if (getId() != null && getId().length() > 0) {
		pw.print(" ");
		pw.print(getId() + ":");
	}
	pw.print(" ");	
	pw.println(getMessage());
}
@Override
public Object[] getChildren(Object o) {
	return null;
}
}
