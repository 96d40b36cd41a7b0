/*
 * Holds one options panel per export format in a StackLayout and shows only the panel that matches
 * the format chosen in the export wizard. Each child panel is built on construction with the same
 * project. Each child's Modify events are relayed outward as a single Modify event from this
 * composite. Validation, parameter collection and error text go to whichever child is currently
 * the top control, so callers see only the visible format's state. createControls must run before
 * addListeners, because the listeners are attached to the children it builds.
 */
package branorel.designer.eclipse.wizards.page;

import java.util.Hashtable;

import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;

/**
 * @see AbstractPageExportExtrasPanel
 */
public class PageExportExtrasPanel extends AbstractPageExportExtrasPanel {

	/**
	 * Decides which child panel is visible, and its topControl is the target of every delegated
	 * call below.
	 */
	protected StackLayout stackLayout = null;
	protected ASPPageExportExtrasPanel aspPanel = null;
	protected ASPXPageExportExtrasPanel aspxPanel = null;
	protected JSPPageExportExtrasPanel jspPanel = null;
	/**
	 * A second JSP panel instance serves the JSP tag format, so its entries are kept apart from
	 * the plain JSP panel's.
	 */
	protected JSPPageExportExtrasPanel jsptagPanel = null;
	protected RemotePageExportExtrasPanel cfPanel = null;
	protected PDFPageExportExtrasPanel pdfPanel = null;

	/**
	 * Constructor
	 */
	public PageExportExtrasPanel(Composite parent, int style) {
		super(parent, style);
		// The child panels must exist before addListeners runs, since it attaches to the fields
		// that createControls assigns.
		createControls();
		addListeners();
	}
	
	/**
	 * Constructor
	 */
	public PageExportExtrasPanel(Composite parent, int style, IProject project) {
		super(parent, style, project);
		createControls();
		addListeners();
	}
	
	/**
	 * Add listeners.
	 */
	protected void addListeners() {
		// Registering this composite as the listener routes each child's Modify event into
		// handleEvent.
		aspPanel.addListener(SWT.Modify, this);
		aspxPanel.addListener(SWT.Modify, this);
		jspPanel.addListener(SWT.Modify, this);
		jsptagPanel.addListener(SWT.Modify, this);
		cfPanel.addListener(SWT.Modify, this);
		pdfPanel.addListener(SWT.Modify, this);
	}

	/**
	 * Create the controls.
	 */
	protected void createControls() {
		stackLayout = new StackLayout();
		this.setLayout(stackLayout);

		// Each child is parented to this composite so the StackLayout can stack them; the order of
		// creation does not decide which one is shown.
		jspPanel = new JSPPageExportExtrasPanel(this, SWT.NONE, super.project);
		jsptagPanel = new JSPPageExportExtrasPanel(this, SWT.NONE, super.project);
		aspPanel = new ASPPageExportExtrasPanel(this, SWT.NONE, super.project);
		aspxPanel = new ASPXPageExportExtrasPanel(this, SWT.NONE, super.project);
		cfPanel = new RemotePageExportExtrasPanel(this, SWT.NONE, super.project);
		pdfPanel = new PDFPageExportExtrasPanel(this, SWT.NONE, super.project);
		// Starts on the JSP panel, which matches the first format label checked in switchPanel.
		stackLayout.topControl = jspPanel;
	}

	/**
	 * Handles an event.  Re-broadcasts it on behalf of each of the panels.
	 * Swallows the event.
	 */
	public void handleEvent(Event e) {
		// A fresh Event is sent rather than e, so listeners see this panel as the source no matter
		// which child changed.
		notifyListeners(SWT.Modify, new Event());
	}

	/**
	 * Switches panel between export formats.
	 */
	public void switchPanel(String selection) {
		// Selection is compared with the localized format labels, so it must be the exact display
		// string. A string that matches none of the five leaves the current panel shown.
		if (selection.equals(DesignerResources.getString("PageExportWizardMainPage.exportFormats.label.0"))) {
			stackLayout.topControl = jspPanel;
		}
		else if (selection.equals(DesignerResources.getString("PageExportWizardMainPage.exportFormats.label.1"))) {
			stackLayout.topControl = jsptagPanel;
		}
		else if (selection.equals(DesignerResources.getString("PageExportWizardMainPage.exportFormats.label.2"))) {
			stackLayout.topControl = aspPanel;
		}
		else if (selection.equals(DesignerResources.getString("PageExportWizardMainPage.exportFormats.label.3"))) {
			stackLayout.topControl = aspxPanel;
		}
		else if (selection.equals(DesignerResources.getString("PageExportWizardMainPage.exportFormats.label.4"))) {
			stackLayout.topControl = pdfPanel;
		}
		// Re-lays out so the new top control is displayed; assigning topControl alone does not
		// update the view.
		this.layout(true);
	}

	/**
	 * @see branorel.designer.eclipse.wizards.page.AbstractPageExportExtrasPanel#isGood
	 */
	public boolean isGood() {
		// Only the visible panel is asked, so entries on hidden panels never affect the result;
		// the cast relies on topControl only ever being one of the child panels.
		return (((AbstractPageExportExtrasPanel)stackLayout.topControl).isGood());
	}

	/**
	 * @see branorel.designer.eclipse.wizards.page.AbstractPageExportExtrasPanel#addParameters
	 */
	public void addParameters(Hashtable table) {
		((AbstractPageExportExtrasPanel)stackLayout.topControl).addParameters(table);
	}

	/**
	 * @see branorel.designer.eclipse.wizards.page.AbstractPageExportExtrasPanel#getErrorMessage
	 */
	public String getErrorMessage() {
		return(((AbstractPageExportExtrasPanel)stackLayout.topControl).getErrorMessage());
	}
}
