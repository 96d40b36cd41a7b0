/*
 * Stand-in for SWT's Windows-only OLE API (org.eclipse.swt.ole.win32), which SWT for GTK does not
 * ship. It hosts the "Shell.Explorer" control of the designer's Preview view on SWT's portable
 * Browser widget. Only the members the designer calls are here.
 */
package org.eclipse.swt.ole.win32;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.browser.LocationListener;
import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.browser.ProgressListener;
import org.eclipse.swt.browser.StatusTextEvent;
import org.eclipse.swt.browser.StatusTextListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * The site of the web browser control ("Shell.Explorer"), made of SWT's Browser. It sends the
 * browser's events under their DWebBrowserEvents2 ids (102 StatusTextChange, 108 ProgressChange)
 * and notices of its ReadyState property (id -525).
 */
public class OleControlSite extends Composite {
	/** DWebBrowserEvents2 event ids */
	static final int STATUS_TEXT_CHANGE = 102;
	static final int PROGRESS_CHANGE = 108;
	/** IWebBrowser2 ReadyState property id */
	static final int READY_STATE = -525;
	/** READYSTATE values */
	static final int READYSTATE_UNINITIALIZED = 0;
	static final int READYSTATE_LOADING = 1;
	static final int READYSTATE_COMPLETE = 4;

	Browser browser;
	int readyState = READYSTATE_UNINITIALIZED;
	private List<int[]> ids = new ArrayList<int[]>();
	private List<OleListener> listeners = new ArrayList<OleListener>();

	/**
	 * Creates the control named by progId; only "Shell.Explorer" is known. Throws SWTException
	 * when the control cannot be created, e.g. when no browser engine is installed.
	 */
	public OleControlSite(Composite parent, int style, String progId) {
		super(parent, style);
		// Only this ProgID is accepted, unlike SWT's OleControlSite, which creates any registered
		// control.
		if (!"Shell.Explorer".equalsIgnoreCase(progId)) {
			dispose();
			throw new SWTException(OLE.ERROR_INVALID_CLASSID);
		}
		setLayout(new FillLayout());
		try {
			browser = new Browser(this, SWT.NONE);
		} catch (SWTError e) {
			dispose();
			throw new SWTException(OLE.ERROR_CANNOT_CREATE_OBJECT, e.getMessage());
		}
		browser.addStatusTextListener(new StatusTextListener() {
			public void changed(StatusTextEvent event) {
				fire(STATUS_TEXT_CHANGE, 0, new Variant[] {new Variant(event.text)});
			}
		});
		browser.addProgressListener(new ProgressListener() {
			public void changed(ProgressEvent event) {
				fire(PROGRESS_CHANGE, 0, new Variant[] {new Variant(event.current), new Variant(event.total)});
			}
			public void completed(ProgressEvent event) {
				setReadyState(READYSTATE_COMPLETE);
			}
		});
		browser.addLocationListener(new LocationListener() {
			public void changing(LocationEvent event) {
				setReadyState(READYSTATE_LOADING);
			}
			public void changed(LocationEvent event) {
			}
		});
	}

	/**
	 * Adds a listener of the control's event with the given id.
	 */
	public void addEventListener(int eventID, OleListener listener) {
		// Ids other than 102 and 108 are kept but never fired, while the real control raises every
		// DWebBrowserEvents2 event.
		ids.add(new int[] {eventID, 0});
		listeners.add(listener);
	}

	/**
	 * Adds a listener of the changes of the property with the given id.
	 */
	public void addPropertyListener(int propertyID, OleListener listener) {
		ids.add(new int[] {propertyID, 1});
		listeners.add(listener);
	}

	/**
	 * Runs a verb on the control; the browser is always active, so every verb succeeds.
	 */
	public int doVerb(int verb) {
		// The verb is ignored here, while SWT passes it to the control's DoVerb.
		return browser == null || browser.isDisposed() ? OLE.S_FALSE : OLE.S_OK;
	}

	void setReadyState(int state) {
		if (readyState == state) return;
		// Setting doit to false on PROPERTY_CHANGING does not stop the change here, unlike SWT,
		// which reports the veto to the control.
		fire(READY_STATE, OLE.PROPERTY_CHANGING, null);
		readyState = state;
		fire(READY_STATE, OLE.PROPERTY_CHANGED, null);
	}

	private void fire(int id, int detail, Variant[] arguments) {
		boolean property = id == READY_STATE;
		for (int i = 0; i < listeners.size(); i++) {
			int[] key = ids.get(i);
			if (key[0] != id || (key[1] == 1) != property) continue;
			OleEvent event = new OleEvent();
			event.type = id;
			event.widget = this;
			event.detail = detail;
			event.arguments = arguments;
			listeners.get(i).handleEvent(event);
		}
	}
}
