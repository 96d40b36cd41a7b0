package branorel.designer.eclipse.editors;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import branorel.databean.NFStyleBean;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.pro.charts.pie.NFPiechart;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFLine;
import branorel.pro.common.NFVector;

import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;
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

/**
 * Editor panel for pie slices.
 */
public class PieSliceGroup
	extends ChartGroup
	implements Listener, CTabFolder2Listener
{
	private StyleCombo sliceBorderCombo;
	private Spinner angleSpinner;
	private NFPiechart pieChart;
	protected Button addSlice;
	protected CTabFolder folder;
	protected Vector tabs;
	
	
	/**
	 * Constructor PieSliceGroup
	 *
	 * @param parentComposite		The parent Composite.
	 *
	 * @param state		The chart editor state.
	 */
	public PieSliceGroup(Composite parentComposite,
							   ChartEditorState state)
	{
		super(parentComposite, state);
	}
		
	/**
	 * Initialize all widgets that will have data placed into them.
	 */
	public void initWidgets() {
		// First initialize the data.
		super.initWidgets(DesignerResources.getString("PieSymbols.pieSliceGroupLabel"));  //$NON-NLS-1$
		super.group.setLayout(new GridLayout(1, false));
		
		Composite leftPanel = new Composite(super.group, SWT.NONE);
		leftPanel.setLayout(new GridLayout(2, false));
		
		// Slice border style
		Label sliceBorderLabel = new Label(leftPanel, SWT.RIGHT);
		sliceBorderLabel.setText(DesignerResources.getString("PieSymbols.sliceBorderLabel"));  //$NON-NLS-1$
		sliceBorderCombo = new StyleCombo(leftPanel, SWT.DROP_DOWN|SWT.READ_ONLY , StyleCombo.LINE, getProjectName(), getStylePath(), null, getCurrentFile());
		sliceBorderCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Label angleLabel = new Label(leftPanel, SWT.RIGHT);
		angleLabel.setText(DesignerResources.getString("PieSymbols.angleLabel"));  //$NON-NLS-1$
		angleSpinner = new Spinner(leftPanel, SWT.BORDER, 12);
		angleSpinner.setAllowNegative(false);
		angleSpinner.setMaximum(new Integer(360));
		angleSpinner.setMinimum(new Integer(0));
		angleSpinner.setIncrement((double)2);
		angleSpinner.setLabel(angleLabel);
		GridData angleSpinnerGridData = new GridData();
		angleSpinnerGridData.widthHint=60;
		angleSpinner.setLayoutData(angleSpinnerGridData);
		
		addSlice = new Button(super.group, SWT.FLAT);
		addSlice.setText(DesignerResources.getString("MultipleIndividual.addSlice"));  //$NON-NLS-1$

		// Now set a new Composite for some tabs to be placed in.		
		Composite blankPanel = new Composite(super.group,SWT.NONE);
		blankPanel.setLayout(new GridLayout());
		blankPanel.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		folder = new CTabFolder(blankPanel, SWT.BORDER);
		folder.marginWidth = 10;
		folder.marginHeight = 10;
		folder.setLayoutData(new GridData(GridData.FILL_BOTH));
		folder.setSimple (false);

		Display display = folder.getDisplay();
		folder.setSelectionBackground(new Color [] {display.getSystemColor(SWT.COLOR_WHITE), new Color(display, 128, 148, 178)}, new int[] {100}, true);

		folder.setBorderVisible(true);
		
		if (tabs == null) {
			tabs = new Vector();
		}
		
	}
	
	//--------------------------------
	// ---- EVENT HANDLING SECTION ----
	//--------------------------------	
	/**
	 * This method will add the listeners to notify this class when various events occur.
	 */
	protected void addListeners() {
		sliceBorderCombo.addListener(SWT.Modify, this);
		angleSpinner.addListener(SWT.Modify, this);
		addSlice.addListener(SWT.Selection, this);
		folder.addCTabFolder2Listener(this);
	}
	
	/**
	 * This method will remove the listeners that notify this
	 * class when various events occur.
	 */
	protected void removeListeners() {
		sliceBorderCombo.removeListener(SWT.Modify, this);
		angleSpinner.removeListener(SWT.Modify, this);
		addSlice.removeListener(SWT.Selection, this);
		folder.removeCTabFolder2Listener(this);
	}
	
	/**
	 * Returns the chart last passed to setPieParms, or null before the first call.
	 */
	public NFPiechart getPieParms() {
		return pieChart;
	}
	
	/**
	 * Listeners are detached while the widgets are filled, so the programmatic updates below do
	 * not fire Modify events back into the chart. Existing tabs are reused by index and new ones
	 * are created for extra slices.
	 */
	public void setPieParms(NFPiechart newValue) {
		removeListeners();
		this.pieChart = newValue;
		NFLine sliceBorder = pieChart.getSliceBorder();
		sliceBorderCombo.setStyle(new NFBaseClass[] {sliceBorder}, StylesUtil.getStyleSheetFile(sliceBorder.getCDL()));
		
		int angle = pieChart.getAngle();
		// The spinner is only written when the value differs, which avoids a needless update.
		if (angleSpinner.getValue().intValue() != angle) {
			angleSpinner.setValue(angle);
		}
		
		int sliceCount = pieChart.getSlicePos().size();
		for (int i = 0; i < sliceCount; i++) {
			addSliceTab(i);
		}
		while (tabs.size() > sliceCount) {
			int last = tabs.size() - 1;
			folder.getItem(last).dispose();
			((SliceTab)tabs.remove(last)).dispose();
		}
		
		// The first slice is selected only when the chart has slices; an empty folder has nothing
		// to select.
		if (pieChart.getSlicePos().size() > 0) {
			folder.setSelection(0);
		}

		addListeners();
		super.group.setSize(281,215);
		super.parentGroup.layout();
		
	}

	/**
	 * This method will respond to changes in the group's widgets and slice tabs.
	 * 
	 * @param event the widget event
	 */
	public void handleEvent(Event event) {
		// This branch is empty on purpose: a border style change still falls through to the Modify
		// notification below.
		if (event.widget == sliceBorderCombo) {
		} else if (event.widget == angleSpinner) {
			pieChart.setAngle(angleSpinner.getValue().intValue());
		} else if (event.widget == addSlice) {
			// The new slice takes the next index after the current tabs, and the newest tab is
			// then selected.
			addSliceTab(tabs.size());
			folder.setSelection(tabs.size() - 1);
		} else if (event.widget instanceof SliceTab) {
			compoundStyles();
		} else { 
			return;
		}		
		Event e = new Event();
		e.widget = super.group;
		super.group.notifyListeners(SWT.Modify, e);
	}

	/**
	 * A tab index below tabs.size() reuses the existing item and tab; otherwise a new one is
	 * appended. The folder items and the tabs vector must stay in the same order, because the same
	 * index is used for both. Labels are 1-based, so slice 0 shows "... 1".
	 */
	void addSliceTab(int i) {
		CTabItem item;
		SliceTab sliceTab;
		if (i < tabs.size()) {
			item = folder.getItem(i);
			sliceTab = (SliceTab)tabs.get(i);
		} else {
			item = new CTabItem(folder, SWT.BORDER|SWT.CLOSE);
			sliceTab = new SliceTab(folder, SWT.NONE, getProjectName(), getStylePath());
			tabs.add(sliceTab);
		}
		
		String name = DesignerResources.getString("MultipleIndividual.slice") + " " + (i+1); //$NON-NLS-1$ //$NON-NLS-2$
		sliceTab.setValues(pieChart, i, getFillStyleClass(i));
		sliceTab.addListener(SWT.Modify, this);
		item.setControl(sliceTab);
		item.setText(name);
		item.setToolTipText(name);
	}
	
	/**
	 * The first call installs a user object holding one style bean with the CSS path, and returns
	 * "". Later calls read the first bean's comma-separated class list and return entry number.
	 * For example, "a,b" gives "b" for 1 and "" for 2.
	 */
	protected String getFillStyleClass(int number) {
		NFVector stylePaths = pieChart.getSliceFillPatterns();
		Hashtable userObj = (Hashtable)stylePaths.getUserObject();
		NFStyleBean data = null;
		
		if (userObj == null) {
			Hashtable ht = new Hashtable();
			NFStyleBean sb = new NFStyleBean();
			sb.setCSSPath(getStylePath());
			ht.put("data", sb); //$NON-NLS-1$
			stylePaths.setUserObject(ht);
			return ""; //$NON-NLS-1$
		} else {
			Iterator i = userObj.values().iterator();
			data = (NFStyleBean)i.next();
			String classes = data.getCSSClass();
			try {
				RE re = new RE(","); //$NON-NLS-1$
				String[] s = re.split(classes);
				return s[number];
			} catch (ArrayIndexOutOfBoundsException ex) {
				return ""; //$NON-NLS-1$
			} catch (RESyntaxException ex) {
				return ""; //$NON-NLS-1$
			}
		}			
		
	}
	
	/**
	 * Joins each tab's fill style in tab order, keeping empty entries so positions still match
	 * slice indices. For example, "red", "", "blue" becomes "red,,blue".
	 */
	protected String combineStyles() {
		StringBuffer sb = new StringBuffer();
		String append = ""; //$NON-NLS-1$
		for (int i = 0; i < tabs.size(); i++) {
			sb.append(append).append(((SliceTab)tabs.get(i)).getFillStyle());
			append = ","; //$NON-NLS-1$
		}
		return sb.toString();
	}
	
	/**
	 * This event occurs when an item is closed.
	 *
	 * @see org.eclipse.swt.custom.CTabFolder2Listener#close(org.eclipse.swt.custom.CTabFolderEvent)
	 */
	public void close(CTabFolderEvent event) {
		// The closing item is still in the folder here, so it is still present in getItems()
		// below.
		int i = folder.indexOf((CTabItem)event.item);
		String mess = DesignerResources.getString("MultipleIndividual.deleteSliceMessage"); //$NON-NLS-1$
		boolean yes = MessageDialog.openQuestion(parentGroup.getShell(), DesignerResources.getString("MultipleIndividual.deleteSliceTitle") + " " + (i+1), mess + " " + (i+1) + "?"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// The close is vetoed until the user confirms, so answering no keeps the tab.
		event.doit = false;
		if (!yes) {
			return;
		}
		event.doit = true;
		// Tabs and slice positions are removed at the same index to keep them aligned.
		tabs.removeElementAt(i);
		pieChart.getSlicePos().removeElementAt(i);
		CTabItem[] items = folder.getItems();
		// Items after the closed one shift down by one. items[j] ends up at position j-1, and its
		// 1-based label is therefore j.
		for (int j = i; j < items.length; j++) {
			String name = DesignerResources.getString("MultipleIndividual.slice") + " " + j; //$NON-NLS-1$ //$NON-NLS-2$
			items[j].setText(name);
			items[j].setToolTipText(name);
		}
		for (int j = i; j < tabs.size(); j++) {
			((SliceTab)tabs.get(j)).sliceNumber = j;
		}
		compoundStyles();
		writeGraph();
	}

	/**
	 * Requires the user object installed by getFillStyleClass, which addSliceTab calls for every
	 * tab. It rewrites the class list from the current tabs and marks the fill patterns as
	 * modified.
	 */
	protected void compoundStyles() {
		NFVector stylePaths = pieChart.getSliceFillPatterns();
		Hashtable userObj = (Hashtable)stylePaths.getUserObject();
		Iterator i = userObj.values().iterator();
		NFStyleBean data = (NFStyleBean)i.next();
		String compoundClass = combineStyles();
		data.setCSSClass(compoundClass);
		stylePaths.setModified(true);
	}
	
	public void maximize(CTabFolderEvent event) {
	}

	public void minimize(CTabFolderEvent event) {
	}

	public void restore(CTabFolderEvent event) {
	}

	public void showList(CTabFolderEvent event) {
	}
	
	class SliceTab
		extends Composite
		implements Listener 
	{
		protected Spinner slicePosSpinner;
		protected Button defaultSlicePos;
		protected int sliceNumber;
		protected StyleCombo sliceFillCombo;
		NFPiechart pieChart;
		
		/**
		 * This will construct a new SliceTab with the containing composite and style.
		 * 
		 * @param parent The containing Composite object.
		 * @param style The display style desired for the SliceTab
		 * @param cdl The project name passed to the fill style combo.
		 * @param css The style sheet path passed to the fill style combo.
		 */
		public SliceTab(Composite parent, int style, String cdl, String css) {
			super(parent, style);
			this.setLayout(new GridLayout(2, false));

			Label slicePosLabel = new Label(this, SWT.NONE);
			slicePosLabel.setText(DesignerResources.getString("PieDetailsTab.slicePosLabel")); //$NON-NLS-1$
			Composite xSpinnerComp = new Composite(this, SWT.NONE);
			GridLayout gridLayout2 = new GridLayout(2, false);
			gridLayout2.marginWidth = 0;
			gridLayout2.marginHeight = 0;
			xSpinnerComp.setLayout(gridLayout2);
			slicePosSpinner = new Spinner(xSpinnerComp, SWT.BORDER, false);
			slicePosSpinner.setAllowEmpty(false);
			slicePosSpinner.setMinimum(1);
			slicePosSpinner.setIncrement(1.0);
			defaultSlicePos = new Button(xSpinnerComp, SWT.CHECK);
			defaultSlicePos.setText(DesignerResources.getString("MultipleIndividual.useDefault"));
			
			Label sliceFillLabel = new Label(this, SWT.RIGHT);
			sliceFillLabel.setText(DesignerResources.getString("PieSymbols.sliceFillLabel"));  //$NON-NLS-1$
			sliceFillCombo = new StyleCombo(this, SWT.DROP_DOWN|SWT.READ_ONLY, StyleCombo.PATTERN, cdl, css, null, getCurrentFile());
		}
		
		/**  
		 * This function adds the listeners associated with the Tab Components used to intialise data.
		 */
		void addTabListeners() {
			slicePosSpinner.addListener(SWT.Modify, this);
			defaultSlicePos.addListener(SWT.Selection, this);
			sliceFillCombo.addListener(SWT.Modify, this);
		}
		
		/**
		 * This function removes the listeners associated with the Tab Components used to intialise data.
		 */
		void removeTabListeners() {
			slicePosSpinner.removeListener(SWT.Modify, this);
			defaultSlicePos.removeListener(SWT.Selection, this);
			sliceFillCombo.removeListener(SWT.Modify, this);
		}
		
		/**
		 * This function merely sets the members into the tab.
		 */
		public void setValues(NFPiechart pieChart, int sliceNumber, String fillStyleClass) {
			removeTabListeners();
			this.pieChart = pieChart;
			this.sliceNumber = sliceNumber;
			setValues(fillStyleClass);
			addTabListeners();
		}
		
		/**
		 * This will set the tab fields at the start or after a full chart refresh.
		 *
		 * @param fillStyle The fill style class for this slice.
		 */
		protected void setValues(String fillStyle)
		{
			// Pads the slice positions with zeros up to this slice, so elementAt cannot go out of
			// range. For example, a size of 2 with sliceNumber 3 appends two zeros.
			NFVector slicePos = pieChart.getSlicePos();
			for (int i = slicePos.size(); i <= sliceNumber; i++) {
				slicePos.addElement(new Double(0));
			}

			double slice = ((Number)slicePos.elementAt(sliceNumber)).doubleValue();
			// A position of 0 means the default position. In that case the box is checked and the
			// spinner is disabled.
			defaultSlicePos.setSelection(slice == 0);
			slicePosSpinner.setEnabled(slice != 0);
			slicePosSpinner.setValue(slice);
			sliceFillCombo.setStyle(fillStyle);
		}
		
		/**
		 * This method is called when one of the tabs handled with this object
		 * change data.
		 * 
		 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
		 */
		public void handleEvent(final Event event) {
			if (event.widget == slicePosSpinner) {
				setValue(slicePosSpinner.getValue());				
			} else if (event.widget == defaultSlicePos) {
				slicePosSpinner.setEnabled(!defaultSlicePos.getSelection());
				// When the box is checked, 0 is stored; when it is unchecked, the spinner's value
				// is stored.
				setValue(defaultSlicePos.getSelection() ? new Double(0) : slicePosSpinner.getValue());
				// Prepopulate the field with some dummy data in case the user goes deselects the
				// default check box but doesn't enter a value.
				if (!defaultSlicePos.getSelection() && slicePosSpinner.getText().length() == 0) {
					setValue(new Double(10.0));
					slicePosSpinner.setValue(10.0);
				}					
			} else if (event.widget == sliceFillCombo) {
			} else {
				return;
			}
			Event e = new Event();
			e.widget = this;
			this.notifyListeners(SWT.Modify, e);
		}
		
		public String getFillStyle() {
			return sliceFillCombo.getText();
		}
		
		/**
		 * A null value is ignored, so the stored position keeps its previous value.
		 */
		protected void setValue(Number number) {
			if (number == null) {
				return;
			}
			pieChart.getSlicePos().setElementAt(number, sliceNumber);
		}
	}
}
