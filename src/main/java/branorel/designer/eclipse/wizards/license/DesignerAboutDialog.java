/*
 * Adds a license button to the workbench about dialog. createButtonsForButtonBar puts it before
 * the inherited buttons, and buttonPressed opens a LicenseDialog for it before handing every
 * button id to the inherited handling.
 */
package branorel.designer.eclipse.wizards.license;

import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.internal.dialogs.AboutDialog;

/**
 * @see AboutDialog
 */
public class DesignerAboutDialog extends AboutDialog
{
	/**
	 * Button id shared by createButton and the switch in buttonPressed.
	 */
	protected final int LICENSE_ID = 1124;

	public DesignerAboutDialog(IWorkbenchWindow window){
		super(window.getShell());
	}

	protected void buttonPressed(int buttonId){
		switch(buttonId){
		case LICENSE_ID:
			LicenseDialog dialog = new LicenseDialog();
			dialog.open();
			break;
		}
		super.buttonPressed(buttonId);
	}

	protected void createButtonsForButtonBar(Composite parent){
		createButton(parent,LICENSE_ID,DesignerResources.getString("AboutLicense.text"),false);
		super.createButtonsForButtonBar(parent);
	}
}
