/*
 * Lets the user enter a server host and port for a remote export and passes them on as export
 * parameters. On creation the fields are filled from a value remembered in DesignerResources, then
 * the project's persisted value, then a resource default, in that order. Every edit checks that
 * both fields are non-empty, colours their labels, records an error message and fires a Modify
 * event to listeners. When parameters are collected, the current values are also stored back into
 * DesignerResources, so the next panel starts from them.
 */
package branorel.designer.eclipse.wizards.page;

import java.util.Hashtable;

import branorel.designer.eclipse.properties.ProjectValuePersister;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.listeners.IntegerVerifier;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * @see AbstractPageExportExtrasPanel
 */
public class RemotePageExportExtrasPanel extends AbstractPageExportExtrasPanel {

	protected Label serverLabel = null;
	protected Text serverText = null;
	protected Label portLabel = null;
	protected Text portText = null;
	/**
	 * Checks each edit to the port field before it is applied.
	 */
	protected IntegerVerifier verifier = null;
	protected Group group = null;  // group container for the server info

	/**
	 * Constructor
	 */
	public RemotePageExportExtrasPanel(Composite parent, int style) {
		super(parent, style);
		// The text fields must exist before addListeners attaches to them.
		createControls ();
		addListeners();
	}
	
	/**
	 * Constructor
	 */
	public RemotePageExportExtrasPanel(Composite parent, int style, IProject project) {
		super(parent, style, project);
		createControls ();
		addListeners();
	}

	/**
	 * Create the controls.
	 */
	protected void createControls() {
		GridLayout layout = null;
		GridData data = null;

		layout = new GridLayout();
		layout.numColumns = 1;
		// Zero margins let the group sit flush inside the stacking parent.
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		this.setLayout(layout);

		group = new Group (this, SWT.NONE);
		group.setText (DesignerResources.getString("RemotePageExportExtrasPanel.group.server"));

		layout = new GridLayout();
		layout.numColumns = 2;
		group.setLayout(layout);
		data = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.FILL_HORIZONTAL);
		data.grabExcessHorizontalSpace = true;
		group.setLayoutData(data);

		// server text area
		this.serverLabel = new Label (group, SWT.NONE);
		this.serverLabel.setText (DesignerResources.getString("RemotePageExportExtrasPanel.serverLabel.label"));
		this.serverText = new Text (group, SWT.BORDER | SWT.SINGLE);
		data = new GridData(GridData.FILL_HORIZONTAL);
		this.serverText.setLayoutData(data);

		// port text area
		this.portLabel = new Label (group, SWT.NONE);
		this.portLabel.setText (DesignerResources.getString("RemotePageExportExtrasPanel.portLabel.label"));
		this.portText = new Text (group, SWT.BORDER | SWT.SINGLE);
		data = new GridData();
		data.widthHint = 50;
		this.portText.setLayoutData(data);
			
		this.verifier = new IntegerVerifier(this.portText, this.portLabel, false);
		this.portText.addVerifyListener(this.verifier);

		// Initial text is set before addListeners runs, so filling the fields fires no Modify
		// event and records no error.
		setupInitialValues();
	}

	/**
	 * Retrieve persistent data and use it to setup initial values.
	 */
	protected void setupInitialValues() {
		// what is default value for this field?
		String text = DesignerResources.getString("RemotePageExportExtrasPanel.serverText.value");

// if no value set in resource file, check resources set for the project
		if (text == null)
			text = ProjectValuePersister.getPersistentValue (super.getProject(), "servername");
		
		// With no remembered value and no project setting, the resource default server is used; if
		// that is null too, the field stays empty.
		if (text == null)
			text = DesignerResources.getString("RemotePageExportExtrasPanel.default.server");

		// does property have a value set?
		if (text != null)
			this.serverText.setText(text);
		
		// The port is resolved in the same order: remembered value, then project setting, then
		// resource default.
		text = DesignerResources.getString("RemotePageExportExtrasPanel.portText.value");

// if no value set in resource file, check resources set for the project
		if (text == null)
			text = ProjectValuePersister.getPersistentValue (super.getProject(), "portnum");

		if (text == null)
			text = DesignerResources.getString("RemotePageExportExtrasPanel.default.port");

		// does property have a value set?
		if (text != null)
			this.portText.setText(text);
	}

	/**
	 * Add listeners.
	 */
	protected void addListeners() {
		serverText.addListener(SWT.Modify, this);
		portText.addListener(SWT.Modify, this);
	}

	/**
	 * @see branorel.designer.eclipse.wizards.page.AbstractPageExportExtrasPanel#isGood
	 */
	public boolean isGood() {
		// Only emptiness is tested here, because what the port may contain is checked as it is
		// typed.
		return (portText.getText().length() > 0 && serverText.getText().length()>0);
	}

	/**
	 * @see branorel.designer.eclipse.wizards.page.AbstractPageExportExtrasPanel#addParameters
	 */
	public void addParameters(Hashtable table) {
		// is the server field enabled?
		if (serverText.getEnabled()) {
			// Parameter keys come from resources, so the export reads whatever names are
			// configured there; nothing is added while the server field is disabled.
			table.put(DesignerResources.getString("RemotePageExportExtrasPanel.serverParameter"), serverText.getText());
			table.put(DesignerResources.getString("RemotePageExportExtrasPanel.portParameter"), portText.getText());
			
			// Stored values become the first choice in setupInitialValues next time, ahead of the
			// project's persisted settings.
			DesignerResources.setString("RemotePageExportExtrasPanel.serverText.value", serverText.getText());
			DesignerResources.setString("RemotePageExportExtrasPanel.portText.value", portText.getText());
		}
	}

	/**
	 * Handles an event.  Validates the fields, updates the label colors and
	 * notifies listeners of the change.
	 */
	public void handleEvent(Event e) {
		// When both fields are empty, the server message set below replaces this one.
		if (portText.getText().length() == 0) {
			super.errorMessage = DesignerResources.getString("RemotePageExportExtrasPanel.invalidport");
			portLabel.setForeground(DesignerResources.getColor("wizard.incomplete"));
		}
		else
			portLabel.setForeground(DesignerResources.getColor("wizard.ok"));
			
		if (serverText.getText().length() == 0) {
			super.errorMessage = DesignerResources.getString("RemotePageExportExtrasPanel.invalidserver");
			serverLabel.setForeground(DesignerResources.getColor("wizard.incomplete"));
		}
		else
			serverLabel.setForeground(DesignerResources.getColor("wizard.ok"));				

		// A fresh Event reports the change with this panel as its source, and the stacking parent
		// relays it further.
		notifyListeners(SWT.Modify, new Event());
	}
}
