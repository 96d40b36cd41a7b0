/*
 * Drives a browser control through OLE automation: each navigation call or property read first
 * looks up its dispatch id by name, with nothing cached, and then invokes or reads it. The
 * automation object is only held and used here and is never disposed.
 */
package branorel.designer.eclipse.widgets;

import org.eclipse.swt.ole.win32.OleAutomation;
import org.eclipse.swt.ole.win32.Variant;

/**
 * The web browser control of the Preview view, driven through its automation interface.
 */
public class OleWebBrowser {

	protected OleAutomation automation = null;

	public OleWebBrowser(OleAutomation automation) {
		this.automation = automation;
	}

	/**
	 * Returns the id of the named method or property of the control.
	 */
	protected int getID(String name) {
		int[] ids = automation.getIDsOfNames(new String[] {name});
		// An unknown name gives id 0, which invoke and getProperty then receive as the id.
		return ids == null ? 0 : ids[0];
	}

	public void GoBack() {
		automation.invoke(getID("GoBack"));
	}

	public void GoForward() {
		automation.invoke(getID("GoForward"));
	}

	public void Navigate(String url) {
		// The URL is passed as the single argument, wrapped in a Variant.
		automation.invoke(getID("Navigate"), new Variant[] {new Variant(url)});
	}

	/**
	 * Returns the URL of the page shown, or null when the control has none.
	 */
	public String getLocationURL() {
		Variant v = automation.getProperty(getID("LocationURL"));
		// getProperty yields null when the read fails, and that null is passed on.
		return v == null ? null : v.getString();
	}

	/**
	 * Returns the READYSTATE of the control: 0 uninitialized, 1 loading, 2 loaded, 3 interactive,
	 * 4 complete.
	 */
	public int getReadyState() {
		Variant v = automation.getProperty(getID("ReadyState"));
		// An unreadable property reads as 0, the same as uninitialized.
		return v == null ? 0 : v.getInt();
	}
}
