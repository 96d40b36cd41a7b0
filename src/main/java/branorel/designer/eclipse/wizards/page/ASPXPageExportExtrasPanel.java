/*
 * Export extras panel for ASPX pages that adds a checkbox choosing between .NET version 2
 * (checked) and version 1 (unchecked). createControls restores the choice from a stored string.
 * addParameters writes the choice as "2" or "1" both to the parameter table and back to that
 * store.
 */
package branorel.designer.eclipse.wizards.page;

import java.util.Hashtable;

import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class ASPXPageExportExtrasPanel extends RemotePageExportExtrasPanel
{

    protected Button netVersion2;
    
    public ASPXPageExportExtrasPanel(Composite composite, int i)
    {
       super(composite, i);
    }

    public ASPXPageExportExtrasPanel(Composite composite, int i, IProject project)
    {
       super(composite, i, project);
    }

    protected void createControls()
    {
       super.createControls();
	       
	       netVersion2 = new Button (super.group, SWT.CHECK);
	       
		   String saved = DesignerResources.getString("ASPXPageExportExtrasPanel.netVersionParameter.value");
		   // Only a stored "1" starts the box unchecked. A missing value or any other string, such
		   // as "2", leaves it checked, so version 2 is the default.
		   if ((saved != null) && saved.equals("1") )
	           netVersion2.setSelection(false); // .NET version 1
	       else
	           netVersion2.setSelection(true); // .NET version 2

	       netVersion2.setText ( DesignerResources.getString("ASPXPageExportExtrasPanel.netVersionLabel.value") );
	       
	       setupInitialValues();
    }

    public void addParameters(Hashtable table)
	{
		super.addParameters (table);
		
	    table.put(DesignerResources.getString("ASPXPageExportExtrasPanel.netVersionParameter"),
	     (netVersion2.getSelection() ? "2" : "1"));
	    DesignerResources.setString("ASPXPageExportExtrasPanel.netVersionParameter.value",
	     (netVersion2.getSelection() ? "2" : "1"));
	}
	 
}
