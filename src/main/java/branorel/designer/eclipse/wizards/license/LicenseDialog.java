/*
 * Shows the license state as an information message box whose title, message and buttons are all
 * chosen from License while the dialog is built. The state is expired, evaluation or registered,
 * and an expiration date is shown where one applies. A custom area shows the activation key
 * read-only. Any button other than OK starts LicenseUpdateWizard, and if that wizard finishes,
 * this dialog closes and a restart notice appears.
 */
package branorel.designer.eclipse.wizards.license;

import java.text.SimpleDateFormat;

import branorel.designer.eclipse.License;
import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * @see MessageDialog
 */
public class LicenseDialog extends MessageDialog
{
	/**
	 * @see MessageDialog
	 */
	public LicenseDialog(){
		// Static helpers supply the title, message and labels because they are needed before the
		// superclass constructor runs; default index 0 makes the first label the default button,
		// which is the update button whenever one is shown.
		super(null,getDialogTitle(),null,getDialogMessage(),MessageDialog.INFORMATION,getLicenseButtonLabels(),0);
	}

	/** create dialog title */
	private static String getDialogTitle(){
		// Expired is tested before evaluation, so an expired evaluation license gets the invalid
		// title, and the message helper keeps the same order.
		String rtn = null;
		if(License.isExpired())
			rtn = "LicenseInvalid.title";
		else if(License.isEvaluation())
			rtn = "LicenseEvaluation.title";
		else
			rtn = "LicenseRegistered.title";
		return DesignerResources.getString(rtn);
	}
	/** create the dialog message */
	private static String getDialogMessage(){
		// invalid license
		if(License.isExpired())
			return DesignerResources.format("LicenseInvalid.message",License.getVersion());
		// evaluation
		else if(License.isEvaluation()){
			// The date pattern comes from resources, and the registered-with-expiration message
			// below reuses this same pattern.
			return DesignerResources.format("LicenseEvaluation.message",new Object[]{
				License.getVersion(),
				new SimpleDateFormat(DesignerResources.getString("LicenseEvaluation.dateFormat")).format(License.getExpirationDate())
			});
		}
		// registered
		else{
			// no expiration date
			if(License.getExpirationDate()==null)
				return DesignerResources.format("LicenseRegistered.message",new Object[]{
					License.getVersion()
				});
			// with expiration date
			else
				return DesignerResources.format("LicenseRegisteredWithExpiration.message",new Object[]{
					License.getVersion(),
					new SimpleDateFormat(DesignerResources.getString("LicenseEvaluation.dateFormat")).format(License.getExpirationDate())
				});
		}
	}
	/** get the labels on the buttons */
	private static String[] getLicenseButtonLabels(){
		// expired or expiring licenses get an update button
		if(License.isExpired() || License.getExpirationDate()!=null){
			// Any license with an expiration date, even a registered one, gets two buttons: update
			// at index 0, then OK at index 1.
			return new String[]{
				DesignerResources.getString("LicenseUpdateButton.text"),
				IDialogConstants.OK_LABEL
			};
		}
		// one button
		else{
			return new String[]{IDialogConstants.OK_LABEL};
		}
	}

	/**
	 * Creates the area showing the activation key.
	 */
	protected Control createCustomArea(Composite parent){
		Composite composite = new Composite(parent,SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginLeft = 40;
		composite.setLayout(gridLayout);
		// add a label "activation key: "
		Label label = new Label(composite,SWT.WRAP | SWT.SHADOW_OUT);
		GridData gridData = new GridData();
		gridData.widthHint = 400;
		label.setLayoutData(gridData);
		label.setText(DesignerResources.getString("LicenseActivationKey.message"));
		// add a multi-line text area with the activation key
		Text ta = new Text(composite,SWT.MULTI | SWT.BORDER | SWT.LEFT);
		// A missing key becomes empty text so that setText and the split below both have a string
		// to work on.
		String activationKey = License.getActivationKey();
		if (activationKey == null)
			activationKey = "";
		ta.setFont(DesignerResources.getFont("LicenseActivationKey.message"));
		ta.setText(activationKey);
		ta.setEditable(false);
		gridData = new GridData();
		gridData.widthHint = 400;
		// The height fits one text line per key line; a key with two newline-separated lines gets
		// twice the line height, and an empty key still splits into one element, so it gets one
		// line.
		gridData.heightHint = ta.getLineHeight()*activationKey.split("\n").length;
		ta.setLayoutData(gridData);
		return composite;
	}

	protected void buttonPressed(int buttonId){
		// Buttons are told apart by label because their ids are positions in a label array that
		// changes with the license state.
		if(getButton(buttonId).getText().equals(IDialogConstants.OK_LABEL)){
			super.buttonPressed(buttonId);
			return;
		}
		// open the user on the wizard
		LicenseUpdateWizard wizard = new LicenseUpdateWizard();
		WizardDialog dialog = new WizardDialog(getShell(),wizard);
		// Zero is the value the wizard dialog returns when it finished, so a cancelled wizard
		// leaves this dialog open.
		if(0==dialog.open()){
			close();
			MessageDialog.openInformation(
				getShell(),
				DesignerResources.getString("RestartNeeded.title"),
				DesignerResources.getString("RestartNeeded.message")
			);
		}
	}
}
