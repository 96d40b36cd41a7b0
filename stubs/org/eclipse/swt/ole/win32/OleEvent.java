/*
 * Stand-in for SWT's Windows-only OLE API (org.eclipse.swt.ole.win32), which SWT for GTK does not
 * ship. It hosts the "Shell.Explorer" control of the designer's Preview view on SWT's portable
 * Browser widget. Only the members the designer calls are here.
 */
package org.eclipse.swt.ole.win32;

import org.eclipse.swt.widgets.Widget;

/**
 * An event or property notice of a control: type is the event or property id, detail is
 * OLE.PROPERTY_CHANGING or OLE.PROPERTY_CHANGED for a property notice, arguments are the event's
 * arguments.
 */
public class OleEvent {
	public int type;
	public Widget widget;
	public int detail;
	public boolean doit = true;
	public Variant[] arguments;
}
