/*
 * Configures the table wizard: initializeWizard sets a TextTableDescriptor as the model, the tbl
 * extension and Finish disabled. addPages adds a start page and then the general page, both with
 * the same image. When the file is written, getFileContents builds an optional description
 * comment, points the model at the style path derived from the target container, and returns the
 * model's persisted text.
 */
package branorel.designer.eclipse.wizards.table;

import chartworks.es.resources.TextTableDescriptor;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.resources.ImageRegistry;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.wizards.AbstractDesignerWizard;

public class TableNewWizard extends AbstractDesignerWizard 
{

    String description = null;

    /**
     * Constructor for TableNewWizard.
     */
    public TableNewWizard() 
    {
    	super();
    }

    /**
     * Constructor for TableNewWizard. Used to supply a window title
     */
    public TableNewWizard (String windowTitle) 
    {
    	super(windowTitle);
    }
    
    protected void initializeWizard () 
    {
    	wizardName = "TableNewWizard";
    	extension = "tbl";
    	setModel(new TextTableDescriptor());
    	// Finish stays off until the general page sees a non-empty data source.
    	setCanFinish (false);
    	setNeedsProgressMonitor (true);
    	setWindowTitle ( DesignerResources.getString ("TableNewWizard.dialogTitle"));
    }
    
    /**
     * Adding the page to the wizard.
     */

    public void addPages() 
    {   
      TableStartWizardPage startPage = new TableStartWizardPage(getProjectName());
      ImageRegistry imageRegistry = DesignerResources.getImageRegistry();
      startPage.setImageDescriptor(imageRegistry.getImageDescriptor("tablewiz49x49.png"));
      addPage(startPage);
      
      TableGeneralWizardPage generalPage = new TableGeneralWizardPage ();
      generalPage.setImageDescriptor(imageRegistry.getImageDescriptor("tablewiz49x49.png"));
      addPage(generalPage);
    }
    
    protected String getFileContents()
    {
    	StringBuffer buf = new StringBuffer();
    	// A null or whitespace-only description adds nothing; otherwise a #Description line
    	// wrapped in newlines is passed as the prefix to persist.
    	if (description != null && description.trim().length() > 0)
        {
    		buf.append ("\n#Description: ").append (description).append('\n');
    	}
    	
        TextTableDescriptor model = (TextTableDescriptor) getModel();
    	String bindPath = Util.determineStylePath( getFileContainer() );
    	model.setTableStyleSheet(bindPath);
		return model.persist(buf.toString());
    }

    public void setTableDescription( String  description)
    {
    	this.description = description;
    }
}
