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
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

/**
 * A composite which allows selection of a set of properties and values individually for
 * each column in a table.
 */
public class CTableColumn extends AbstractUIComponent implements Listener {
	protected static int DEFAULT_ITEM_HEIGHT = 15;
	
	static int toComboStyle(int style) {
	 	return Util.checkBits(style, SWT.CENTER, SWT.RIGHT, SWT.LEFT, 0, 0, 0) | SWT.BORDER | SWT.SINGLE;
	}
	
	static int toLabelStyle(int style) {
		int bits = Util.checkBits(style, SWT.CENTER, SWT.RIGHT, SWT.LEFT, 0, 0, 0);
		
		if ((bits & SWT.BORDER) != 0) {
			bits &= ~SWT.BORDER;
		}
		return bits;
	}
	
	protected Combo combo = null;
	protected Button check = null;
	protected Label label = null;
	protected int columnNumber = 0;
	/**
	 * The default list holds only the "off" resource string, which keeps the combo mode.
	 * getSelection compares the combo text against that same string.
	 */
	protected String values[] = {DesignerResources.getString("CTableColumn.off")}; //$NON-NLS-1$


/**
 * CTableColumn constructor comment.
 * @param parent org.eclipse.swt.widgets.Composite
 * @param style int
 */
public CTableColumn(Composite parent, int style) {
	super(parent, SWT.NONE);
	createPartControl(style);
	initializeControls();
	addListeners();
}


/**
 * CTableColumn constructor comment.
 * @param parent org.eclipse.swt.widgets.Composite
 * @param style int
 * @param values a String[] containing names of values: {"values 1", "value 2", ...} or null to keep the default values
 */
public CTableColumn(Composite parent, int style, String values[]) {
	super(parent, SWT.NONE);
	if (values != null) {
		this.values = values;
	}
	createPartControl(style);
	initializeControls();
	addListeners();
}


/**
 * CTableColumn constructor comment.
 * @param parent org.eclipse.swt.widgets.Composite
 * @param style int
 * @param values a String[] containing names of values: {"values 1", "value 2", ...} or null for a check box
 * @param columnNumber column index to use as label when values is null
 */
public CTableColumn(Composite parent, int style, String values[], int columnNumber) {
	super(parent, SWT.NONE);
	// Unlike the constructor above, a null values is stored as given. That makes createPartControl
	// build the check box and label instead of a combo.
	this.values = values;
	this.columnNumber = columnNumber;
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
	
	// A null values picks check-box mode. Exactly one of combo or check/label gets created, and
	// every accessor below branches on combo != null.
	if (values == null) {
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.marginWidth = 3;
		gridLayout.marginHeight = 1;
		this.setLayout(gridLayout);
		
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL |
			GridData.VERTICAL_ALIGN_FILL);
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = true;
		this.setLayoutData(data);
		
		check = new Button(this, SWT.CHECK);
		data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
		check.setLayoutData(data);
		
		label  = new Label(this, CTableColumn.toLabelStyle(style));
		data = new GridData(GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_CENTER);
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = true;
		label.setLayoutData(data);
		label.setText("Column " + columnNumber); //$NON-NLS-1$
	}
	else {
		
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		this.setLayout(gridLayout);
		
		GridData data = new GridData(GridData.FILL_HORIZONTAL |
			GridData.VERTICAL_ALIGN_CENTER);
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = true;
		this.setLayoutData(data);
		
		combo = new Combo(this, CTableColumn.toComboStyle(style));
		data = new GridData(GridData.FILL_HORIZONTAL |
			GridData.VERTICAL_ALIGN_CENTER);
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = true;
		combo.setLayoutData(data);
		combo.setItems(values);
		// An empty array leaves the combo text unset.
		if (values.length > 0) {
			combo.setText(values[0]);
		}
	}	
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
	if (combo != null) {
		combo.addListener(SWT.Modify, this);
	}
	else {
		check.addListener(SWT.Selection, this);
		label.addListener(SWT.MouseDown, this);
	}
	
	this.addListener(SWT.Dispose, this);
}


/**
 * Removes the listeners added by addListeners().
 */
protected void removeListeners() {
	if (combo != null) {
		combo.removeListener(SWT.Modify, this);
	}
	else {
		check.removeListener(SWT.Selection, this);
		label.removeListener(SWT.MouseDown, this);
	}
	
	this.removeListener(SWT.Dispose, this);
}


/**
 * @see org.eclipse.swt.widgets.Listener#handleEvent(Event)
 */
public void handleEvent(Event event) {
	Widget source = event.widget;
	if (source == combo) {
		notifyOfModify(event);
		return;
	}
	if (source == check) {
		notifyOfModify(event);
		return;
	}
	if (source == label) {
		// A label click toggles the check box through setSelection, which already calls
		// notifyOfModify. Listeners therefore get two notifications: first a blank Event, then
		// this mouse event.
		this.setSelection(!this.check.getSelection());
		notifyOfModify(event);
		return;
	}
	if ((source == this) && (event.type == SWT.Dispose)) {
		disposeEvent(event);
		return;
	}
}


/**
 * getColumnNumber method comment.
 * @return int
 */
