/*
 * Hosts four dial editing groups in a two-column grid and passes their edits upward as one
 * modification. setValues gives the same dial to every group while this tab's listeners are
 * detached, so filling the groups does not come back as edits. When a group reports SWT.Modify on
 * its widget, handleEvent takes that group's dial as the current one and fires SWT.Modify from the
 * tab itself, so the editor can treat the whole tab as one control.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.pro.charts.dial.NFDial;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFVector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A tab for editing a dial
 */

public class DialTab extends SetTab
	implements Listener {

	private NFDial dial;

	private DialBasicGroup basicGroup;
	private DialScaleGroup scaleGroup;
	private DialTicsGroup ticsGroup;
	private DialBorderGroup borderGroup;

	public DialTab(Composite parent, int n, int c, ChartEditorState state) {

		super(parent, n, c, state);

		// Two columns place the four groups in a 2x2 grid in creation order: basic and scale on
		// the first row, tics and border on the second.
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		setLayout(gridLayout);

		basicGroup = new DialBasicGroup(this, state);
		scaleGroup = new DialScaleGroup(this, state);
		ticsGroup = new DialTicsGroup(this, state);
		borderGroup = new DialBorderGroup(this, state);

		basicGroup.initWidgets();
		basicGroup.getGroup().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		scaleGroup.initWidgets();
		// VERTICAL_ALIGN_BEGINNING keeps the right-hand groups at the top of their row when the
		// group to their left is taller.
		scaleGroup.getGroup().setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));
		ticsGroup.initWidgets();
		ticsGroup.getGroup().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		borderGroup.initWidgets();
		borderGroup.getGroup().setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));

		addListeners();
	}

	@Override
	public NFVector getSet() {

		return null;
	}

	protected void addListeners() {

		basicGroup.getGroup().addListener(SWT.Modify, this);
		scaleGroup.getGroup().addListener(SWT.Modify, this);
		ticsGroup.getGroup().addListener(SWT.Modify, this);
		borderGroup.getGroup().addListener(SWT.Modify, this);
	}

	protected void removeListeners() {

		basicGroup.getGroup().removeListener(SWT.Modify, this);
		scaleGroup.getGroup().removeListener(SWT.Modify, this);
		ticsGroup.getGroup().removeListener(SWT.Modify, this);
		borderGroup.getGroup().removeListener(SWT.Modify, this);
	}

	@Override
	public void setValues(NFGraph g, NFVector v) {
	}

	@Override
	public void setValues(NFGraph g, NFBaseClass element) {
		
		// Listeners are detached first so that groups updating their controls cannot run
		// handleEvent and fire a tab-level Modify.
		removeListeners();

		// The element must be an NFDial; any other type throws ClassCastException here.
		dial = (NFDial)element;
		basicGroup.setDial(dial);
		scaleGroup.setDial(dial);
		ticsGroup.setDial(dial);
		borderGroup.setDial(dial);

		addListeners();
	}	

	@Override
	public NFBaseClass getElement() {

		return dial;
	}

	@Override
	public void handleEvent(Event event) {

		// Events from any widget other than the four group widgets leave updated false and are not
		// forwarded.
		boolean updated = false;
		if (event.widget == basicGroup.getGroup()) {
			
			updated = true;
			dial = basicGroup.getDial();
		}
		else if (event.widget == scaleGroup.getGroup()) {
			
			updated = true;
			dial = scaleGroup.getDial();
		}
		else if (event.widget == ticsGroup.getGroup()) {
			
			updated = true;
			dial = ticsGroup.getDial();
		}
		else if (event.widget == borderGroup.getGroup()) {

			updated = true;
			dial = borderGroup.getDial();
		}

		if (updated) {
		
			Event changed = new Event();
			// The tab becomes the event source, so listeners see one widget whichever group
			// changed.
			changed.widget = this;
			notifyListeners(SWT.Modify, changed);
		}
	}	
}
