package branorel.designer.eclipse.wizards.page;

import java.util.Hashtable;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

/**
* Abstract Base Class for creating extras panels in New Page wizards
* Declares the interface necessary to participate in the wizard. <BR>
* 
* @see JSPPageExportExtrasPanel
* @see ASPPageExportExtrasPanel
* @see ASPXPageExportExtrasPanel
*/
public abstract class AbstractPageExportExtrasPanel extends Composite implements Listener {
    /**
     * Null until a subclass sets it.
     */
    protected String errorMessage = null;
    
    protected IProject project = null;
    public AbstractPageExportExtrasPanel(Composite composite, int i)
    {
       super(composite, i);
    }

    /**
     * The two-argument constructor leaves the project null; this one sets it after the Composite
     * is built.
     */
    public AbstractPageExportExtrasPanel(Composite composite, int i, IProject project)
    {
       super(composite, i);
       this.setProject(project);
    }

    /**
     * Subclasses decide whether the panel's entries are complete.
     */
    public abstract boolean isGood();
	
    /**
     * Each subclass shown puts its entries into the table and also saves the user's choices.
     */
    public abstract void addParameters(Hashtable table);

	public String getErrorMessage()
	{
		return(errorMessage);
	}
	
	
    /**
     * @return Returns the project.
     */
    public IProject getProject()
    {
        return project;
    }
    /**
     * @param project The project to set.
     */
    public void setProject(IProject project)
    {
        this.project = project;
    }
}