public int getColumnNumber() {
	return columnNumber;
}


/**
 * getText method comment.
 * @return java.lang.String
 */
public String getText() {
	if (combo != null) {
		return combo.getText();
	}
	else {
		return label.getText();
	}
}


/**
 * setText method comment.
 * @param text java.lang.String
 */
public void setText(String text) {
	// Listeners come off so a programmatic text change does not fire Modify into notifyOfModify.
	// addListeners puts them back, including the Dispose listener removed here.
	removeListeners();
	if (combo != null) {
		combo.setText(text);
	}
	else {
		label.setText(text);
	}
	addListeners();
}


/**
 * setItems
 * @param items java.lang.String[]
 */
public void setItems(String items[]) {
	// In check-box mode the items are ignored and values stays unchanged.
	removeListeners();
	if (combo != null) {
		this.values = items;
		combo.setItems(items);
		if (items.length > 0) {
			combo.setText(items[0]);
		}
	}
	addListeners();
}


/**
 * @see org.eclipse.swt.widgets.Control#setBackground(Color)
 */
public void setBackground(Color color) {
	// Only the combo gets the colour. In check-box mode the composite is coloured but the label is
	// not.
	if (combo != null) {
		combo.setBackground(color);
		return;
	}
	else {
		super.setBackground(color);
	}
}


/**
 * @see org.eclipse.swt.widgets.Control#getBackground()
 */
public Color getBackground() {
	if (combo != null) {
		return combo.getBackground();
	}
	else {
		return super.getBackground();
	}
}


/**
 * @see org.eclipse.swt.widgets.Control#setForeground(Color)
 */
public void setForeground(Color color) {
	if (combo != null) {
		combo.setForeground(color);
	}
	else {
		label.setForeground(color);
	}
}


/**
 * @see org.eclipse.swt.widgets.Control#getForeground()
 */
public Color getForeground() {
	if (combo != null) {
		return combo.getForeground();
	}
	else {
		return label.getForeground();
	}
}


/**
 * @see org.eclipse.swt.widgets.Control#setFont(Font)
 */
public void setFont(Font font) {
	if (combo != null) {
		combo.setFont(font);
	}
	else {
		label.setFont(font);
	}
}


/**
 * @see org.eclipse.swt.widgets.Control#getFont()
 */
public Font getFont() {
	if (combo != null) {
		return combo.getFont();
	}
	else {
		return label.getFont();
	}
}


/**
 * getSelection method comment.
 * @return boolean
 */
public boolean getSelection() {
	if (combo != null) {
		// In combo mode, any text other than the "off" string counts as selected, including text
		// typed by hand.
		return !combo.getText().equals(DesignerResources.getString("CTableColumn.off")); //$NON-NLS-1$
	}
	else {
		return check.getSelection();
	}
}


/**
 * setSelection method comment.
 * @param selection boolean
 */
public void setSelection(boolean selection) {
	if (combo != null) {
	 	if (selection) {
			// Selecting picks values[1]. With fewer than two values the combo text is left
			// unchanged.
			if ((values != null) && (values.length > 1)) {
				combo.setText(values[1]);
			}
		}
		else {
			combo.setText(DesignerResources.getString("CTableColumn.off")); //$NON-NLS-1$
		}
	}
	else {
		check.setSelection(selection);
		// Setting a Button's selection in code does not raise SWT.Selection, so listeners are
		// notified explicitly.
		notifyOfModify(new Event());
	}
}


/**
 * setSelectionIndex
 *
 * @param index index of the value to show in the combo
 */
public void setSelectionIndex(int index) {
	if (combo != null) {
		if (values != null) {
			// An index past the end falls back to values[1]. The index must be non-negative: -1
			// passes this test and indexing then throws ArrayIndexOutOfBoundsException.
			if (values.length > index) {
				combo.setText(values[index]);
			}
			else if (values.length > 1) {
				combo.setText(values[1]);
			}
		}
	}
}


/**
 * getSelectionIndex
 *
 * @return the combo's selection index, or 1/0 for a checked/unchecked check box
 */
public int getSelectionIndex() {

	int sel = 0;	
	if (combo != null) {
		// A Combo reports -1 when no list item is selected.
		sel = combo.getSelectionIndex();
	}
	else {
		sel = check.getSelection() ? 1 : 0;
	}
	
	return sel;
}


/**
 * getItemHeight
 * 
 * Returns the item height of the combo box, or DEFAULT_ITEM_HEIGHT when a check box is used.
 *
 * @return int
 */
public int getItemHeight() {
	// Check-box mode has no item height of its own, so the fixed value 15 is used.
	if (combo == null) {
		return CTableColumn.DEFAULT_ITEM_HEIGHT;
	}
	else {
		return combo.getItemHeight();
	}
}


/**
 * setEnabled
 */
public void setEnabled(boolean enabled) {
	if (combo != null) {
		combo.setEnabled(enabled);
	}
	else {
		label.setEnabled(enabled);
		check.setEnabled(enabled);
	}
	// The composite itself is enabled or disabled after its children.
	super.setEnabled(enabled);
}
}
