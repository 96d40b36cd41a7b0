package branorel.designer.eclipse.widgets;

import branorel.designer.eclipse.editors.AbstractUIComponent;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

/**
 * A composite which appears as a selectable row header in CTable.
 */
 
public class CTableRowHeader extends AbstractUIComponent implements Listener {	
	static int toLabelStyle(int style) {
		int bits = Util.checkBits(style, SWT.CENTER, SWT.RIGHT, SWT.LEFT, 0, 0, 0);		
		if ((bits & SWT.BORDER) != 0) {
			bits &= ~SWT.BORDER;
		}
		return bits;
	}
	protected Button check = null;
	protected Label label = null;
	protected int rowNumber = 0;
	protected boolean selection = false;
	protected boolean showCheck = false;
    
/**
 * CTableRowHeader constructor comment.
 * @param parent org.eclipse.swt.widgets.Composite
 * @param style int
 */
public CTableRowHeader(Composite parent, int style) {
	// The composite always has a border. The caller's style only reaches the label, and
	// toLabelStyle strips BORDER from it.
	super(parent, SWT.BORDER);
	createPartControl(style);
	initializeControls();
	addListeners();
}


/**
 * CTableRowHeader constructor comment.
 * @param parent org.eclipse.swt.widgets.Composite
 * @param style int
 * @param showCheck whether a check box is shown before the label
 * @param rowNumber row index shown in the label
 */
public CTableRowHeader(Composite parent, int style, boolean showCheck, int rowNumber) {
	super(parent, SWT.BORDER);
	this.rowNumber = rowNumber;
	this.showCheck = showCheck;
	createPartControl(style);
	initializeControls();
	addListeners();
}


/**
 * Creates the SWT controls for this widget.
 */
protected void createPartControl() {
	createPartControl(SWT.CENTER | SWT.BORDER);
}


/**
 * Creates the SWT controls for this widget.
 */
protected void createPartControl(int style) {	
   	
	// check stays null when showCheck is false. Every use of this.check tests for null.
	Button check = null;
    Label label = null;
	
    GridLayout gridLayout = new GridLayout();

	// Two grid columns hold the check box and label; without a check box the label stands alone.
	if (this.showCheck) {
	    gridLayout.numColumns = 2;
	}
	else {
		gridLayout.numColumns = 1;
	}
	gridLayout.marginWidth = 3;
	gridLayout.marginHeight = 1;
	this.setLayout(gridLayout);
		
	GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL |
		GridData.VERTICAL_ALIGN_FILL);
	data.grabExcessHorizontalSpace = true;
	data.grabExcessVerticalSpace = true;
	this.setLayoutData(data);

	if (this.showCheck) {
		check = new Button(this, SWT.CHECK);
		data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
		check.setLayoutData(data);	
		this.check = check;
	}
			
	label  = new Label(this, CTableRowHeader.toLabelStyle(style));
	data = new GridData(GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_CENTER);
	data.grabExcessHorizontalSpace = true;
	data.grabExcessVerticalSpace = true;
	label.setLayoutData(data);
	// The label reads, for example, "Row 3" for rowNumber 3.
	label.setText("Row " + rowNumber); //$NON-NLS-1$
		
	this.label = label;
	// This class's setBackground also colours the label, so this.label must already be assigned.
	this.setBackground(DesignerResources.getColor(
					"branorel.designer.eclipse.widgets.CTableRowHeader.background")); //$NON-NLS-1$
}


/**
 * @see branorel.designer.eclipse.editors.AbstractUIComponent#initializeControls()
 */
protected void initializeControls() {

}


/**
 * @see branorel.designer.eclipse.editors.AbstractUIComponent#refreshControls()
 */
public void refreshControls() {
	initializeControls();
}


/**
 * @see branorel.designer.eclipse.editors.AbstractUIComponent#addListeners()
 */
protected void addListeners() {
	if (this.check != null) {
		this.check.addListener(SWT.Selection, this);
	}
	this.label.addListener(SWT.MouseDown, this);	
	this.addListener(SWT.Dispose, this);
}


/**
 * @see org.eclipse.swt.widgets.Listener#handleEvent(Event)
 */
public void handleEvent(Event event) {
	Widget source = event.widget;
	if (source == this.check) {
		// The check box already shows its new state, so only the field is flipped. setSelection is
		// not called and no extra notification is sent.
		this.selection = !this.selection;
		this.notifyOfModify(event);
		return;
	}
	if (source == this.label) {
		// setSelection notifies with the header as source, and notifyOfModify below sends the
		// mouse event. Listeners get two notifications per label click.
		this.setSelection(!this.selection);
		this.notifyOfModify(event);
		return;
	}	
	if ((source == this) && (event.type == SWT.Dispose)) {
		this.disposeEvent(event);
		return;
	}
}


/**
 * getSelection.
 *
 * @return boolean
 */
public boolean getSelection() {
	return this.selection;
}


/**
 * setSelection method comment.
 * @param selection boolean
 */
public void setSelection(boolean selection) {
	this.selection = selection;
	if (this.check != null) {
		this.check.setSelection(selection);
	}
	// Programmatic changes also notify, with the header as the event source.
	Event event = new Event();
	event.widget = this;
	this.notifyOfModify(event);	
}


/**
 * getRowNumber method comment.
 * @return int
 */
public int getRowNumber() {
	return rowNumber;
}


/**
 * getText method comment.
 * @return java.lang.String
 */
public String getText() {
	checkWidget();
	return label.getText();
}


/**
 * setText method comment.
 * @param text java.lang.String
 */
public void setText(String text) {
	checkWidget();
	label.setText(text);
}


/**
 * Modified to set the label color as well.
 * setBackground
 * @param c org.eclipse.swt.graphics.Color
 */
public void setBackground(Color c) {
	checkWidget();
	// The label sits over most of the composite, so it is given the same colour.
	super.setBackground(c);
	label.setBackground(c);
}


/**
 * setForeground
 * @param c org.eclipse.swt.graphics.Color
 */
public void setForeground(Color c) {
	checkWidget();
	super.setForeground(c);
	label.setForeground(c);
}


/**
 * setFont
 * @param font org.eclipse.swt.graphics.Font
 */
public void setFont(Font font) {
	checkWidget();
	label.setFont(font);
}


/**
 * getFont method comment.
 * @return Font
 */
public Font getFont() {
	checkWidget();
	return label.getFont();
}


/**
 * setEnabled
 */
public void setEnabled(boolean enabled) {
	if (this.check != null) {
		this.check.setEnabled(enabled);
	}
	this.label.setEnabled(enabled);
	super.setEnabled(enabled);
}
}
