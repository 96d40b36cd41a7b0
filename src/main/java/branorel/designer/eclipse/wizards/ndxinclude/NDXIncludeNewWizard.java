/*
 * Wizard that creates a new .ndxinclude file. initializeWizard sets the wizard name, the file
 * extension and the window decoration. addPages puts the name-entry page after the base pages.
 * getFileContents supplies the body of the new file.
 */
package branorel.designer.eclipse.wizards.ndxinclude;

import java.util.Date;

import branorel.designer.eclipse.License;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.wizards.AbstractDesignerWizard;

/* New NDX include wizard. Creates a new .ndxinclude file from the template */
public class NDXIncludeNewWizard extends AbstractDesignerWizard
{
	
	
	NewNDXIncludeMainPage mainPage;
	
	public NDXIncludeNewWizard ()
	{
		super();
	}
	
	public void addPages() 
	{
		super.addPages();
		mainPage = new NewNDXIncludeMainPage (DesignerResources.getString("NDXIncludeNewWizard.title"), getProjectName() );
		addPage (mainPage);
	}

	protected String getFileContents ()
	{
		// The body is the template text followed directly by the version string and the current
		// date, with no separator between them.
		return DesignerResources.getString("NDXIncludeEditor.template") + License.getVersion()+ new Date();
	}

	protected void initializeWizard ()
	{
		wizardName = "NDXIncludeNewWizard";
		extension = "ndxinclude";
		setWindowTitle(DesignerResources.getString("NDXIncludeNewWizard.title"));
		setDefaultPageImageDescriptor( DesignerResources.getImageRegistry().getImageDescriptor("datawiz49x49.png") );
		setNeedsProgressMonitor(true);
	}
	
	
	
}
