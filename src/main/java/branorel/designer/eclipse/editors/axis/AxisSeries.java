/*
 * Edits the axes on one side of a rectangular data chart and shows each axis of that side's series
 * in its own closable tab. setValues binds a chart and side, drops any existing tabs by rebuilding
 * the folder, and then setSeries creates one AxisTab per axis. The new-axis button appends a
 * default axis through addSet. The close listener removes an axis after confirmation and renumbers
 * the remaining tabs. The stack checkbox rewrites the layout direction of the side's main axis and
 * of every axis in its series. The tabs vector, the folder items and the series stay in the same
 * order, with tab index n matching series position n-1, and every handled edit is re-sent as
 * SWT.Modify from compositeGroup.
 */
package branorel.designer.eclipse.editors.axis;

import java.util.Vector;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.AxisProperty;
import branorel.pro.common.NFAxisRange;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFModalLabel;
import branorel.pro.common.NFVector;
import branorel.pro.common.rectangular.NFAxis;
import branorel.pro.common.rectangular.NFAxisSeries;
import branorel.pro.common.rectangular.NFDataChart;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabFolder2Listener;
import org.eclipse.swt.custom.CTabFolderEvent;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class AxisSeries extends ChartGroup implements Listener{
	
	private Button newAxisButton;
	private CTabFolder tabFolder;
	/**
	 * Null until setSeries or addSet first creates it; setValues sets it back to null when it
	 * disposes the folder, so its contents always belong to the current folder.
	 */
	private Vector tabs; // vector of AxisTab widgets
	/**
	 * A new instance is made each time createTabFolder runs; addListeners and removeListeners
	 * attach and detach whichever instance is current.
	 */
	private CTabFolder2Listener closeFolderListener;
	/**
	 * Assigned only in setValues; getAxis and getAxisSeries dereference it, so neither may run
	 * before setValues.
	 */
	NFDataChart chart;
	
	private Button stackButton;
	private Label stackLabel;
	
	/* There are four instances of this class, one for each Axis side
	 * (Bottom, Top, Left and Right) The side field indicates which axis
	 * this instance is for.
	 */
	private int side; // 0 right, 1 left, 2 top, 3 bottom

	int propertyChangeCount = 0;

	public AxisSeries(Composite parent, ChartEditorState ces, int side) {
		super(parent, ces);
		this.side = side;
	}
	@Override
	public void initWidgets() {
		// Builds a three-column top row (new-axis button, stack label, stack checkbox), then the
		// tab folder below it, and attaches listeners only once every widget exists.
		super.initWidgets(SWT.SHADOW_NONE);
		GridLayout gl = new GridLayout();
		gl.numColumns = 1;
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		compositeGroup.setLayout(gl);
		// Also gives the parent a one-column grid so that the FILL_BOTH layout data below lets the
		// group fill it.
		compositeGroup.getParent().setLayout(new GridLayout());
		compositeGroup.setLayoutData(new GridData(GridData.GRAB_VERTICAL|GridData.GRAB_HORIZONTAL|GridData.FILL_BOTH));
		
		Composite pageTop = new Composite(compositeGroup, SWT.NONE);
	    pageTop.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	    GridLayout layout = new GridLayout();
	    layout.numColumns = 3;
	    pageTop.setLayout(layout);
	    newAxisButton = new Button(pageTop, SWT.FLAT);
	    newAxisButton.setText(DesignerResources.getString("AxisDetails.newAxisButtonText"));
	    
	    stackLabel = new Label(pageTop, SWT.RIGHT);
	    stackLabel.setText(DesignerResources.getString("AxisDetails.stackAxisLabel"));
		stackButton = new Button(pageTop, SWT.CHECK);
		
		createTabFolder();
		
		addListeners();
	}
	/**
	 * Creates the folder and its close listener but does not attach that listener; addListeners
	 * does that, so callers must call addListeners afterwards, as setValues does.
	 */
	private void createTabFolder() {
	    tabFolder = new CTabFolder(compositeGroup, SWT.BORDER);
	    tabFolder.setLayoutData(new GridData(GridData.GRAB_VERTICAL|GridData.GRAB_HORIZONTAL|GridData.FILL_BOTH));
	    tabFolder.setSimple(false);
	    Display display = tabFolder.getDisplay();
	    Color selectColor = new Color(display, 128, 148, 178);
	    
	    // The selected tab gets a vertical gradient from white to the blue-grey color, spanning
	    // 100 percent of its height.
	    tabFolder.setSelectionBackground(new Color[] {display.getSystemColor(SWT.COLOR_WHITE),
	    		selectColor}, new int[] {100},  true);
	    tabFolder.setBorderVisible(true);
	    closeFolderListener = makeCloseFolderAdapter();
	}
	
	/**
	 * Paired with removeListeners; setValues removes the listeners before rebuilding and adds them
	 * back at the end, so each listener is registered once, including the close listener on a
	 * freshly created folder.
	 */
	protected void addListeners() {
		newAxisButton.addListener(SWT.Selection, this);
		tabFolder.addCTabFolder2Listener(closeFolderListener);
		stackButton.addListener(SWT.Selection, this);
	}
	protected void removeListeners() {
		newAxisButton.removeListener(SWT.Selection, this);
		tabFolder.removeCTabFolder2Listener(closeFolderListener);
		stackButton.removeListener(SWT.Selection, this);
	}
	
	/**
	 * Protected factory, so a subclass can supply a different tab type for both setSeries and
	 * addSet.
	 */
	protected AxisTab makeTab(CTabFolder folder, int index, ChartEditorState ces) {
		return new AxisTab(folder, index, ces);
	}
	
	/**
	 * Supplies the first word of every tab title; the close listener reads the axis number after
	 * the first space, so the name is expected to hold no space of its own.
	 */
	private String sideName() {
		String name = "";
		switch(side) {
		case 0:
			name = DesignerResources.getString("AxisDetails.side.right");
			break;
		case 1:
			name = DesignerResources.getString("AxisDetails.side.left");
			break;
		case 2:
			name = DesignerResources.getString("AxisDetails.side.top");
			break;
		case 3:
			name = DesignerResources.getString("AxisDetails.side.bottom");
			break;
		}
		return name;
	}
	/**
	 * Creates tabs only for series positions past the folder's current item count. For example,
	 * with 0 items and 3 axes it adds the tabs "Right 1" to "Right 3" with indexes 1 to 3. A null
	 * or empty series returns before tabs is created.
	 */
	public void setSeries( ) {
		NFAxisSeries axes = getAxisSeries();
		if (axes == null || axes.size() < 1) {
			return;
		}
		if (tabs == null) {
			tabs = new Vector();
		}
		for (int i = tabFolder.getItemCount(); i < axes.size(); i++) {
			CTabItem tab = new CTabItem(tabFolder, SWT.BORDER | SWT.CLOSE);
			String label = sideName() + " " + (i+1);
			tab.setText(label);
			tab.setToolTipText(label);
			AxisTab set = makeTab(tabFolder, i+1, ces);
			set.setValues((NFAxis) axes.elementAt(i));
			tab.setControl(set);
			// Inserting at i keeps the vector position equal to the series position that
			// handleEvent writes back to.
			tabs.add(i, set);
			set.addListener(SWT.Modify, this);
		}
		tabFolder.setSelection(0);
		tabFolder.layout(true);
		updateMultipleAxisState();
	}
	/**
	 * Divides in integers before rounding, so the result is truncated: a getSize of 2 gives 100/3
	 * = 33, and a null series gives 100.
	 */
	private int computeAxisSize() {
		if (getAxisSeries() == null) return 100;
		return Math.round(100 / (getAxisSeries().getSize() + 1));
	}
	/**
	 * With exactly one axis, it forces a gap of 5 and a size of 100/(getSize()+1), which is 50 if
	 * getSize reports 1. Then it enables the tabs' stacked-axis groups and the stack controls only
	 * when there is more than one axis.
	 */
	private void updateMultipleAxisState() {
		if (getAxisSeries() != null && getAxisSeries().size() == 1) {
			NFAxis axis = (NFAxis) getAxisSeries().elementAt(0);
			axis.setGap(5);
			axis.setSize(computeAxisSize());
		}
			
		boolean isMultiAxis = getAxisSeries() != null && getAxisSeries().size() > 1;
		for (int i = 0; i < tabs.size(); i++) {
			((AxisTab) tabs.elementAt(i)).setMultipleAxisEnabled(isMultiAxis);
		}
		
		stackButton.setEnabled(isMultiAxis);
		stackLabel.setEnabled(isMultiAxis);
	}
	/**
	 * Appends the axis to allAxes before building its tab, so the new tab's number, tabs.size()+1,
	 * lines up with the axis's series position. With 2 tabs already present, the new tab is titled
	 * with 3 and folder item 2 is selected.
	 */
	public void addSet(NFAxis dummyAxis, NFVector allAxes, CTabFolder tabFolder) {
		allAxes.addElement(dummyAxis);
		CTabItem tab = new CTabItem(tabFolder, SWT.BORDER | SWT.CLOSE);
		if (tabs == null) {
			tabs = new Vector();
		}
		AxisTab set = makeTab(tabFolder, tabs.size() + 1, ces);
		set.setValues(dummyAxis);
		set.addListener(SWT.Modify, this);
		tab.setControl(set);
		// Dispose events from the item also reach handleEvent, which returns without action for
		// widgets it does not recognise.
		tab.addListener(SWT.Dispose, this);
		tabs.add(set);
		tabFolder.getParent().layout();
		String label = sideName() + " " + tabs.size();
		tab.setText(label);
		tab.setToolTipText(label);
		tabFolder.setSelection(tabs.size() - 1);
		updateMultipleAxisState();
	}
	/**
	 * Creates the listener that asks before an axis tab is closed
	 * and removes the axis from the series.
	 */
	public CTabFolder2Listener makeCloseFolderAdapter() {
		return new CTabFolder2Listener() {
			public void close(CTabFolderEvent e) {
				// Refuses to close the last remaining axis; doit=false vetoes the close and keeps
				// the tab.
				if (getAxisSeries().getSize() == 1) {
					MessageDialog.openWarning(parentGroup.getShell(), 
							DesignerResources.getString("AxisSeries.cannotdelete.title"),
							DesignerResources.getString("AxisSeries.cannotdelete.message"));
					e.doit = false;
					return;
				}
				// Takes the position from the tab title rather than from the AxisTab index: "Right
				// 3" yields 3, so tabs and series element 2 are removed.
				String tabText = ((CTabItem) e.item).getText();
				int n = tabText.indexOf(" ");
				int number = Integer.parseInt(tabText.substring(n+1));
				boolean delete = 
					MessageDialog.openQuestion(parentGroup.getShell(), "Delete Axis", 
							"Delete " + sideName() + " " + number + "?");
				if (delete) {
					tabs.removeElementAt(number-1);
					getAxisSeries().removeElementAt(number-1);
					// The closing item is still among the folder items while this callback runs,
					// so folder position number-1 is skipped and the others are renumbered from 1.
					// Closing 2 of 3 turns the title "Right 3" into "Right 2" and sets that tab's
					// index to 2.
					CTabItem [] items = ((CTabItem) e.item).getParent().getItems();
					int m = 1;
					for (int i = 0; i < items.length; i++) {
						if ((i+1) != number) {
							items[i].setText(sideName() + " " + m);
							((AxisTab) items[i].getControl()).setIndex(m);
							m++;
						}
					}	
					updateMultipleAxisState();
					writeGraph();
					firePropertyChange();
					// Setting doit=true lets the folder dispose the item after the model has
					// already been updated.
					e.doit = true;
				} else {
					e.doit = false;
				}
			}
			public void maximize(CTabFolderEvent e) {};
			public void minimize(CTabFolderEvent e) {};
			public void restore(CTabFolderEvent e) {};
			public void showList(CTabFolderEvent e) {};
		};
	}
	private void firePropertyChange() {
		// old and new values are a running counter so every change differs
		String oldValue = propertyChangeCount + "";
		propertyChangeCount++;
		String newValue = propertyChangeCount + "";
		AxisProperty.fireAxisPropertyChangeListener(AxisSeries.this, "axisprops", oldValue, newValue);
	}
	/**
	 * Starts from the side's main axis but returns the first series element instead whenever the
	 * series is non-empty; an unknown side returns null.
	 */
	public NFAxis getAxis() {
		NFAxis a = null;
		NFAxisSeries axes = null;
		switch (side) {
		case 0:
			a = chart.getRightAxis();
			axes = chart.getRightAxisSeries();
			break;
		case 1:
			a = chart.getLeftAxis();
			axes = chart.getLeftAxisSeries();
			break;
		case 2:
			a = chart.getTopAxis();
			axes = chart.getTopAxisSeries();
			break;
		case 3:
			a = chart.getBottomAxis();
			axes = chart.getBottomAxisSeries();
			break;
		}
		if (axes != null && axes.size() > 0) {
			a = (NFAxis) axes.elementAt(0);
		}
		return a;
	}
	/**
	 * Disposes the whole folder when tabs exist, so that setSeries starts from zero items and
	 * rebuilds every tab for the new chart and side.
	 */
	public void setValues(NFGraph data, int side) {
		super.setValues(data);
		removeListeners();
		this.side = side;
		if (tabs != null && tabs.size() > 0) {
			tabs = null;
			tabFolder.dispose();
			createTabFolder();
		}
		this.chart = (NFDataChart) data;
		setSeries();
		
		NFAxis axis = getAxis();
		// The checkbox is cleared only for an OUTWARD axis; a null axis or any other direction
		// leaves it checked.
		if (axis != null && axis.getLayoutDirection() == NFAxis.OUTWARD) {
			stackButton.setSelection(false);
		} else {
			stackButton.setSelection(true);
		}
		tabFolder.getParent().layout(true);
		addListeners();
	}
	/**
	 * Reading the series can change the chart. An empty series is seeded with the side's main axis
	 * when that axis has a tic label whose state is on. An empty series whose tic label is off
	 * stays empty, and setSeries then builds no tabs.
	 */
	public NFAxisSeries getAxisSeries() {
		NFAxisSeries axes = null;
		switch (side) {
		case 0:
			axes = chart.getRightAxisSeries();
			break;
		case 1:
			axes = chart.getLeftAxisSeries();
			break;
		case 2:
			axes = chart.getTopAxisSeries();
			break;
		case 3:
			axes = chart.getBottomAxisSeries();
			break;
		}
		if (axes != null && axes.size() == 0) {
			// copy the original axis to the series
			NFAxis axis = getAxis();
			if (axis.getTicLabel() != null && axis.getTicLabel().getState()) {
				// state is ON
				axes.addElement(axis);
			}
		}
		return axes;
	}
	/**
	 * Changes each axis in place and returns the same series; setElementAt stores back the same
	 * object.
	 */
	private NFAxisSeries applyLayoutDirection(NFAxisSeries series, int layout) {
		for (int i = 0; i < series.size(); i++) {
			NFAxis axis = (NFAxis) series.elementAt(i);
			axis.setLayoutDirection(layout);
			series.setElementAt(axis, i);
		}
		return series;
	}
	@Override
	public void handleEvent(Event e) {
		// A tab's edited axis replaces the series element at its one-based index minus one.
		if (e.widget instanceof AxisTab) {
			AxisTab tab = (AxisTab) e.widget;
			getAxisSeries().setElementAt(tab.getAxis(), tab.getIndex()-1);
		} else if (e.widget == newAxisButton) {
			NFAxis dummyAxis = new NFAxis();
			dummyAxis.setGap(5);
			// The size is computed before addSet appends the axis, so it uses the count before the
			// addition: if getSize reports 1, the new axis gets 50.
			dummyAxis.setSize(computeAxisSize());
			NFModalLabel l = new NFModalLabel();
			Util.setStyleClass(l, "$DEFAULT_STYLE", true, getStylePath());
			Util.setStyleData(l, "ON", true, getStylePath());
			dummyAxis.setTicLabel(l);
			NFAxisRange r = new NFAxisRange();
			dummyAxis.setScale(r);
			
			addSet(dummyAxis, getAxisSeries(), tabFolder);
			firePropertyChange();
		} else if (e.widget == stackButton) {
			// Checked means NORMAL_LAYOUT and unchecked means OUTWARD; the direction is applied to
			// the side's main axis and to every axis in its series.
			int layoutDirection = NFAxis.NORMAL_LAYOUT;
			if (!stackButton.getSelection()) {
				layoutDirection = NFAxis.OUTWARD;
			}
			switch(side) {
			case 0:
				NFAxis rightAxis = chart.getRightAxis();
				rightAxis.setLayoutDirection(layoutDirection);
				chart.setRightAxis(rightAxis);
				NFAxisSeries rightAxes = applyLayoutDirection(chart.getRightAxisSeries(), layoutDirection);
				chart.setRightAxisSeries(rightAxes);
				break;
			case 1:
				NFAxis leftAxis = chart.getLeftAxis();
				leftAxis.setLayoutDirection(layoutDirection);
				chart.setLeftAxis(leftAxis);
				NFAxisSeries leftAxes = applyLayoutDirection(chart.getLeftAxisSeries(), layoutDirection);
				chart.setLeftAxisSeries(leftAxes);
				break;
			case 2:
				NFAxis topAxis = chart.getTopAxis();
				topAxis.setLayoutDirection(layoutDirection);
				chart.setTopAxis(topAxis);
				NFAxisSeries topAxes = applyLayoutDirection(chart.getTopAxisSeries(), layoutDirection);
				chart.setTopAxisSeries(topAxes);
				break;
			case 3:
				NFAxis bottomAxis = chart.getBottomAxis();
				bottomAxis.setLayoutDirection(layoutDirection);
				chart.setBottomAxis(bottomAxis);
				NFAxisSeries bottomAxes = applyLayoutDirection(chart.getBottomAxisSeries(), layoutDirection);
				chart.setBottomAxisSeries(bottomAxes);
				break;
			}
		} else {
			return;
		}
		// Only the three handled sources get here; the edit is re-sent as a Modify event with
		// compositeGroup as the widget for outer listeners.
		Event modifyEvent = new Event();
		modifyEvent.widget = compositeGroup;
		compositeGroup.notifyListeners(SWT.Modify, modifyEvent);
	}
}
