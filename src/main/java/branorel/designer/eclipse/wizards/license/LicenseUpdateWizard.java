/*
 * Single-page wizard that replaces the license with one read from a file the user picks. addPages
 * creates the page that records the path, and performFinish reads that file's bytes and passes
 * them to License.update. A failed read or a rejected update shows an error dialog and keeps the
 * wizard open.
 */
package branorel.designer.eclipse.wizards.license;

import java.io.FileInputStream;

import branorel.designer.eclipse.License;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWizard;

/**
 * @see Wizard
 */
public class LicenseUpdateWizard extends Wizard implements IWorkbenchWizard
{
	// FIELDS //////////////////////////////////////////////////////////////////
	protected LicenseUpdateWizardMainPage mainPage = null;

	// ACCESSOR ////////////////////////////////////////////////////////////////
	public boolean performFinish(){
		// try to update the license
		byte[] jarBytes = null;
		FileInputStream fileIn = null;
		try{
			// Finish is enabled only once the page reports a selected file; a read error leaves
			// jarBytes null, and that null is still passed to License.update.
			fileIn = new FileInputStream(mainPage.getSelectedFile());
			jarBytes = Util.read(fileIn);
		}
		catch(Exception exc){
			// an error occurred
			jarBytes = null;
		}
		finally{
			// The stream is closed on both paths, and a failure while closing is ignored so it
			// cannot hide the update result.
			if(fileIn!=null)
				try{fileIn.close();}catch(Exception exc){}
		}
		// did the update work?
		if(License.update(jarBytes))
			return true;
		// open an error dialog
		MessageDialog.openError(
			getShell(),
			DesignerResources.getString("LicenseUpdateWizard.error.title"),
			DesignerResources.getString("LicenseUpdateWizard.error.nomessage")
				+ (License.getUpdateStatus() == null ? "" : "\n" + License.getUpdateStatus())
		);
		// Returning false keeps the wizard open so the user can pick another file.
		return false;
	}

	// Wizard methods //////////////////////////////////////////////////////////
	public void addPages(){
		super.addPages();
		// add the main page
		mainPage = new LicenseUpdateWizardMainPage("LicenseUpdate");
		addPage(mainPage);
	}
	public void init(IWorkbench workbench,IStructuredSelection selection){
		setWindowTitle(DesignerResources.getString("LicenseUpdateWizard.title"));
	}
}
