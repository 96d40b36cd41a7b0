/*
 * Export extras panel for ASP pages that adds an AppName checkbox under the inherited remote
 * server fields. createControls builds the checkbox and restores its last state from a stored
 * string. addParameters records the choice both in the parameter table and in that stored string,
 * so the next panel opens with the same selection.
 */
package branorel.designer.eclipse.wizards.page;

import java.util.Hashtable;

import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/*
 * Export extras for ASP pages: adds an AppName property checkbox
 * below the remote server fields.
 */
public class ASPPageExportExtrasPanel extends RemotePageExportExtrasPanel
{

	protected Button appNameCheck;
	
    public ASPPageExportExtrasPanel(Composite composite, int i)
    {
       super(composite, i);
    }

    public ASPPageExportExtrasPanel(Composite composite, int i, IProject project)
    {
       super(composite, i, project);
    }

    protected void createControls()
    {
       super.createControls();
        
       // empty cell to keep the checkbox in the second column
       new Label(super.group, SWT.NULL);
       // The checkbox goes into the group that super.createControls builds, so that call must run
       // first.
       appNameCheck = new Button(super.group, SWT.CHECK | SWT.WRAP);
       GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
       appNameCheck.setLayoutData(data);
       
       appNameCheck.setText(DesignerResources.getString("ASPPageExportExtrasPanel.appNameCheck.label"));
       // restore the previously saved choice
       if (DesignerResources.getString("ASPPageExportExtrasPanel.appNameCheck.value") != null)
           appNameCheck.setSelection(true);
    }

    public void addParameters(Hashtable table)
	{
		// When the box is unchecked, nothing is added to the table for AppName. The stored value
		// is removed so that a later panel opens unchecked.
		if (appNameCheck.getSelection())
		{
		    table.put(DesignerResources.getString("ASPPageExportExtrasPanel.appNameCheckParameter"), "true");
		    DesignerResources.setString("ASPPageExportExtrasPanel.appNameCheck.value", "true");
		}
		else
		{
		    DesignerResources.removeString("ASPPageExportExtrasPanel.appNameCheck.value");	    
		}

		super.addParameters (table);
	}
	 
}
