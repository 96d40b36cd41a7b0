/*
 * Edits the sorting options of a data editor state: which column to sort by, reverse order, and
 * whether to include the first and last rows. makePanel builds the widgets, initializeControls
 * copies the state into them, and handleEvent writes each user change back to the state and calls
 * notifyOfModify. The column combo always holds "None" at index 0 ahead of the column names, so
 * combo index equals sort column plus one, and -1 in the state means no sorting. Column name
 * changes arrive through a static DataColumnProperty listener, which is registered in the
 * constructor and removed again when the widget is disposed.
 */
package branorel.designer.eclipse.editors.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

/**
 * This group implements the UI as well as defines the implementation for the Data Sorting Group.
 */
public class SortGroup extends AbstractDataGroup implements Listener,PropertyChangeListener {	

	/**
	 * Read-only combo; index 0 is "None" and index i stands for column i-1.
	 */
	protected Label sortColLabel = null;
	protected Combo sortColumnCombo = null;

	/**
	 * Each label is enabled and disabled together with its check box, so both stay in step when
	 * sorting is off.
	 */
	protected Label reverseLabel = null;
	protected Button reverseCheck = null;
	protected Label firstRowLabel = null;
	protected Button firstRowCheck  = null;
	protected Label lastRowLabel = null;
	protected Button lastRowCheck = null;

	/**
	 * Constructor for SortGroup.
	 * @param parent The SWT parent composite
	 * @param style The SWT style bits
	 * @param nds The data editor state being edited
	 */
	public SortGroup(Composite parent, int style, DataEditorState nds ) {
		super(parent, style, nds);

		// The widgets must exist before the property listener is added, because propertyChange
		// fills sortColumnCombo.
		makePanel();
		DataColumnProperty.addDataColumnPropertyChangeListener(this);
		
		// Without this, the static listener list would keep calling into a disposed group and its
		// disposed combo.
		addDisposeListener(new DisposeListener() {
		   public void widgetDisposed(DisposeEvent event) {
			  DataColumnProperty.removeDataColumnPropertyChangeListener(SortGroup.this);
		   }
		});
	}
	
	protected void makePanel() {
		Composite inclGroup;
	
		GridData gd;
		
		GridLayout gl = new GridLayout();
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		setLayout(gl);
		
		// Put the group on a vertical toolbar
		Group sortGrp = new Group(this,SWT.NONE);
		sortGrp.setText(DesignerResources.getString("FunctionsPage.groups.datasorting.label"));
		gl = new GridLayout();
		gl.numColumns = 2;
		sortGrp.setLayout(gl);
		gd = new GridData(GridData.FILL_HORIZONTAL|GridData.VERTICAL_ALIGN_BEGINNING);
		sortGrp.setLayoutData(gd);
		
		// put the sort column selector on a two column table in the tool bar
		inclGroup = new Composite(sortGrp,SWT.NULL);
		gl = new GridLayout();
		gl.numColumns = 2;
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		inclGroup.setLayout(gl);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_CENTER|GridData.GRAB_HORIZONTAL|GridData.VERTICAL_ALIGN_BEGINNING);
		inclGroup.setLayoutData(gd);
		
		// 1. "Sort column label"
		sortColLabel = new Label(inclGroup,SWT.NULL);
		sortColLabel.setText(DesignerResources.getString("FunctionsPage.sortColLabel.label"));
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		sortColLabel.setLayoutData(gd);
	
		// 2. The combo list
		sortColumnCombo = new Combo(inclGroup,SWT.READ_ONLY);
		gd = new GridData(GridData.GRAB_HORIZONTAL|GridData.HORIZONTAL_ALIGN_FILL);
		sortColumnCombo.setLayoutData(gd);

		// 3. Reverse Label
		reverseLabel = new Label(inclGroup,SWT.NULL);
		reverseLabel.setText(DesignerResources.getString("FunctionsPage.reverseLabel.label"));
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		reverseLabel.setLayoutData(gd);
	
		// 4. Reverse check box
		reverseCheck = new Button(inclGroup,SWT.CHECK);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		reverseCheck.setLayoutData(gd);
	
		// Add a sub to this that has two additional buttons
		Composite sub1 = new Composite(sortGrp,SWT.NONE);
		gl = new GridLayout();
		gl.numColumns = 2;
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		sub1.setLayout(gl);
		gd = new GridData(GridData.FILL_HORIZONTAL|GridData.VERTICAL_ALIGN_BEGINNING);
		sub1.setLayoutData(gd);
	
		// Include above row
		firstRowLabel = new Label(sub1,SWT.NULL);
		firstRowLabel.setText(DesignerResources.getString("FunctionsPage.firstRowLabel.label"));
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		firstRowLabel.setLayoutData(gd);
	
