package branorel.designer.eclipse.wizards.data;

import java.util.Properties;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.TableEditor;
import branorel.designer.eclipse.wizards.AbstractDesignerWizardPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Page for entering data into a data table.  This saves the data in the
 * defaultData field of the properties.
 */

public class DataEntryWizardPage extends AbstractDesignerWizardPage implements ModifyListener {

	/** Table is where the data is entered */
	private TableEditor dataTable = null;

	public DataEntryWizardPage() {
		super("Data Entry Page");

		// Set descriptions
        setTitle(DesignerResources.getString("DataEntryWizardPage.title"));
        setDescription(DesignerResources.getString("DataEntryWizardPage.description"));
	}

    /**
     * Initialise the page visual components.
     */
    public void createControl(Composite parent) {
        Composite panel = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(1, false);
        layout.verticalSpacing=9;
        panel.setLayout(layout);
        
        // Add prompt
        Label prompt = new Label(panel, SWT.NONE);
        prompt.setText("Please enter in data below:");

        // Add data table
        dataTable = new TableEditor();
        dataTable.makeTable(panel, 25, 9, this);
        
        // Assign panel with table to page
        setControl(panel);
    }

    public void modifyText(ModifyEvent evt) {
	    DataNewWizard wizard = (DataNewWizard)getWizard();

   		// See if any data has been entered in
   		boolean dataEntered = false;
   		// Finish is enabled only while at least one cell holds non-blank text. Null cells and
   		// whitespace-only cells count as empty.
   		Object[][] values = dataTable.getBoundedModel();
   		for (int index = 0; index < values.length; index++) {
   			for (int index2 = 0; index2 < values[index].length; index2++) {
   				Object value = values[index][index2];
   				if (value != null && String.valueOf(value).trim().length() > 0) {
   					dataEntered = true;
   					break;
   				}
   			}
   		}
   		
   		// Buttons are refreshed only when the enabled state flips, not on every keystroke.
   		if (wizard.canFinish()!= dataEntered) {
   			wizard.setCanFinish(dataEntered);
			getWizard().getContainer().updateButtons();
   		}
	}

	@Override
	public void checkValues() {
		// Always complete here; Finish is gated by modifyText instead.
		isGood = true;
	}

	@Override
	public void saveDataToModel() {

		// Save data from table
		String dataString = dataTable.getCSVString();
		
		// Save user entered information in model
		Properties model = (Properties)((DataNewWizard)getWizard()).getModel();
		// The table contents are stored as CSV under defaultData, overwriting any earlier value.
		model.put("defaultData", dataString);

		// Add cache datasource properties 
		model.put("class", "chartworks.es.plugin.CachePlugIn");
		model.put("ndsType", "Cache");
	}
}
