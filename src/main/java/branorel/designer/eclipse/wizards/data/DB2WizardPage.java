package branorel.designer.eclipse.wizards.data;

import branorel.designer.eclipse.wizards.DataSourceUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * DB2 Wizard to configure a BranoRel DSL for DB2.
 * 
 */
public class DB2WizardPage extends DatabaseWizardPage implements Listener {

	private static final String displayName = "IBM DB2";
	
	/** Driver class used for this connection. */
	private String driverClass = "com.ibm.db2.jcc.DB2Driver";
	
	/** Prefix used for URLs with this connection. */
	private String urlPrefix = "jdbc:db2://";
	
	/** Composite panel containing missing driver information. */
	private Composite missingDriverPanel = null;
	
	/** Layout manager to control whether connection groups or missing driver panel is visible. */
	private StackLayout panelLayout = null;
	
	/** Group containing connect information for visual combos and text fields. */
	private Composite connectionGroup = null;

	/** Group containing sql information for visual combos, buttons, and text fields. */
	private Composite sqlGroup = null;

	/** Composite stacking the missing driver panel and the connection panel. */
	private Composite panelStack = null;

	/**
	 * The two flags passed to the superclass are fixed for DB2; the SID field is relabelled
	 * "Database" and prefilled with "SAMPLE".
	 */
	public DB2WizardPage() {
		super(displayName, false, true);
		sidLabelText = "Database";
		defaultSID = "SAMPLE";		
	}

	/**
	 * Return the prefix used for the URL of this connection.
	 */
	@Override
	public String getDBURLPrefix() {
		return urlPrefix;
	}


	/**
	 * Returns the hostname, port, and SID in the format expected by
	 * the JDBC Driver.
	 */
	@Override
	public String getDBURLName() {
		// Joins host, port and database as host:port/database. For example, host "dbhost", port
		// "50000" and database "SAMPLE" give "dbhost:50000/SAMPLE".
		return getHostName() + ":" + getPort() + "/" + getSID();
	}

	/**
	 * Return the driver class used for this connection.
	 */
	@Override
	public String getDriverClass() {
		return driverClass;
	}

	/**
	 * Return the default port used for this connection.
	 */
	@Override
	public String getDefaultPort() {
		// "50000" is the fallback passed for the "portText" key.
		return getLatestValue("portText", "50000");
	}

	/**
	 * Return the branorel data source type, which defines the plugin
	 * to be used, for this type of connection.
	 */
	@Override
	public String getNDSType() {
		return "DB2";
	}

	/**
	 * Create the requested visual composite widget for this kind of
	 * data source.
	 * 
	 * @param parent    Parent composite for widget
	 * @returns			Composite stacking the connection panel and the missing driver panel
	 */
	@Override
	public Composite makeDBPanel(Composite parent) {
		
		// Both panels are children of panelStack, and the StackLayout shows only its topControl.
		panelStack = new Composite(parent, SWT.NONE);
		panelLayout = new StackLayout();
		panelStack.setLayout(panelLayout);
		
		// Create panel with info on where to get driver and how to use this connection
		missingDriverPanel = new Composite(panelStack, SWT.NONE);
		missingDriverPanel.setLayout(new GridLayout());
		
		Label missingDriverLabel = new Label(missingDriverPanel, SWT.WRAP);
		missingDriverLabel.setText("Please locate the IBM DB2 Universal JDBC Driver library JAR file and " +
			"import the .jar file using the BranoRel Designer \"File->Import\" option.\n" +
			"\nThe Universal Driver (db2jcc.jar) can be found in the java directory of your DB2 installation or downloaded as part of a Runtime Client " +
			"\n(http://www-306.ibm.com/cgi-bin/db2www/data/db2/udb/winos2unix/support/download.d2w/report)." +
			"\n\nThen Restart BranoRel Designer.");
		missingDriverLabel.setLayoutData(new GridData(GridData.FILL_BOTH | GridData.VERTICAL_ALIGN_CENTER));
		
		// Create panel with normal connection fields
		Composite connectionPanel = new Composite(panelStack, SWT.NONE);
		GridLayout connectionLayout = new GridLayout();
		connectionLayout.numColumns = 1;
		connectionLayout.horizontalSpacing=10;
		connectionLayout.marginWidth=10;
		connectionPanel.setLayout(connectionLayout);

		connectionGroup = makeConnectionGroup(connectionPanel);
		sqlGroup = makeSQLGroup(connectionPanel);
		addListeners(this);
		
		// Display connection fields if driver is present
		panelLayout.topControl = connectionPanel;
		
		return panelStack;
	}
	
	
	/**
	 * Set whether the widget is visible to the user.  
	 * @param visible	<code>true</code> if widget is visible.
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		
		if (visible) {

			// If the driver class is not present, display information on the page showing
			// how to obtain the driver.  Otherwise, make the normal user controls
			// visible.
			boolean hasDriver = DataSourceUtil.checkForDriver(driverClass, null, null);
			
			if (!hasDriver) {
				panelLayout.topControl = missingDriverPanel;
				
				// After topControl changes, layout() must be called or the StackLayout keeps
				// showing the previous panel.
				panelStack.layout();
				setDescription("Please install IBM DB2 Universal JDBC driver");
			}
			
			// Controls should be on except if missing driver
			connectionGroup.setVisible(hasDriver);
			sqlGroup.setVisible(hasDriver);
			setNDXIncludeVisible(hasDriver);	        	
		}
	}
}
