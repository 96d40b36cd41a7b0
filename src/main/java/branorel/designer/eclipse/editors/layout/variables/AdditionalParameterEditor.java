package branorel.designer.eclipse.editors.layout.variables;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.CTable;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * This class allows users to view and edit values for additional parameters of a selected
 *  chart variable.
 * For more detailed information, please refer to <b> ChartVariableEditor </b> class.
 * @see ChartVariableEditor
 *	<br>
 */
public class AdditionalParameterEditor extends Dialog implements Listener
{

	/**
	 * Button control on the dialog.
	 */
	protected Button okButton = null;

	/**
	 * Whether the dialog is resizable.
	 */
	protected boolean resizable = true;

	/**
	 * Composite on the dialog.
	 */
	protected Composite composite = null;

	/**
	 * current selected value (static or bind to column).
	 */
	protected String[] selectedValues = null;

	/**
	 * The bind column if it applies, otherwise is null;
	 */
	protected String[] selectedColumns = null;

	/**
	 * The format expression for each selected values if it applies.
	 */
	protected String[] replaceValues = null;

	/**
	 * Name of the project which is being edited.
	 */
	protected String projectName = null;

	/**
	 * Name of the data binding file used by the project which is being edited.
	 */
	protected String ndxFile = null;

	/**
	 * Available values for combo control.
	 */
	protected String[] comboValues = null;

	/**
	 * Current path of selected resource.
	 */
	protected IPath currentPath = null;

	/**
	 * CTable component.
	 */
	protected CTable cTable = null;

	protected Label topLabel = null;

