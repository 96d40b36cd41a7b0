/*
 * Stand-in for SWT's Windows-only OLE API (org.eclipse.swt.ole.win32), which SWT for GTK does not
 * ship. It hosts the "Shell.Explorer" control of the designer's Preview view on SWT's portable
 * Browser widget. Only the members the designer calls are here.
 */
package org.eclipse.swt.ole.win32;

import org.eclipse.swt.browser.Browser;

/**
 * The automation interface of the web browser control: the IWebBrowser2 methods GoBack (id 100),
 * GoForward (101), Navigate (104) and the properties LocationURL (211) and ReadyState (-525),
 * carried out by the site's Browser.
 */
public final class OleAutomation {
	private static final String[] NAMES = {"GoBack", "GoForward", "Navigate", "LocationURL", "ReadyState"};
	private static final int[] IDS = {100, 101, 104, 211, OleControlSite.READY_STATE};

	private OleControlSite site;

	public OleAutomation(OleControlSite clientSite) {
		site = clientSite;
	}

	/**
	 * Returns the id of each named member, or null when the first name is unknown.
	 */
	public int[] getIDsOfNames(String[] names) {
		for (int i = 0; i < NAMES.length; i++) {
			// Only names[0] is looked up and one id is returned, unlike SWT, which gives an id for
			// each name, named arguments included.
			if (NAMES[i].equalsIgnoreCase(names[0])) return new int[] {IDS[i]};
		}
		return null;
	}

	/**
	 * Calls the method with the given id; returns null when the call fails.
	 */
	public Variant invoke(int dispIdMember, Variant[] rgvarg) {
		Browser browser = site.browser;
		switch (dispIdMember) {
			case 100: return new Variant(browser.back());
			case 101: return new Variant(browser.forward());
			case 104:
				if (rgvarg == null || rgvarg.length == 0 || rgvarg[0].getString() == null) return null;
				return new Variant(browser.setUrl(rgvarg[0].getString()));
		}
		return null;
	}

	public Variant invoke(int dispIdMember) {
		return invoke(dispIdMember, null);
	}

	/**
	 * Returns the value of the property with the given id, or null when it is unknown.
	 */
	public Variant getProperty(int dispIdMember) {
		switch (dispIdMember) {
			case 211: return new Variant(site.browser.getUrl());
			case OleControlSite.READY_STATE: return new Variant(site.readyState);
		}
		return null;
	}

	public void dispose() {
		site = null;
	}
}
