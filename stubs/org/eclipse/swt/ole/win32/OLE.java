/*
 * Stand-in for SWT's Windows-only OLE API (org.eclipse.swt.ole.win32), which SWT for GTK does not
 * ship. It hosts the "Shell.Explorer" control of the designer's Preview view on SWT's portable
 * Browser widget. Only the members the designer calls are here.
 */
package org.eclipse.swt.ole.win32;

/**
 * OLE constants.
 */
public class OLE {
	public static final int ERROR_CANNOT_CREATE_OBJECT = 1000;
	public static final int ERROR_INVALID_CLASSID = 1004;
	public static final int S_OK = 0;
	public static final int S_FALSE = 1;
	public static final int PROPERTY_CHANGING = 0;
	public static final int PROPERTY_CHANGED = 1;
	public static final short VT_EMPTY = 0;
	public static final short VT_I4 = 3;
	public static final short VT_BOOL = 11;
	public static final short VT_BSTR = 8;
}
