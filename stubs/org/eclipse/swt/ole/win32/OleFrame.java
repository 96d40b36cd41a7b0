/*
 * Stand-in for SWT's Windows-only OLE API (org.eclipse.swt.ole.win32), which SWT for GTK does not
 * ship. It hosts the "Shell.Explorer" control of the designer's Preview view on SWT's portable
 * Browser widget. Only the members the designer calls are here.
 */
package org.eclipse.swt.ole.win32;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * The container of OLE controls; its controls fill it.
 */
public final class OleFrame extends Composite {
	public OleFrame(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout());
	}
}
