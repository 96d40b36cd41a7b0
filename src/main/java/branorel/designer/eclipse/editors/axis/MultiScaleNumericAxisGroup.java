/*
 * Edits an axis's numeric scale sets with four spinners (min, max, step, percent),
 * add/modify/delete buttons and a table that lists every set. setLabel holds "Set" plus the
 * one-based number of the set being edited, and getSetIndex parses that number back, so modify and
 * delete act on whichever set the label names. Clicking a table cell copies that row's set into
 * the spinners and the label. setAxis loads the first set and fills the table with the listeners
 * detached. After add, modify or a confirmed delete, the group re-fires Modify to its own
 * listeners.
 */
package branorel.designer.eclipse.editors.axis;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.pro.common.NFModalLabel;
import branorel.pro.common.NFVector;
import branorel.pro.common.rectangular.NFAxis;
import branorel.pro.common.rectangular.NFScaleSetAxisRange;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableCursor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class MultiScaleNumericAxisGroup extends ChartGroup implements Listener {

	private Spinner minSpinner;
	private Spinner maxSpinner;
	private Spinner stepSpinner;
	private Spinner percentSpinner;
	/**
	 * After any fill or cursor selection, the text is "Set" followed by a one-based number;
	 * getSetIndex strips the first three characters to read it.
	 */
	private Label setLabel;
	private Button addButton;
	private Button modifyButton;
	private Button deleteButton;
	private Table scaleTable;
	private TableCursor tableCursor;

	/**
	 * Axis whose scale-set vector is edited in place; null until setAxis is called.
	 */
	private NFAxis axis;

	public MultiScaleNumericAxisGroup(Composite parent, ChartEditorState state) {
		super(parent, state);
	}

	public void initWidgets() {
		super.initWidgets(DesignerResources
				.getString("AxisDetails.scaleSetsNumericText"));

		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		group.setLayout(layout);
		GridData gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
		group.setLayoutData(gd);

		Composite butComp = new Composite(group, SWT.NONE);
		GridLayout butCompLayout = new GridLayout();
		butCompLayout.numColumns = 3;
		butComp.setLayout(butCompLayout);
		GridData butCompGd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
		butComp.setLayoutData(butCompGd);

		addButton = new Button(butComp, SWT.PUSH);
		addButton.setText(DesignerResources
				.getString("AxisDetails.addButtonText"));
		modifyButton = new Button(butComp, SWT.PUSH);
		modifyButton.setText(DesignerResources
				.getString("AxisDetails.modifyButtonText"));
		deleteButton = new Button(butComp, SWT.PUSH);
		deleteButton.setText(DesignerResources
				.getString("AxisDetails.deleteButtonText"));

		Composite gComp = new Composite(group, SWT.NONE);
		GridLayout gCompLayout = new GridLayout();
		gCompLayout.numColumns = 5;
		gComp.setLayout(gCompLayout);
		GridData gCompGd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
		gComp.setLayoutData(gCompGd);

		Label l = new Label(gComp, SWT.RIGHT);
		l.setText(DesignerResources.getString("AxisDetails.scaleSetLabel"));

		Label minLabel = new Label(gComp, SWT.RIGHT);
		minLabel.setText(DesignerResources.getString("AxisDetails.scaleMinLabel"));

		Label maxLabel = new Label(gComp, SWT.RIGHT);
		maxLabel.setText(DesignerResources.getString("AxisDetails.scaleMaxLabel"));

		Label stepLabel = new Label(gComp, SWT.RIGHT);
		stepLabel.setText(DesignerResources.getString("AxisDetails.scaleStepLabel"));

		Label percentLabel = new Label(gComp, SWT.RIGHT);
		percentLabel
				.setText(DesignerResources
						.getString("AxisDetails.scalePercentLabelSet"));

		setLabel = new Label(gComp, SWT.RIGHT);
		// The label starts at set 1 before any axis is loaded; fillTable and the handlers later
		// overwrite it with the literal "Set" form.
		setLabel.setText(DesignerResources.getString("AxisDetails.setLabel")
				+ "1");

		minSpinner = new Spinner(gComp, SWT.BORDER, 34);
		minSpinner.setAllowNegative(true);
		minSpinner.setLabel(minLabel);
		minSpinner.setTextDelay(1000);

		maxSpinner = new Spinner(gComp, SWT.BORDER, 34);
		maxSpinner.setAllowNegative(true);
		maxSpinner.setLabel(maxLabel);
		maxSpinner.setTextDelay(1000);

		stepSpinner = new Spinner(gComp, SWT.BORDER, 34);
		// Step and percent may not be negative, while min and max may.
		stepSpinner.setAllowNegative(false);
		stepSpinner.setLabel(stepLabel);
		stepSpinner.setTextDelay(1000);

		percentSpinner = new Spinner(gComp, SWT.BORDER, 26);
		percentSpinner.setAllowNegative(false);
		// The percent bounds and increment come from resource strings parsed as integers, so a
		// non-numeric value throws NumberFormatException during widget setup.
		Integer minValue = new Integer(DesignerResources
				.getString("AxisDetails.percentMin"));
		Integer maxValue = new Integer(DesignerResources
				.getString("AxisDetails.percentMax"));
		percentSpinner.setIncrement(Integer.parseInt(DesignerResources
				.getString("AxisDetails.percentIncrement")));
		percentSpinner.setMinimum(minValue);
		percentSpinner.setMaximum(maxValue);
		percentSpinner.setLabel(percentLabel);
		percentSpinner.setTextDelay(1000);

		scaleTable = new Table(group, SWT.BORDER | SWT.FULL_SELECTION);
		scaleTable.setLinesVisible(true);
		scaleTable.setHeaderVisible(true);
		scaleTable.getHorizontalBar().setVisible(false);
		scaleTable.getVerticalBar().setVisible(true);

		TableColumn col = new TableColumn(scaleTable, SWT.LEFT);
		col.setResizable(true);
		col
				.setText(DesignerResources
						.getString("AxisDetails.scaleSetLabel"));
		col.setWidth(50);

		col = new TableColumn(scaleTable, SWT.LEFT);
		col.setResizable(true);
		col.setText(DesignerResources.getString("AxisDetails.scaleMinLabel"));
		col.setWidth(70);

		col = new TableColumn(scaleTable, SWT.LEFT);
		col.setResizable(true);
		col.setText(DesignerResources.getString("AxisDetails.scaleMaxLabel"));
		col.setWidth(70);

		col = new TableColumn(scaleTable, SWT.LEFT);
		col.setResizable(true);
		col.setText(DesignerResources.getString("AxisDetails.scaleStepLabel"));
		col.setWidth(70);

		col = new TableColumn(scaleTable, SWT.LEFT);
		col.setResizable(true);
		col.setWidth(70);
		col.setText(DesignerResources
				.getString("AxisDetails.scalePercentLabelSet"));

		// The cursor's Selection events are what load the clicked row into the spinners.
		tableCursor = new TableCursor(scaleTable, SWT.NONE);
		scaleTable.setSelection(0);
		scaleTable.setTopIndex(0);

		addListeners();
	}

	/**
	 * Spinner Modify events reach handleEvent but match none of its branches, so editing a spinner
	 * alone changes nothing until a button is pressed.
	 */
	protected void addListeners() {
		minSpinner.addListener(SWT.Modify, this);
		maxSpinner.addListener(SWT.Modify, this);
		stepSpinner.addListener(SWT.Modify, this);
		percentSpinner.addListener(SWT.Modify, this);
		tableCursor.addListener(SWT.Selection, this);

		addButton.addListener(SWT.Selection, this);
		modifyButton.addListener(SWT.Selection, this);
		deleteButton.addListener(SWT.Selection, this);

	}

	/**
	 * Mirrors addListeners exactly, so that setAxis can detach every listener and then reattach
	 * them.
	 */
	protected void removeListeners() {
		minSpinner.removeListener(SWT.Modify, this);
		maxSpinner.removeListener(SWT.Modify, this);
		stepSpinner.removeListener(SWT.Modify, this);
		percentSpinner.removeListener(SWT.Modify, this);
		tableCursor.removeListener(SWT.Selection, this);

		addButton.removeListener(SWT.Selection, this);
		modifyButton.removeListener(SWT.Selection, this);
		deleteButton.removeListener(SWT.Selection, this);
	}

	public NFAxis getAxis() {
		return axis;
	}

	/**
	 * Rebuilds every row from scaleSets, then points the label and the cursor at the zero-based
	 * row index. For example, index 2 gives the label "Set3" and puts the cursor on row 2, column
	 * 0.
	 */
	private void fillTable(NFVector scaleSets, int index) {
		int j;
		// Rows are removed from the end; the break stops the loop as soon as the table is empty.
		for (j = scaleTable.getItemCount() - 1; j >= 0; j--) {
			scaleTable.remove(j);
			if ((scaleTable.getItemCount()) == 0)
				break;
		}
		NFScaleSetAxisRange aScaleSet;
		int aSize = scaleSets.size();
		TableItem[] items = new TableItem[aSize];
		int aSelect = index + 1;

		for (int i = 0; i < aSize; i++) {
			items[i] = new TableItem(scaleTable, SWT.NONE);
			aScaleSet = (NFScaleSetAxisRange) scaleSets.elementAt(i);
			// Row names are one-based, matching the label format that getSetIndex reads.
			items[i].setText(0, "Set" + Integer.toString(i + 1));
			items[i].setText(1, Double.toString(aScaleSet.getMin()));
			items[i].setText(2, Double.toString(aScaleSet.getMax()));
			items[i].setText(3, Double.toString(aScaleSet.getStep()));
			items[i].setText(4, Double.toString(aScaleSet.getPercent()));
		}
		setLabel.setText("Set" + aSelect);
		tableCursor.setSelection(index, 0);
		scaleTable.layout();
	}

	public void setAxis(NFAxis axis) {

		// Listeners are detached so that the spinner and table updates below do not feed back into
		// handleEvent.
		removeListeners();
		this.axis = axis;
		NFModalLabel ticLabel = axis.getTicLabel();
		// Enablement follows the tic label: a missing label or one whose state is off disables
		// every control.
		if (ticLabel == null)
			setEnabling(false);
		else if (ticLabel.getState() == true)
			setEnabling(true);
		else if (ticLabel.getState() == false) {
			setEnabling(false);
		}

		// With a null or empty vector, the spinners and the table keep whatever they showed for
		// the previous axis.
		NFVector scaleSets = axis.getScaleSets();
		if (scaleSets != null) {
			if (scaleSets.size() > 0) {
				NFScaleSetAxisRange aScaleSet;
				aScaleSet = (NFScaleSetAxisRange) scaleSets.elementAt(0);
				try {
					// Values are cast to int for the spinners, so 2.5 shows as 2, while the table
					// shows the full double.
					minSpinner.setValue((int) aScaleSet.getMin(), false);
					maxSpinner.setValue((int) aScaleSet.getMax(), false);
					stepSpinner.setValue((int) aScaleSet.getStep(), false);
					percentSpinner
							.setValue((int) aScaleSet.getPercent(), false);
					fillTable(scaleSets, 0);
				}
				catch (ClassCastException e) {
					// The table is still filled if setting the spinners raises a
					// ClassCastException.
					fillTable(scaleSets, 0);
				}
			}
		}

		addListeners();
	}

	/**
	 * For example, the label "Set12" yields 12. Text after the first three characters that is not
	 * an integer throws NumberFormatException, which handleEvent's catch absorbs.
	 */
	private int getSetIndex() {
		return Integer.parseInt((setLabel.getText()).substring(3));

	}

	public void handleEvent(Event event) {
		try {
			boolean changed = false;

			if (event.widget == addButton) {
				// Appends a new set built from the current spinner values; the table is then
				// refilled with the new last row selected.
				axis.addScaleSet(minSpinner.getValue().doubleValue(),
						maxSpinner.getValue().doubleValue(), stepSpinner
								.getValue().doubleValue(), percentSpinner
								.getValue().doubleValue());
				fillTable(axis.getScaleSets(), axis.getScaleSets().size() - 1);
				setLabel.setText("Set" + axis.getScaleSets().size());
				changed = true;
			}

			else if (event.widget == modifyButton) {
				// The label number is one-based and the vector index zero-based, so "Set3"
				// modifies element 2.
				int modIndex = getSetIndex() - 1;
				NFVector modSets = axis.getScaleSets();
				// A new object replaces the element rather than the existing set being edited in
				// place.
				NFScaleSetAxisRange modSet = new NFScaleSetAxisRange(
						minSpinner.getValue().doubleValue(), maxSpinner
								.getValue().doubleValue(), stepSpinner
								.getValue().doubleValue(), percentSpinner
								.getValue().doubleValue());
				modSets.setElementAt(modSet, modIndex);
				axis.setScaleSets(modSets);
				fillTable(modSets, modIndex);
				changed = true;
			}

			else if (event.widget == deleteButton) {
				int delIndex = getSetIndex() - 1;
				NFVector delSets = axis.getScaleSets();
				// The last remaining set cannot be deleted: the user is only told so, and changed
				// stays false.
				if (delSets.size() == 1)
					MessageDialog
							.openInformation(
									parentGroup.getShell(),
									DesignerResources
											.getString("AxisDetails.deleteScaleElement.title"),
									DesignerResources
											.getString("AxisDetails.deleteLastScaleElement.message"));
				else {
					if (MessageDialog
							.openQuestion(parentGroup.getShell(),
									DesignerResources
											.getString("AxisDetails.deleteScaleElement.title"),
									DesignerResources
											.getString("AxisDetails.deleteScaleElement.message")
											+ getSetIndex() + "?")) {
						// Deletion happens only after the user confirms the question dialog.
						delSets.removeElementAt(delIndex);
						axis.setScaleSets(delSets);
						changed = true;
						// Selection moves to the preceding set, or stays at index 0 when the first
						// set was deleted. For example, deleting Set3 of four selects Set2 (index
						// 1); deleting Set1 selects the set that becomes the new Set1.
						delIndex = (delIndex > 0) ? delIndex - 1 : delIndex;
						NFScaleSetAxisRange aScaleSet = (NFScaleSetAxisRange) delSets
								.elementAt(delIndex);
						fillTable(delSets, delIndex);
						// After a deletion, the spinners are reloaded from the newly selected set
						// so that a following modify targets what is shown.
						minSpinner.setValue((int) aScaleSet.getMin(), false);
						maxSpinner.setValue((int) aScaleSet.getMax(), false);
						stepSpinner.setValue((int) aScaleSet.getStep(), false);
						percentSpinner.setValue((int) aScaleSet.getPercent(),
								false);
						setLabel.setText("Set" + (delIndex + 1));
					}
				}
			}

			else if (event.widget == tableCursor) {
				NFScaleSetAxisRange aScaleSet;
				// When the cursor has no row the index is -1, which the next line clamps to 0 so
				// that the first set is shown.
				int aSelectionIndex = (tableCursor.getRow() == null) ? -1
						: scaleTable.indexOf(tableCursor.getRow());

				aSelectionIndex = (aSelectionIndex < 0) ? 0 : aSelectionIndex;
				aScaleSet = (NFScaleSetAxisRange) axis.getScaleSets()
						.elementAt(aSelectionIndex);
				minSpinner.setValue((int) aScaleSet.getMin(), false);
				maxSpinner.setValue((int) aScaleSet.getMax(), false);
				stepSpinner.setValue((int) aScaleSet.getStep(), false);
				percentSpinner.setValue((int) aScaleSet.getPercent(), false);
				setLabel.setText("Set" + Integer.toString(aSelectionIndex + 1));
				scaleTable.layout();
			}

			// Only add, modify and a confirmed delete set changed; cursor moves and spinner edits
			// do not notify outer listeners.
			if (changed == true) {
				Event e = new Event();
				e.widget = group;
				group.notifyListeners(SWT.Modify, e);
			}

		}

		catch (Exception e) {
			// Any failure, such as a missing axis or a label that cannot be parsed, is printed and
			// the event is otherwise dropped.
			e.printStackTrace();
		}
	}

	/**
	 * Every input widget, button and the table follow the same flag; the set label is left as it
	 * is.
	 */
	public void setEnabling(boolean anEnabling) {
		minSpinner.setEnabled(anEnabling);
		maxSpinner.setEnabled(anEnabling);
		stepSpinner.setEnabled(anEnabling);
		percentSpinner.setEnabled(anEnabling);
		addButton.setEnabled(anEnabling);
		modifyButton.setEnabled(anEnabling);
		deleteButton.setEnabled(anEnabling);
		scaleTable.setEnabled(anEnabling);
		tableCursor.setEnabled(anEnabling);
	}
}
