package branorel.designer.eclipse.properties;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.listeners.IntegerVerifier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * Eclipse panel for setting project-specific properties for the project.  
 * Lets designer developers set the server name, port and web app for
 * their projects.
 * 
 * <p>
 * 
 * State is not saved within memory objects, rather, we use Eclipse's
 * QualifiedName registry to persist project-specific data.
 *
 */
public class ProjectPropertyPage extends BasePropertyPage implements Listener {
	
	/** The label for the server name text box. */
	protected Label serverLabel = null;
	/** Text box holding the server name to use. */
	protected Text serverText = null;
	/** The label for the port number text box. */
	protected Label portLabel = null;
	/** Text box holding the port number to use. */
	protected Text portText = null;
	/** The label for the web app text box. */
	protected Label webappLabel = null;
	/** Text box holding the web app to use. */
	protected Text webappText = null;
	/** Group to hold the text fields and labels. */
	protected Group group = null;

	/** The key for our server name parameter. */
	public final static String SERVER_NAME_PROPERTY_KEY = "servername";

	/** The key for our port number parameter. */
	public final static String PORT_NUM_PROPERTY_KEY = "portnum";

	/** The key for our web app parameter. */
	public final static String WEB_APP_PROPERTY_KEY = "webapp";
	
	/** Default server name to use. */
	public final static String SERVER_NAME_DEFAULT_RESOURCE_KEY = 
								"ProjectPropertiesPanel.default.server";

	/** Default port num to use. */
	public final static String PORT_NUM_DEFAULT_RESOURCE_KEY = 
								"ProjectPropertiesPanel.default.port";

