package branorel.designer.eclipse.editors.data.processmoduleactions;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.server.api.NDSPostProcessorInterfaceInfo;
import branorel.server.api.NDSPostProcessorInterfaceParameterInfo;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IconAndMessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog used for displaying information about a process module.
 */
public class ProcessModuleInfoDialog extends IconAndMessageDialog 
{
	/** Our info about this process module */
	protected NDSPostProcessorInterfaceInfo inter = null;
	
	/**
	 * Constructor
	 * 
	 * @param parent	The parent window.
	 * @param inter		The info about the process module for which 
	 * 					you want to display information.
	 */
	public ProcessModuleInfoDialog(Shell parent, NDSPostProcessorInterfaceInfo inter)
	{
		super(parent);
		this.inter = inter;
	}
	
	/**
	 * Configures the shell
	 * 
	 * @param shell The shell being configured.
	 */
	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);
		
		if (inter != null) {
			// The title is the module name followed by the localized suffix. A null info gives the
			// suffix alone.
			shell.setText(inter.getName() + " " + DesignerResources.getString("ProcessModuleInfoDialog.title.suffix"));
		} else {
			shell.setText(DesignerResources.getString("ProcessModuleInfoDialog.title.suffix"));
		}
	}

	/**
	 * Sets the shell style to a resizable dialog shell.
	 */
	public void setStyle()
	{
		// Shell style is read when the shell is created, so this must be called before open() to
		// have any effect.
		int style = SWT.DIALOG_TRIM | SWT.RESIZE;
		setShellStyle(style);
	}
	
	/**
	 * Override of <code>handleShellCloseEvent</code> that
	 * sets the return code to -1 after closing.
	 */
	protected void handleShellCloseEvent()
	{
		super.handleShellCloseEvent();
		// Closing through the window frame also leaves -1, so it matches the OK button.
		setReturnCode(-1);
	}

	
	/**
	 * Callback that's invoked when a button is pressed in this dialog.
	 * <p>
	 * Whatever button is pressed, this sets the dialog's return code
	 * to -1 and then closes this dialog.
	 * </p>
	 *
	 * @param buttonId the id of the button that was pressed (see
	 *  <code>IDialogConstants.*_ID</code> constants)
	 */
	protected void buttonPressed(int buttonId)
	{
		// Every button, OK included, closes the dialog with -1. The dialog is informational, so
		// callers get nothing to act on from the return code.
		setReturnCode(-1);
		close();
	}

	/**
	 * Adds the single OK button to this dialog's button bar.
	 * 
	 * @param parent the parent composite to contain the button bar
	 */
	protected void createButtonsForButtonBar(Composite parent) 
	{
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}
	
	/**
	 * Return the <code>Image</code> to be used in the
	 * <code>IconAndMessageDialog</code>.
	 * 
	 * @return The system information icon.
	 */
	protected Image getImage()
	{
		// Display.getCurrent() is non-null only on the UI thread, where dialog creation runs.
		return Display.getCurrent().getSystemImage(SWT.ICON_INFORMATION);
	}
	
	/**
	 * @see org.eclipse.jface.dialogs.IconAndMessageDialog#createCustomArea(Composite)
	 */
	protected Control createCustomArea(Composite parent)
	{
		// return null to prevent the creation of the
		// area for the message text.
		return null;
	}

	
	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(Composite)
	 */
	protected Control createDialogArea(Composite parent)
	{
		final int DESCRIPTION_WIDTH_DLU = 300;
		final int INDENT_DLU = 15;
		
		Label label = null;
		Composite composite;
		Label description = null;
		Label descriptionValue = null;
		Label separator = null;
		Group grpParms = null;
		
		// Create the main composite area for this dialog
		composite = (Composite)super.createDialogArea(parent);
		Composite control = new Composite(composite, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;	 //2 columns, the title and description
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.horizontalSpacing = 8; //to allows for a little bit of separation between the variable name
										   //and the variable description
		control.setLayout(layout);
		GridData gd = new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_VERTICAL);
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = true;
		control.setLayoutData(gd);
		
		// With no info, a single message label is shown and the name, description, indexed and
		// parameter rows are all skipped.
		if (inter == null) {
			label = new Label(control,SWT.NONE);
			label.setText(DesignerResources.getString("ProcessModuleInfoDialog.noInter"));
			return composite;
		}

		// name
		label = new Label(control,SWT.NONE);
		label.setText(DesignerResources.getString("ProcessModuleInfoDialog.name"));
		label.setFont(DesignerResources.getFont("ProcessModuleInfoDialog.header"));
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
		label.setLayoutData(gd);
		
		label = new Label(control,SWT.NONE);
		label.setText(inter.getName());
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
		label.setLayoutData(gd);

		
		// description - The description of the process module
		label = new Label(control,SWT.NONE);
		label.setText(DesignerResources.getString("ProcessModuleInfoDialog.description"));
		label.setFont(DesignerResources.getFont("ProcessModuleInfoDialog.header"));
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
		label.setLayoutData(gd);
		
		// determine the width of the header to compute the width of the desc.
		int maxHeaderWidth = label.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
		// Only the Description header is measured here, since label was last assigned to it. The
		// spacing is counted once on each side of the column gap.
		maxHeaderWidth += 2 * layout.horizontalSpacing;

		descriptionValue = new Label(control,SWT.WRAP);
		// A null description falls back to the module name so the row is never blank.
		descriptionValue.setText(
			(inter.getDescription() != null ? inter.getDescription() : inter.getName())
		);

		// indexed
		label = new Label(control,SWT.NONE);
		label.setText(DesignerResources.getString("ProcessModuleInfoDialog.indexed"));
		label.setFont(DesignerResources.getFont("ProcessModuleInfoDialog.header"));
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
		label.setLayoutData(gd);
		
		label = new Label(control,SWT.NONE);
		// The fixed strings TRUE and FALSE are shown, not localized text.
		label.setText(inter.getIsIndexed() ? "TRUE" : "FALSE");
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
		label.setLayoutData(gd);

		// The group that holds the parameters and their descriptions
		grpParms = new Group(control,SWT.NONE);
		GridLayout glayout = new GridLayout();
		glayout.numColumns = 2;		// we'll take up 2 columns to make a table
		glayout.horizontalSpacing = INDENT_DLU;
		grpParms.setLayout(glayout);
		gd = new GridData(GridData.VERTICAL_ALIGN_CENTER | GridData.HORIZONTAL_ALIGN_BEGINNING);
		// Spanning both columns puts the parameter table on its own row below the name,
		// description and indexed rows.
		gd.horizontalSpan = 2;
		grpParms.setLayoutData(gd);

		int maxLabelWidth = 0;

		/*
		 * Parameters
		 */
		NDSPostProcessorInterfaceParameterInfo[] parms = inter.getParameters();
		// Only null counts as "no parameters". An empty array takes the else branch and shows the
		// headers and separator with no rows.
		if (parms == null) {
			// there are no parameters for this process module
			label = new Label(grpParms,SWT.NONE);
			label.setText(DesignerResources.getString("ProcessModuleInfoDialog.noparams"));
			gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
			gd.horizontalSpan = 2;
			label.setLayoutData(gd);
			
		} else {
			//
			// Found parameters, fill out the table
			//
			label = new Label(grpParms,SWT.NONE);
			label.setText(DesignerResources.getString("ProcessModuleInfoDialog.label.display"));
			label.setFont(DesignerResources.getFont("ProcessModuleInfoDialog.header"));
			gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
			label.setLayoutData(gd);
	
			description = new Label(grpParms,SWT.WRAP);
			description.setText(DesignerResources.getString("ProcessModuleInfoDialog.label.desc"));
			description.setFont(DesignerResources.getFont("ProcessModuleInfoDialog.header"));
			gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
			// A fixed width hint makes long text wrap at this width instead of widening the
			// dialog. Each description row repeats it so the column stays aligned.
			gd.widthHint = 
				convertHorizontalDLUsToPixels(DESCRIPTION_WIDTH_DLU);
			description.setLayoutData(gd);
			
			separator = new Label(grpParms,SWT.SEPARATOR | SWT.HORIZONTAL);
			gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_FILL);
			gd.grabExcessHorizontalSpace = true;
			gd.horizontalSpan = 2;		// span across 2 columns
			separator.setLayoutData(gd);
	
			// Write the parameter data
			for(int i=0; i < parms.length; i++) {
				// Parameter display name column
				label = new Label(grpParms,SWT.NONE);
				label.setText(ProcessModuleInfoDialog.this.getDisplayName(parms[i]));
				gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
				label.setLayoutData(gd);
				
				// This tracks the widest parameter name for the description width computed after
				// the loop.
				maxLabelWidth = Math.max(maxLabelWidth,label.computeSize(SWT.DEFAULT,SWT.DEFAULT).x);
				
				
				// Parameter description column
				description = new Label(grpParms,SWT.WRAP);
				description.setText(ProcessModuleInfoDialog.this.getDescription(parms[i]));
				gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
				gd.widthHint = 
					convertHorizontalDLUsToPixels(DESCRIPTION_WIDTH_DLU);
				description.setLayoutData(gd);
			} // end for
			
			gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
			// Worked example: a 90 px Description header gives 90 + 2 * 8 = 106, and a widest
			// parameter name of 120 px gives max(106, 120) + 300 + 15 = 435 px. This is set only
			// when parms is non-null, so with no parameters the module description keeps its
			// default layout data.
			gd.widthHint =
				Math.max( maxHeaderWidth, maxLabelWidth) + DESCRIPTION_WIDTH_DLU + glayout.horizontalSpacing;
			
			descriptionValue.setLayoutData(gd);
		}
		
		return composite;
	}

	/**
	 * Returns a string suitable for displaying as the
	 * display name of this process module parameter.  This
	 * may not necessarily be the actual name of the variable.
	 * 
	 * @param  parm	The parameter whose display name you want retrieved.
	 * @return The display name of the passed-in parameter.
	 */
	protected String getDisplayName(NDSPostProcessorInterfaceParameterInfo parm)
	{
		// A null parameter gives an empty string. A missing display name falls back to the raw
		// parameter name.
		if (parm == null) {
			return "";
		} else if (parm.getDisplayName() != null) {
			return parm.getDisplayName();
		} else {
			return parm.getParameter();
		}
	}
	
	
	/**
	 * Returns a string suitable for displaying as the
	 * description of this process module parameter. 
	 * 
	 * @param  parm	The parameter whose description you want returned.
	 * @return The description for this parameter.
	 */
	protected String getDescription(NDSPostProcessorInterfaceParameterInfo parm)
	{
		// The fallback order is description, then display name, then parameter name. Both
		// fallbacks get the fixed, non-localized "(no description)" suffix.
		if (parm == null) {
			// null parameter, no description
			return "";
		} else if (parm.getDescription() != null) {
			return parm.getDescription();
		} else if (parm.getDisplayName() != null) {
			return parm.getDisplayName() + " (no description)";
		} else {
			return parm.getParameter() + " (no description)";
		}
	}
}
