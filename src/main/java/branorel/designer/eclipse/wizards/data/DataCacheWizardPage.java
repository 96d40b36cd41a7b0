package branorel.designer.eclipse.wizards.data;

import java.util.Properties;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.TableEditor;
import branorel.designer.eclipse.wizards.AbstractDesignerWizardPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Page for entering in data manually and assigning a cache key
 * to use for accessing the data.
 * 
 */

public class DataCacheWizardPage extends AbstractDesignerWizardPage implements ModifyListener {

	/** Table used to input the sample data. */
	private TableEditor dataTable = null;
	
	/** Text field to type in a cache key. */
	private Text cacheKeyText = null;

	public DataCacheWizardPage() {
		super("Data Cache Page");

		// Set descriptions
        setTitle(DesignerResources.getString("DataCacheWizardPage.title"));
        setDescription(DesignerResources.getString("DataCacheWizardPage.description"));
	}

    /**
     * Initialise the page visual components.
     */
    public void createControl(Composite parent) {
        setControl(makeManualPanel(parent));
    }

    /**
     * Set whether the widget is visible to the user.  
     * @param visible	<code>true</code> if widget is visible.
     */
    @Override
	public void setVisible(boolean visible) {
    	super.setVisible(visible);
    	if (visible) {
    		// The key is reloaded from the model each time the page is shown. Any edit made since
    		// the last saveDataToModel is replaced.
    		Properties model = (Properties)((DataNewWizard)getWizard()).getModel();
    		cacheKeyText.setText((String)model.get("cacheKey"));
    	}
    }

    //////////
	// User interface
    ///////////
    /**
	 * Returns a widget to be used as the manual connection panel.
	 * @param parent Parent
	 * @return Panel containing manual connection widgets
	 */
	public Composite makeManualPanel(Composite parent) {
		
		// Create panel to hold connection components
		Composite panel = new Composite(parent, SWT.NONE);
		
		GridLayout parentLayout = new GridLayout();
		panel.setLayout(parentLayout);
		
		// Add label to give information on manual connection
		final Label label = new Label(panel, SWT.WRAP);
		label.setText("This data source type is intended for applications that:\n" +
				"\t-don't use BranoRel Server to get the data,\n" +
				"\t-and/or programmatically modify the data prior to rendering in graphs and tables.  \n\n" +
				"To make development easier, the sample data you provide here may be used as a 'placeholder'. \n" +
				"At runtime the sample data is replaced with the program data " +
				" by using the cache key reference below.");
		GridData labelData = new GridData();
		// A SWT.WRAP label wraps only when given a width hint. On every resize the hint is reset
		// to the panel width minus 20. For example, a 500 pixel panel gives a hint of 480.
		panel.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent evt) {
				Rectangle bounds = ((Control)evt.getSource()).getBounds();
				GridData newData = new GridData();
				newData.widthHint = bounds.width - 20;
				label.setLayoutData(newData);
				panel.layout();
			}
		});
		// This hint-free layout data is used only until the first resize replaces it.
		label.setLayoutData(labelData);
		
		// Add group to prompt for cache key
		Composite keyGroup = new Composite(panel, SWT.NONE);
		GridLayout keyLayout = new GridLayout();
		keyLayout.numColumns = 2;
		keyLayout.verticalSpacing=9;
		keyGroup.setLayout(keyLayout);
		keyGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		// Add text field to enter cache key
		Label cacheKeyLabel = new Label(keyGroup, SWT.NONE);
		cacheKeyLabel.setText("Cache Key:");
		cacheKeyText = new Text(keyGroup, SWT.BORDER);
		GridData gridData = new GridData();
		gridData.widthHint = 350;
		cacheKeyText.setLayoutData(gridData);
	
		// Add table to use for entering in data
		dataTable = new TableEditor();
		// Registering this page as the modify listener routes table edits to modifyText.
		Composite tablePanel = dataTable.makeTable(panel, 25, 9, this);
		tablePanel.setLayoutData(new GridData(GridData.FILL_BOTH));
		panel.pack();
		
		// Return top panel
		return panel;
	}
	
	//////////
	// Event handlers
	///////////
	public void modifyText(ModifyEvent evt) {
	    DataNewWizard wizard = (DataNewWizard)getWizard();

   		// Any edit enables Finish, and nothing on this page disables it again. Buttons are
   		// refreshed only when the state actually changes.
   		if (!wizard.canFinish()) {
   			wizard.setCanFinish(true);
			getWizard().getContainer().updateButtons();
   		}
	}

	@Override
	public void checkValues() {
		// No field is required on this page, so it is always complete.
		isGood = true;
	}

	@Override
	public void saveDataToModel() {

		// Save data from table
		String dataString = dataTable.getCSVString();
		
		// Save user entered information in model
		Properties model = (Properties)((DataNewWizard)getWizard()).getModel();
		// defaultData is always overwritten, even when the table is empty.
		model.put("defaultData", dataString);
		
		String cacheKey = cacheKeyText.getText();
		// A blank key is not written, which leaves any earlier cacheKey in the model as it was. A
		// non-blank key is stored trimmed.
		if (cacheKey != null && cacheKey.trim().length() > 0) {
			model.put("cacheKey", cacheKey.trim());
		}

		// Add cache datasource properties 
		model.put("class", "chartworks.es.plugin.CachePlugIn");
		model.put("ndsType", "Cache");
	}
}
