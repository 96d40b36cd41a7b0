package branorel.designer.eclipse.wizards.page;

import java.util.Hashtable;

import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;

/*
 * Have you deployed branorel.jar?	
 * 
YES  	Did you deploy JARs in lib, not classes?	
 N 		TCP/IP address of your Servlet/JSP Server
 N 		TCP/IP port of your Servlet/JSP Server	
 * 
 * TEST CASES:
 * 1st time wizard runs	
 * 2nd time wizard runs	
 * 1st time wizard runs on another project	
 * 2nd time wizard runs an another project	
 * 
 */
public class JSPPageExportExtrasPanel extends RemotePageExportExtrasPanel
{

    protected Button useDeployedCheck;

    public JSPPageExportExtrasPanel(Composite composite, int i)
    {
       super(composite, i);
    }

    public JSPPageExportExtrasPanel(Composite composite, int i, IProject project)
    {
       super(composite, i, project);
    }

    protected void createControls()
    {
    	super.createControls();
        
        // empty cell to keep the checkbox in the second column
        new Label(super.group, SWT.NULL);
        
        useDeployedCheck = new Button(super.group, SWT.CHECK);
        GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        useDeployedCheck.setLayoutData(data);
        
        useDeployedCheck.setText(DesignerResources.getString("JSPPageExportExtrasPanel.useDeployedCheck.label"));
        // restore the previously saved choice
        if (DesignerResources.getString("JSPPageExportExtrasPanel.useDeployedCheck.value") != null)
        	useDeployedCheck.setSelection(true);
        else
        	useDeployedCheck.setSelection(false);
        
        // Syncs the server and port fields with the restored checkbox before the page is shown.
        updateFieldStates();
   }

	/**
	 * Listens to the checkbox and both text fields so field states and validation follow every
	 * change.
	 */
	protected void addListeners()
	{
		useDeployedCheck.addListener(SWT.Selection, this);
		super.serverText.addListener(SWT.Modify, this);
		super.portText.addListener(SWT.Modify, this);		
	}    

	public boolean isGood()
	{
		// With the deployed jar in use, the base check applies; otherwise only a non-empty server
		// and port are required.
		boolean rc = (useDeployedCheck.getSelection()) ? super.isGood() : !isServerOrPortEmpty();
		return(rc);
	}

    /**
     * When the deployed jar is used, no server or port parameters are added; only the choice is
     * saved.
     */
    public void addParameters(Hashtable table)
	{
     	if (useDeployedCheck.getSelection())
	    {
		    DesignerResources.setString("JSPPageExportExtrasPanel.useDeployedCheck.value", "true");
	    }
		else
		{
			DesignerResources.removeString("JSPPageExportExtrasPanel.useDeployedCheck.value");
			super.addParameters(table);		
		}
	}
	 
	public void handleEvent (Event event)
	{
	    // Field states are updated before the base class handles the event.
	    updateFieldStates();
	    super.handleEvent(event);
	}
	 
	private void updateFieldStates()
	{
	    if (useDeployedCheck.getSelection())
	    {
			super.serverLabel.setEnabled(false);
			super.serverText.setEnabled(false);
			super.portLabel.setEnabled(false);
			super.portText.setEnabled(false);
		}
		else
		{
			super.serverLabel.setEnabled(true);
			super.serverText.setEnabled(true);
			super.portLabel.setEnabled(true);
			super.portText.setEnabled(true);
		}
	
	}
	
	private boolean isServerOrPortEmpty()
	{
		// Blank means null or whitespace only; if either field is blank, the result is true.
		boolean rc = ((super.serverText.getText() == null) || (super.serverText.getText().trim().length() <= 0)) ||
		         ((super.portText.getText() == null) || (super.portText.getText().trim().length() <= 0));

		return(rc);
	}
}
