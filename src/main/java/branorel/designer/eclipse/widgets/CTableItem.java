package branorel.designer.eclipse.widgets;

import branorel.designer.eclipse.editors.AbstractUIComponent;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

/**
 * A composite which appears as a selectable row in CTable.
 */
public class CTableItem extends AbstractUIComponent implements Listener {
	
	static int toLabelStyle(int style) {
		// BORDER is cleared so the label itself draws no border.
		int bits = Util.checkBits(style, SWT.CENTER, SWT.RIGHT, SWT.LEFT, 0, 0, 0);
		if ((bits & SWT.BORDER) != 0) {
			bits &= ~SWT.BORDER;
		}
		return bits;
	}
	
	protected Label label = null;
	protected int rowNumber = 0;
	protected int columnNumber = 0;
	protected boolean selection = false;
	protected Color selectedColor = null;
	protected Color defaultForegroundColor = null;
	protected Color selectedForegroundColor = null;
	protected Color defaultColor = null;


/**
 * CTableItem constructor comment.
 * @param parent org.eclipse.swt.widgets.Composite
 * @param style int
 */
public CTableItem(Composite parent, int style) {
	this(parent, style, 0, 0);
}


/**
 * CTableItem constructor comment.
 * @param parent org.eclipse.swt.widgets.Composite
 * @param style int
 * @param rowNum int
 * @param columnNum int
 */
public CTableItem(Composite parent, int style, int rowNum, int columnNum) {
	super(parent, style);
	this.rowNumber = rowNum;
	this.columnNumber = columnNum;
	// All four colours must be loaded before createPartControl. It calls setBackground, which
	// repaints through setRowColor using these fields.
	this.selectedColor = DesignerResources.getColor("branorel.designer.eclipse.widgets.CTableItem.selected"); //$NON-NLS-1$
	this.selectedForegroundColor = DesignerResources.getColor("branorel.designer.eclipse.widgets.CTableItem.selectedForeground"); //$NON-NLS-1$
	this.defaultForegroundColor = DesignerResources.getColor("branorel.designer.eclipse.widgets.CTableItem.foreground"); //$NON-NLS-1$
	this.defaultColor = DesignerResources.getColor("branorel.designer.eclipse.widgets.CTableItem.background"); //$NON-NLS-1$
	createPartControl(style);
	initializeControls();
	addListeners();
}


/**
 * Creates the SWT controls for this widget.
 */
protected void createPartControl() {
	createPartControl(SWT.CENTER);
}


/**
 * Creates the SWT controls for this widget.
 */
protected void createPartControl(int style) {	
   	
    Label label = null;
	
    GridLayout gridLayout = new GridLayout();
	gridLayout.numColumns = 1;
	gridLayout.marginWidth = 3;
	gridLayout.marginHeight = 1;
	this.setLayout(gridLayout);
		
	GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL |
		GridData.VERTICAL_ALIGN_FILL);
	data.grabExcessHorizontalSpace = true;
	data.grabExcessVerticalSpace = true;
	this.setLayoutData(data);
		
	label = new Label(this, CTableItem.toLabelStyle(style));
	data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
	data.grabExcessHorizontalSpace = true;
	data.grabExcessVerticalSpace = true;
	label.setLayoutData(data);
		
	// The field must be assigned before setBackground below, because setRowColor dereferences
	// this.label.
	this.label = label;
	// The overridden setBackground stores its argument as defaultColor and repaints. Passing
	// defaultColor applies the resource colour to the composite and label.
	this.setBackground(defaultColor);
}


/**
 *@see branorel.designer.eclipse.editors.AbstractUIComponent#initializeControls()
 */
protected void initializeControls() {

}


/**
 *@see branorel.designer.eclipse.editors.AbstractUIComponent#refreshControls()
 */
public void refreshControls() {
	initializeControls();
}


/**
 *@see branorel.designer.eclipse.editors.AbstractUIComponent#addListeners()
 */
protected void addListeners() {
	// The Dispose listener and the label's MouseDown listener are registered here.
	this.addListener(SWT.Dispose, this);
	this.label.addListener(SWT.MouseDown, this);
}


/**
 *@see org.eclipse.swt.widgets.Listener#handleEvent(Event)
 */
public void handleEvent(Event event) {
	Widget source = event.widget;
	if (source == label) {
		// The state is flipped and recoloured before notifying, so listeners read the new
		// selection.
		this.selection = !this.selection;
		this.setRowColor();
		this.notifyOfModify(event);
		return;
	}
	if ((source == this) && (event.type == SWT.Dispose)) {
		this.disposeEvent(event);
		return;
	}
}


/**
 * This method is used to highlight a row.
 *
 */
protected void setRowColor() {
	if (this.selection) {
		// super.setBackground is used because this class's setBackground would overwrite
		// defaultColor with the highlight colour.
		super.setBackground(this.selectedColor);
		this.label.setBackground(this.selectedColor);
		this.label.setForeground(selectedForegroundColor);
	}
	else {
		super.setBackground(this.defaultColor);
		this.label.setBackground(this.defaultColor);
		this.label.setForeground(defaultForegroundColor);
	}
}
	

/**
 * getRowNumber method comment.
 * @return int
 */
public int getRowNumber() {
	return rowNumber;
}


/**
 * getColumnNumber method comment.
 * @return int
 */
public int getColumnNumber() {
	return columnNumber;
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
 * setSelection.
 *
 * @param selection boolean
 */
protected void setSelection(boolean selection) {
	// Unlike a label click, this sets the state without notifying listeners.
	this.selection = selection;
	setRowColor();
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
	// Null is shown as an empty label.
	if (text == null) {
		label.setText(""); //$NON-NLS-1$
	}
	else {
		label.setText(text);
	}
}


/**
 * Modified to hilight the row label if row is selected.
 * setBackground
 * @param c org.eclipse.swt.graphics.Color
 */
public void setBackground(Color c) {
	checkWidget();
	// The colour is kept as the unselected colour. A selected row keeps showing selectedColor
	// until it is deselected.
	this.defaultColor = c;
	setRowColor();
}


/**
 * getBackground method comment.
 * @return Color
 */
public Color getBackground() {
	checkWidget();
	// This returns the unselected colour even while the row is highlighted.
	return defaultColor;
}


/**
 * setForeground
 * @param c org.eclipse.swt.graphics.Color
 */
public void setForeground(Color c) {
	checkWidget();
	label.setForeground(c);
}


/**
 * getForeground method comment.
 * @return Color
 */
public Color getForeground() {
	checkWidget();
	return label.getForeground();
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
}
