package branorel.designer.eclipse.editors.data.processmoduleactions;

import java.util.Hashtable;

import branorel.designer.eclipse.editors.data.DataEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.server.api.NDSPostProcessorInterfaceInfo;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

/************************************
 * This class should be used to
 * 1.  Edit and add process modules
 *     to charts.
 ***********************************/
public class ProcessModuleEditorDialog extends Dialog
	implements Listener
{
	/**
	 * The OK button of this dialog.
	 */
	protected Button okButton = null;
	
	/**
	 * This is the action info for the
	 * action currently being edited.
	 */
	protected NDSPostProcessorInterfaceInfo inter = null;

	/**
	 * This is the composite associated with
	 * this dialog.
	 */
	protected Composite composite = null;
	
	/**
	 * This is the server settings object.
	 */
	protected DataEditorState state = null;
	
	/**
	 * This is the index of the edited process
	 * module.  It equals the number of process
	 * modules if it is a newly added process
	 * module action.
	 */
	protected int index = -1;
	
	/**
	 * The process module infos present in the chart.
	 * The key of the hashtable is the chart type;
	 * the value is either the class name string or
	 * the process module info itself.
	 */
	protected Hashtable moduleInfos = null;
	
	/**
	 * This shows the user information about
	 * the process module they are editing.
	 */
	protected Button infoButton = null;
	
	/**
	 * This dialog displays information about
	 * the process module.
	 */
	protected ProcessModuleInfoDialog infoD = null;
	
	/**
	 * The editor for this dialog.
	 */
	protected ProcessModuleEditor editor = null;
	
	/**
	 * Constructor
	 */
	public ProcessModuleEditorDialog(Shell s, DataEditorState state, 
		NDSPostProcessorInterfaceInfo inter, Hashtable moduleInfos, int index)
	{
		super(s);
		this.state = state;
		this.inter = inter;
		this.index = index;
		this.moduleInfos = moduleInfos;
	}
	
	/**
	 * Initializes title of shell.
	 */
	protected void configureShell(Shell s)
	{
		super.configureShell(s);
		// inter must be non-null here, even though showModuleInfo tolerates null.
		s.setText(
			DesignerResources.format("ProcessModuleEditorDialog.title",
				inter.getName()));
	}
	
	/**
	 * Creates the dialog buttons.
	 * @param parent the parent composite
	 */
	protected void createButtonsForButtonBar(Composite parent)
	{
		// JFace builds the dialog area before the button bar, so the editor exists and the OK
		// button starts with its current validity.
		okButton = createButton(parent, IDialogConstants.OK_ID,
			IDialogConstants.OK_LABEL, true);
			
		validateInput();
		
		// create the cancel button.
		createButton(parent, IDialogConstants.CANCEL_ID,
			IDialogConstants.CANCEL_LABEL, false);
	}
	
	/**
	 * Creates the dialog's contents
	 * 
	 * @param parent the parent composite
	 * @return Control
	 */
	protected Control createDialogArea(Composite parent)
	{
		// initialize temp vars
		Label l = null;
		Button b = null;
		
		// create composite
		composite = (Composite)super.createDialogArea(parent);
		
		// create a composite for the info area
		Composite m = new Composite(composite, SWT.NULL);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.horizontalSpacing = 5;
		m.setLayout(layout);
		GridData data = new GridData(GridData.FILL_BOTH);
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = true;
		m.setLayoutData(data);

		// create label
		l = new Label(m, SWT.WRAP);
		l.setText(
			DesignerResources.getString("ProcessModuleEditorDialog.message"));

		data = new GridData(GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_FILL
			| GridData.VERTICAL_ALIGN_CENTER);
		// A fixed width in dialog units lets the wrapping message size the dialog across fonts.
		data.widthHint = convertHorizontalDLUsToPixels(300);
		l.setLayoutData(data);
		l.setFont(parent.getFont());
	
		// create push button and adjust layout.
		b = new Button(m, SWT.PUSH);
		b.setText(
			DesignerResources.getString("ProcessModuleSelectedDialog.infoButton.label"));
		data = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
		b.setLayoutData(data);
		infoButton = b;
		
		// add some space
		Label space = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
		data = new GridData(GridData.HORIZONTAL_ALIGN_FILL 
			| GridData.VERTICAL_ALIGN_CENTER);
		data.grabExcessHorizontalSpace=true;
		space.setLayoutData(data);
		
		// create a composite for the editor
		Composite n = new Composite(composite, SWT.NULL);
		layout = new GridLayout();
		layout.numColumns = 1;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.horizontalSpacing = 0;
		n.setLayout(layout);
		data = new GridData(GridData.FILL_BOTH);
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = true;
		n.setLayoutData(data);
		
		// create the editor
		editor = new ProcessModuleEditor(n, SWT.NULL,
			state, inter, moduleInfos, index);
		data = new GridData(GridData.FILL_BOTH);
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = true;
		data.grabExcessHorizontalSpace = true;
		editor.setLayoutData(data);
		
		addListeners();
		// okButton is still null at this point, so this call does nothing; the real initial check
		// happens when the buttons are created.
		validateInput();
		
		return composite;
	}
	
	/**
	 * Listens for events for the controls
	 * in the dialog box.
	 */
	protected void addListeners()
	{
		// The editor validates itself before notifying, so isValid() is current when this listener
		// runs.
		editor.addListener(SWT.Modify, this);
		infoButton.addListener(SWT.Selection, this);
	}

	/**
	 * Validates user input.
	 */
	protected void validateInput()
	{
		if(okButton != null)
			okButton.setEnabled(editor.isValid());
	}
	
	/**
	 * Returns the ok button.
	 */
	protected Button getOkButton()
	{
		return okButton;
	}
	
	/**
	 * Handles certain SWT events:
	 * Editor modifications:  Revalidates input.
	 * Info button selection:  Shows module info.
	 */
	public void handleEvent(Event event)
	{
		// get the widget receiving the event.
		Widget w = event.widget;
		
		if(w == editor)
			validateInput();
		
		if(w == infoButton)
			showModuleInfo();
	}
	
	/**
	 * Saves controls values to the server settings.
	 */
	public void saveValues()
	{
		// Nothing in this dialog calls this, not even on OK. The settings change only when it is
		// invoked.
		editor.saveValues();
	}
	
	/**
	 * Shows the information for the process
	 * module selected.
	 */
	protected void showModuleInfo()
	{
		if(inter == null)
			return;
			
		// A new info dialog is opened only if there is none yet or the last one's return code is
		// -1.
		if((infoD != null) 
			&& (infoD.getReturnCode() != -1))
			return;
		
		infoD = new ProcessModuleInfoDialog(
			getShell(), inter);
		infoD.setStyle();
		infoD.open();
	}
}
