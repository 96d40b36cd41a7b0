/*
 * Stand-in for SWT's Windows-only OLE API (org.eclipse.swt.ole.win32), which SWT for GTK does not
 * ship. It hosts the "Shell.Explorer" control of the designer's Preview view on SWT's portable
 * Browser widget. Only the members the designer calls are here.
 */
package org.eclipse.swt.ole.win32;

import org.eclipse.swt.SWTException;

/**
 * A value passed to or returned from an automation call or event: an int, a boolean, a string or
 * empty.
 */
public final class Variant {
	private short type = OLE.VT_EMPTY;
	private int intData;
	private boolean booleanData;
	private String stringData;

	public Variant() {
	}

	public Variant(int val) {
		type = OLE.VT_I4;
		intData = val;
	}

	public Variant(boolean val) {
		type = OLE.VT_BOOL;
		booleanData = val;
	}

	public Variant(String string) {
		type = OLE.VT_BSTR;
		stringData = string;
	}

	public short getType() {
		return type;
	}

	public int getInt() {
		switch (type) {
			case OLE.VT_I4: return intData;
			case OLE.VT_BOOL: return booleanData ? -1 : 0;
			case OLE.VT_BSTR:
				try {
					return Integer.parseInt(stringData.trim());
				} catch (NumberFormatException e) {
					break;
				}
		}
		// An empty Variant throws here, unlike SWT, whose COM coercion turns it into 0.
		throw new SWTException("Variant cannot be read as an int");
	}

	public boolean getBoolean() {
		return type == OLE.VT_BOOL ? booleanData : getInt() != 0;
	}

	public String getString() {
		switch (type) {
			case OLE.VT_BSTR: return stringData;
			case OLE.VT_I4: return String.valueOf(intData);
			case OLE.VT_BOOL: return String.valueOf(booleanData);
		}
		return null;
	}

	public String toString() {
		return "Variant {" + getString() + "}";
	}
}