	/**
	 * This constructor constructs an <b> AdditionalParameterEditor </b> dialog.
	 *
	 * @parm parentShell Shell which is the parent of the dialog
	 * @parm ndxFile Path to the project's <code>*.ndx</code> file.
	 * @parm projectName Current edit project name.
	 * @parm comboValues Available parameter values for current variable.
	 * @parm currentPath Path to the project's resource being edited. 
	 *
	 */
	public AdditionalParameterEditor(Shell parentShell, String ndxFile, String projectName, 
		String[] comboValues, IPath currentPath, String[] selectedValues, 
		String[] selectedColumns, String[] replaceValues)
	{
		super(parentShell);
		
		if(comboValues != null)
		{
			// The "off" entry is placed first and the given values are shifted up by one: three
			// values give an array of four, with the originals at indexes 1 to 3. If comboValues
			// is null, the field stays null.
			this.comboValues = new String[comboValues.length + 1];

			System.arraycopy(comboValues, 0, this.comboValues,
				1, comboValues.length);
			
			this.comboValues[0] = DesignerResources.getString("CTableColumn.off");
		}

		this.ndxFile = ndxFile;
		this.projectName = projectName;

		if(selectedValues != null)
		{
			// The dialog keeps its own copies of the arrays, so changes the caller makes
			// afterwards do not reach the table. A null argument leaves the field null.
			this.selectedValues = new String[selectedValues.length];
			System.arraycopy(selectedValues, 0, this.selectedValues, 
				0, selectedValues.length);
	
		}

		if(selectedColumns != null)
		{
			this.selectedColumns = new String[selectedColumns.length];
			System.arraycopy(selectedColumns, 0, this.selectedColumns, 
				0, selectedColumns.length);

		}

		if(replaceValues != null)
		{
			this.replaceValues = new String[replaceValues.length];
			System.arraycopy(replaceValues, 0, this.replaceValues, 
				0, replaceValues.length);
		}

		this.currentPath = currentPath;
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#configureShell
	 */
	protected void configureShell(Shell newShell)
	{
		super.configureShell(newShell);
		newShell.setText(DesignerResources.getString("AdditionalParameterEditor.title"));
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea
	 */
	protected Control createDialogArea(Composite parent)
	{
		composite = (Composite)super.createDialogArea(parent);

		// The resize handler reads topLabel, which is assigned just below.
		composite.addListener(SWT.Resize,
			new ResizeHandler());

		topLabel = new Label(composite, SWT.WRAP);
		topLabel.setText(DesignerResources.getString("AdditionalParameterEditor.message"));
		GridData labelGridData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING |
			GridData.HORIZONTAL_ALIGN_FILL);
		labelGridData.grabExcessHorizontalSpace = true;
		// The width hint of 300 dialog units stops the wrapping label from asking for its whole
		// text on a single line.
		labelGridData.widthHint = convertHorizontalDLUsToPixels(300);
		topLabel.setLayoutData(labelGridData);
		topLabel.setFont(parent.getFont());
					
		// The table receives the copied arrays, and its combo values start with the "off" entry.
		cTable = new CTable(composite, SWT.CENTER, projectName,
		ndxFile, comboValues, selectedValues, selectedColumns, replaceValues, currentPath, 4);

		GridData cTableGridData = new GridData(GridData.FILL_BOTH);
		cTable.setLayoutData(cTableGridData);
		// Modify events from the table copy its current state into the fields, so the getters
		// return the most recent edit.
		cTable.addListener(SWT.Modify, this);
	
		return composite;
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#buttonPressed
	 */
	protected void buttonPressed(int buttonId)
	{
		// On Cancel, getSelectedColumns and getSelectedValues return null. replaceValues keeps
		// whatever it last held.
		if(buttonId == IDialogConstants.CANCEL_ID)
		{
			//reset values
			selectedColumns = null;
			selectedValues = null;

		}

		super.buttonPressed(buttonId);
	}

	/**
	 * @see org.eclipse.swt.widgets.Listener#handleEvent
	 */
	public void handleEvent(Event event)
	{
		// Only the table sends events to this listener that carry new selections.
		if(event.widget == cTable)
		{
			selectedColumns = cTable.getSelectedColumns();
			selectedValues = cTable.getSelectedValues();
			replaceValues = cTable.getReplaceValues();
		}
	}

	/**
	 * Returns whether the dialog is resizable.
	 *
	 * @return boolean <code>true</code> implies resizable dialog
	 */
	public boolean getResizable()
	{
		return resizable;
	}

	/**
	 * Sets whether the dialog is resizable.
	 *
	 * @parm resizable Sets whether the dialog is resizable.
	 */
	public void setResizable(boolean resizable)
	{
		this.resizable = resizable;
		// JFace reads the shell style when the shell is created, so this must be called before the
		// dialog is opened.
		if(resizable)
		{
			setShellStyle(SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE);
		}
		else
		{
			setShellStyle(SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		}
	}

	/**
	 * Getter method for selectedValues.
	 * Returns an array of strings showing the values being selected or
	 * name of the column that was selected.
	 *
	 * @return String[] an array of strings with values being selected.
	 */
	public String[] getSelectedValues()
	{
		return selectedValues;
	}

	/**
	 * Getter method for selectedColumns
	 * Returns an array of bound column names. If the array is null, none of the column
	 * is bound.
	 *
	 * @return String[] an array of bound column names
	 */
	public String[] getSelectedColumns()
	{
		return selectedColumns;
	}

	/**
	 * Getter method for replaced values.
	 * Returns an array of format expressions for all selected values if these values have
	 * data bindings. Otherwise returns null.
	 *
	 * @return String[] an array of format expressions
	 */
	public String[] getReplaceValues()
	{
		return replaceValues;
	}

	/**
	 * Resizes the wrapping top label each time the dialog area is resized.
	 */
	private class ResizeHandler implements Listener
	{
		/**
		 * @see org.eclipse.swt.widgets.Listener#handleEvent
		 */
		public void handleEvent(Event event)
		{
			Point size = composite.getSize();

			topLabel.setSize(convertHorizontalDLUsToPixels(size.x - 25), 
			convertHorizontalDLUsToPixels(size.y));

		}
	}
}