	/** Default Web App name to use. */
	public final static String WEB_APP_DEFAULT_RESOURCE_KEY = 
								"ProjectPropertiesPanel.default.webapp";

		
	/**
	 * @see org.eclipse.jface.preference.PreferencePage#createContents(Composite)
	 */
	protected Control createContents(Composite parent) {
		
		Composite mainComposite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		mainComposite.setLayout(layout);
		// The content area fills and grabs all the space the dialog gives it.
		mainComposite.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL | GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL));
		
		Label description = new Label(mainComposite, SWT.WRAP);
		description.setText(DesignerResources.getString(
								"ProjectPropertiesPanel.description"));		
		description.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		
		group = new Group(mainComposite, SWT.NONE);
		group.setText(DesignerResources.getString(
						"ProjectPropertiesPanel.group.server"));
		GridLayout groupLayout = new GridLayout();
		// With two columns, each label and the text box after it form one row. Creating widgets
		// out of label/text order shifts every later row.
		groupLayout.numColumns = 2;
		group.setLayout(groupLayout);
		GridData data = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = false;
		group.setLayoutData(data);
		
		serverLabel = new Label(group, SWT.NONE);
		serverLabel.setText(DesignerResources.getString(
								"ProjectPropertiesPanel.serverLabel.label"));
		serverText = new Text(group, SWT.SINGLE | SWT.BORDER);
		GridData serverTextData = new GridData(GridData.FILL_HORIZONTAL);
		serverText.setLayoutData(serverTextData);
		setTextAreaFromPersistedValue(serverText, SERVER_NAME_PROPERTY_KEY, 
					SERVER_NAME_DEFAULT_RESOURCE_KEY);


		portLabel = new Label(group, SWT.NONE);
		portLabel.setText(DesignerResources.getString(
								"ProjectPropertiesPanel.portLabel.label"));
		portText = new Text(group, SWT.SINGLE | SWT.BORDER);
		GridData portTextData = new GridData();
		// The port box keeps a fixed 50-pixel width instead of filling the row like the other text
		// boxes.
		portTextData.widthHint = 50;
		portText.setLayoutData(portTextData);
		setTextAreaFromPersistedValue(portText, PORT_NUM_PROPERTY_KEY, 
					PORT_NUM_DEFAULT_RESOURCE_KEY);

		webappLabel = new Label(group, SWT.NONE);
		webappLabel.setText(DesignerResources.getString(
								"ProjectPropertiesPanel.webappLabel.label"));
		webappText = new Text(group, SWT.SINGLE | SWT.BORDER);
		GridData webappTextData = new GridData(
				GridData.FILL_HORIZONTAL);
		webappText.setLayoutData(webappTextData);
		setTextAreaFromPersistedValue(webappText, WEB_APP_PROPERTY_KEY, 
				WEB_APP_DEFAULT_RESOURCE_KEY);


		// Listeners are attached only after the persisted or default values are filled in, so
		// those initial values skip the verifier and the Modify handler. checkWidgets then
		// validates them once.
		addListeners();
		checkWidgets();
		
		return (mainComposite);
	}
	
	/**
	 * Hooks-up all the listeners to the widgets.
	 */
	protected void addListeners(){
		
		// The web app box gets no listener, so editing it triggers no validation, and it may be
		// left empty.
		serverText.addListener(SWT.Modify, this);
		
		portText.addVerifyListener(new 
						IntegerVerifier(portText, portLabel, false));
		portText.addListener(SWT.Modify, this);
		
	}
	
	/**
	 * Restores the default values.
	 */
	public void performDefaults(){
		setTextAreaToDefault(serverText, 
				SERVER_NAME_DEFAULT_RESOURCE_KEY);

		setTextAreaToDefault(portText, 
				PORT_NUM_DEFAULT_RESOURCE_KEY);

		setTextAreaToDefault(webappText, 
				WEB_APP_DEFAULT_RESOURCE_KEY);
		
		// The Modify listeners are already attached, so setting the defaults has fired per-field
		// checks; this call settles the final state for the page as a whole.
		checkWidgets();
	}
		

	/**
	 * Persist our changed data to the model on Apply and ok.
	 * 
	 * @see PropertyPage#performApply()
	 */
	public void performApply(){
		
		// All three fields are written, including an empty web app value. The persister only logs
		// failures, and its result is not checked here.
		ProjectValuePersister.setPersistentValue(super.project, 
				SERVER_NAME_PROPERTY_KEY, serverText.getText());
		ProjectValuePersister.setPersistentValue(super.project, 
				PORT_NUM_PROPERTY_KEY, portText.getText());
		ProjectValuePersister.setPersistentValue(super.project, 
				WEB_APP_PROPERTY_KEY, webappText.getText());
		
		return;
	}
	
	/**
	 * The main event handler for this panel.  Basically, just 
	 * turns around and checks the widgets to see if it's OK to advance.
	 * 
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(Event)
	 */
	public void handleEvent(Event event) {
		// The per-field check colors the edited field's label. checkWidgets then re-checks server
		// before port, so the error left showing belongs to the first empty field in that order,
		// not necessarily the edited one.
		Widget source = event.widget;
		if (serverText.equals(source)){
			validateTextArea(serverText, serverLabel, 
					"ProjectPropertiesPanel.invalidserver");
		}
		else if (portText.equals(source)){
			validateTextArea(portText, portLabel, 
					"ProjectPropertiesPanel.invalidport");
		}
		else if ((webappText.equals(source))) {
		} 
		checkWidgets();
	}
	
	/**
	 * Verifies that the server name and port have values
	 * in them and, if so, sets the page as being valid.
	 * 
	 * @return True if "ok" to leave page, false otherwise.
	 * 
	 * @see BasePropertyPage#checkWidgets()
	 */
	protected boolean checkWidgets(){
		
		// Port is checked only when server passes, so while server is empty the port label keeps
		// its previous color.
		boolean success = validateTextArea(serverText, serverLabel, 
			"ProjectPropertiesPanel.invalidserver");
		
		if (success){
			success = validateTextArea(portText, portLabel, 
							"ProjectPropertiesPanel.invalidport");
		}
			
		// setValid enables or disables the dialog's OK button.
		setValid(success);
		return success;
	}
	
	public String getTitle(){
		return (DesignerResources.getString("ProjectPropertiesPanel.title"));
	}
}
