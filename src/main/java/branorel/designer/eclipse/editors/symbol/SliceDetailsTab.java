/*
 * Shows and edits one pie's offset for a single slice set of a slice series: a spinner holds the
 * offset, and a check box switches it to the default, which is stored as zero. setValues(series,
 * pie, slice) records which set and pie index to use, then reads that set's position vector and
 * loads both widgets. Edits write back into the same vector and raise SWT.Modify on this tab so a
 * parent can react. setValues must run before any widget event, because handleEvent and setValue
 * read sliceSeries and expect the vector to exist.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.pro.charts.multipie.NFSliceSeries;
import branorel.pro.charts.multipie.NFSliceSet;
import branorel.pro.common.NFVector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * Accepts information and permits viewing of a Slice offset.
 */
class SliceDetailsTab extends Composite implements Listener {
	// widgets
	protected Spinner slicePosSpinner;
	protected Button defaultSlicePos;

	// data fields
	protected NFSliceSeries sliceSeries;
	/**
	 * sliceNumber selects the slice set within sliceSeries; pieNumber selects the entry inside
	 * that set's position vector.
	 */
	protected int sliceNumber;
	protected int pieNumber;

	/**
	 * Constructor.
	 */
	public SliceDetailsTab(Composite parent, int style) {
		super(parent, style);
		GridLayout gLayout = new GridLayout(2, false);
		gLayout.marginWidth = 0;
		gLayout.marginHeight = 0;
		setLayout(gLayout);

		Label l = new Label(this, SWT.NONE);
		l.setText(DesignerResources.getString("PieDetailsTab.slicePosLabel"));

		Composite c = new Composite(this, SWT.NONE);
		gLayout = new GridLayout(2, false);
		gLayout.marginWidth = 0;
		gLayout.marginHeight = 0;
		c.setLayout(gLayout);

		slicePosSpinner = new Spinner(c, SWT.BORDER, false);
		slicePosSpinner.setAllowEmpty(false);
		slicePosSpinner.setMinimum(1);
		slicePosSpinner.setIncrement(1);
		slicePosSpinner.addListener(SWT.Modify, this);

		defaultSlicePos = new Button(c, SWT.CHECK);
		defaultSlicePos.setText(DesignerResources.getString("MultipleIndividual.useDefault"));
		defaultSlicePos.addListener(SWT.Selection, this);
	}

	/**
	 * Sets the values we want to view/edit
	 */
	public void setValues(NFSliceSeries values, int pieNumber, int sliceNumber) {
		this.sliceSeries = values;
		this.pieNumber = pieNumber;
		setSliceNumber(sliceNumber);
	}

	public void setSliceNumber(int number) {
		this.sliceNumber = number;
		setValues();
	}

	protected void setValues() {
		// A missing vector is created, and the vector is padded with zeros until pieNumber is a
		// valid index. For example, pieNumber 2 with a one-element vector adds two zeros, giving
		// size 3.
		NFSliceSet set = (NFSliceSet)sliceSeries.elementAt(sliceNumber);
		NFVector positions = set.getSlicePositions();
		if(positions == null) {
			positions = new NFVector();
			set.setSlicePositions(positions);
		}
		while(pieNumber >= positions.getSize()) {
			positions.addElement(new Double(0.0));
		}
		double value = ((Number)positions.elementAt(pieNumber)).doubleValue();

		// Zero means "use default", so the box is checked and the spinner disabled; any other
		// value enables the spinner.
		defaultSlicePos.setSelection(value == 0);
		slicePosSpinner.setEnabled(value != 0);
		slicePosSpinner.setValue(value);
	}

	/**
	 * Listens for events in the slice position spinner and the default check box.
	 */
	public void handleEvent(Event e) {
		if(e.widget == slicePosSpinner) {
			setValue(slicePosSpinner.getValue());
		} else if(e.widget == defaultSlicePos) {
			// Checking the box stores Integer 0. Unchecking it stores the spinner's value, or 10
			// in both the model and the spinner when the spinner text is empty.
			slicePosSpinner.setEnabled(!defaultSlicePos.getSelection());
			setValue(defaultSlicePos.getSelection() ? new Integer(0) : slicePosSpinner.getValue());
			if(!defaultSlicePos.getSelection() && slicePosSpinner.getText().length() == 0) {
				setValue(new Double(10));
				slicePosSpinner.setValue(10.0);
			}
		} else {
			return;
		}

		Event event = new Event();
		event.widget = this;
		notifyListeners(SWT.Modify, event);
	}

	/**
	 * A null value leaves the model unchanged. Otherwise the value replaces the entry at
	 * pieNumber, which setValues() has already made present.
	 */
	protected void setValue(Number value) {
		if(value != null) {
			NFSliceSet set = (NFSliceSet)sliceSeries.elementAt(sliceNumber);
			set.getSlicePositions().setElementAt(value, pieNumber);
		}
	}
}