		// check box
		firstRowCheck = new Button(sub1,SWT.CHECK);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		firstRowCheck.setLayoutData(gd);
	
		// Include below row
		lastRowLabel = new Label(sub1,SWT.NULL);
		lastRowLabel.setText(DesignerResources.getString("FunctionsPage.lastRowLabel.label"));	
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		lastRowLabel.setLayoutData(gd);
	
		lastRowCheck = new Button(sub1,SWT.CHECK);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		lastRowCheck.setLayoutData(gd);

		addListener(SWT.Dispose,this);
	}
	
	/**
	 * Only events whose property name matches this state's name rebuild the combo, so changes to
	 * other data sources are ignored. Listeners are detached first so that setItems and select do
	 * not reach handleEvent and write back into the state. The check boxes and their enablement
	 * are not touched here.
	 */
	public void propertyChange(PropertyChangeEvent prop) {
		if(prop.getPropertyName().equals(state.getName())) {
			removeListeners();
			String[] colNames = AbstractDataPage.getColumnNames(state,10);
			sortColumnCombo.setItems(colNames);
			// Inserting "None" at the front shifts every column up by one index.
			sortColumnCombo.add("None",0);
			if(state.getColumnToSort() > -1) {
				// A stored sort column of 2 selects combo index 3, the third column name.
				sortColumnCombo.select(state.getColumnToSort()+1);
			} else
				sortColumnCombo.select(0); 
			addListeners();
		}
	}
	
	/**
	 * Listeners are removed for the whole refresh so that loading values never counts as a user
	 * edit.
	 */
	protected void initializeControls() {
		removeListeners();
		String[] colNames = AbstractDataPage.getColumnNames(state,10);
		sortColumnCombo.setItems(colNames);
		sortColumnCombo.add("None",0);
		// Selecting "None" first leaves a valid selection when no sort column is stored; SWT
		// ignores an out-of-range index in the select that follows, so "None" stays selected.
		sortColumnCombo.select(0);
		if(state.getColumnToSort() > -1) {
			sortColumnCombo.select(state.getColumnToSort()+1);
		}
		reverseCheck.setSelection(state.getReverseOrder());
		
		firstRowCheck.setSelection(state.getIncludeFirstRow());
		lastRowCheck.setSelection(state.getIncludeLastRow());
		enableSortOptions();
		addListeners();
	}
	
	/**
	 * The three row options only apply when a real column is chosen, so they are disabled whenever
	 * "None" (index 0) is selected.
	 */
	private void enableSortOptions() {
		boolean enabled = (sortColumnCombo.getSelectionIndex() != 0);
		reverseLabel.setEnabled(enabled);
		reverseCheck.setEnabled(enabled);
		
		firstRowLabel.setEnabled(enabled);
		firstRowCheck.setEnabled(enabled);
		
		lastRowLabel.setEnabled(enabled);
		lastRowCheck.setEnabled(enabled);
	}
	
	public void refreshControls() {
		initializeControls();
	}
	
	protected void addListeners() {
		
		sortColumnCombo.addListener(SWT.Selection,this);
		reverseCheck.addListener(SWT.Selection,this);
		firstRowCheck.addListener(SWT.Selection,this);
		lastRowCheck.addListener(SWT.Selection,this);
	}
	
	protected void removeListeners() {
		
		sortColumnCombo.removeListener(SWT.Selection,this);
		reverseCheck.removeListener(SWT.Selection,this);
		firstRowCheck.removeListener(SWT.Selection,this);
		lastRowCheck.removeListener(SWT.Selection,this);
	}

	/**
	 * Events from any other widget fall through every branch, and nothing is written or notified
	 * for them.
	 */
	public void handleEvent(Event event) {
		Widget w = event.widget;
		
		if (w == sortColumnCombo) {
			// Subtracting one turns "None" (index 0) into -1 and combo index 3 into column 2, the
			// reverse of the mapping in initializeControls.
			state.setColumnToSort(sortColumnCombo.getSelectionIndex()-1);
			// Re-evaluated at once so the row options follow the new column choice.
			enableSortOptions();
			notifyOfModify(event);

		} else if(w == reverseCheck) {
			state.setReverseOrder(reverseCheck.getSelection());
			notifyOfModify(event);
      		
		}else  if(w == firstRowCheck) {
      		state.setIncludeFirstRow(firstRowCheck.getSelection());
			notifyOfModify(event);
      		
		}else if(w == lastRowCheck) {
			
      		state.setIncludeLastRow(lastRowCheck.getSelection());
			notifyOfModify(event);
    	}
	}
	
	/**
	 * This group sets no condition of its own for previewing.
	 */
	protected boolean canPreview() {
		return true;
	}
}
