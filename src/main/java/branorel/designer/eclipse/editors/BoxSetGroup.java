/*
 * Builds an SWT panel for one box set of a box chart and keeps that set in step with its controls.
 * The constructor picks the set from the chart held by the editor state and lays out two groups:
 * one with a color field and a fill pattern style combo, the other with a legend name text and an
 * axis combo. setBoxSet copies a set's color, fill style, legend name and x-axis mapping into the
 * controls while listeners are detached, then attaches them again. handleEvent writes each edit
 * back to the set and, when the set changed, fires a Modify event from this composite so listeners
 * above it can react.
 */
package branorel.designer.eclipse.editors;

import java.awt.Color;

import branorel.databean.NFStyleBean;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.ColorField;
import branorel.designer.eclipse.widgets.listeners.DelayedModifyListener;
import branorel.pro.charts.box.NFBoxSeries;
import branorel.pro.charts.box.NFBoxSet;
import branorel.pro.charts.box.NFBoxchart;
import branorel.pro.common.NFAxisMap;
import branorel.pro.common.NFDataMapper;
import branorel.pro.common.NFFillPattern;
import branorel.pro.common.rectangular.NFDataChart;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.FileEditorInput;

/**
 * This composite allows users to edit box set data.
 */
public class BoxSetGroup extends Composite implements Listener {
	protected ColorField boxColor;
	protected Combo patternStyleCombo;
	protected Text legendName;
	protected Combo boxAxisCombo;

	private ChartEditorState editorState;
	private Display display;
	private NFBoxSet boxSet;
	/**
	 * One-based position of the edited set in the chart's box series; the constructor reads
	 * element seriesIndex - 1.
	 */
	private int seriesIndex;
	/**
	 * Combo entries returned by ChartEditorUtil.setMapping in setBoxSet; an axis's side and
	 * modifier are looked up in it to find which entry to select.
	 */
	private String[] axisMapping;
	/**
	 * Stands between the legend text and handleEvent; addListeners makes a new one on each call,
	 * and removeListeners detaches the one made by the latest call.
	 */
	private DelayedModifyListener delayedListener;

	/**
	 * Constructor.
	 * 
	 * @param parent
	 * @param style
	 * @param index
	 * @param editorState
	 */
	public BoxSetGroup(
		Composite parent,
		int style,
		int index,
		ChartEditorState editorState) {
		super(parent, style);

		seriesIndex = index;
		display = Display.getCurrent();
		this.editorState = editorState;
		NFBoxSeries boxSeries =
			((NFBoxchart) this.editorState.getChart()).getBoxSeries();

		if (boxSeries != null) {
			// The index is one-based, so an index of 1 selects the series' first element.
			boxSet = (NFBoxSet) boxSeries.elementAt(seriesIndex - 1);
		} else {
			// With no box series on the chart, a standalone named set is made instead, and
			// boxSeries is passed as null.
			boxSet =
				(NFBoxSet) Util.createStandardNamedSet(
					NFBoxSet.class,
					boxSeries);
		}
		// Builds the controls and attaches listeners but loads no set values; the controls show
		// nothing of the set until setBoxSet is called.
		makePanel();
	}

	/**
	 * Creates the group.
	 */
	protected void makePanel() {
		FormLayout boxlayout = new FormLayout();
		boxlayout.marginWidth = 1;
		boxlayout.marginHeight = 1;
		setLayout(boxlayout);

		Group shapegroup = new Group(this, SWT.NONE);
		shapegroup.setText(
			DesignerResources.getString("BoxSymbols.lookGroupNameLabel"));
		FormLayout shapelayout = new FormLayout();
		shapelayout.marginWidth = 3;
		shapelayout.marginHeight = 3;
		shapegroup.setLayout(shapelayout);

		Label colorLabel = new Label(shapegroup, SWT.RIGHT);
		colorLabel.setText(
			DesignerResources.getString("BoxSymbols.colorLabel"));
		boxColor = new ColorField(shapegroup, SWT.NONE, display);

		Label patternStyleLabel = new Label(shapegroup, SWT.RIGHT);
		patternStyleLabel.setText(
			DesignerResources.getString("BoxSymbols.fillLabel"));
		patternStyleCombo = new Combo(shapegroup, SWT.DROP_DOWN | SWT.READ_ONLY);
		String projectName =
			Util
				.getProject((FileEditorInput) editorState.getEditorInput())
				.getName();

		// The combo's items come from StylesUtil.getClasses for this project and the pattern style
		// type, given the localized default name.
		String[] items =
			StylesUtil.getClasses(
				projectName,
				new String[] { "pattern" },
				DesignerResources.getString("StylesUtil.defaultName"));
		patternStyleCombo.setItems(items);

		Group mapgroup = new Group(this, SWT.NONE);
		mapgroup.setText(
			DesignerResources.getString("BoxSymbols.styleGroupNameLabel"));
		FormLayout maplayout = new FormLayout();
		maplayout.marginWidth = 3;
		maplayout.marginHeight = 3;
		mapgroup.setLayout(maplayout);

		Label legendNameLabel = new Label(mapgroup, SWT.RIGHT);
		legendNameLabel.setText(
			DesignerResources.getString("LineSymbols.legendNameLabel"));
		legendName = new Text(mapgroup, SWT.BORDER);

		Label axisMapLabel = new Label(mapgroup, SWT.RIGHT);
		axisMapLabel.setText(
			DesignerResources.getString("BoxSymbols.axisMapLabel"));
		boxAxisCombo = new Combo(mapgroup, SWT.DROP_DOWN | SWT.READ_ONLY);

		// attachments

		FormData shapedata = new FormData();
		shapedata.top = new FormAttachment(0, 1);
		shapedata.left = new FormAttachment(0, 1);
		shapegroup.setLayoutData(shapedata);

		FormData mapdata = new FormData();
		mapdata.left = new FormAttachment(shapegroup, 5);
		mapdata.top = new FormAttachment(0, 1);
		// Tying the bottom to the look group's bottom gives both groups the same height.
		mapdata.bottom = new FormAttachment(shapegroup, 0, SWT.BOTTOM);
		mapgroup.setLayoutData(mapdata);

		FormData colorlabeldata = new FormData();
		colorlabeldata.top = new FormAttachment(boxColor, 0, SWT.CENTER);
		// The right edge follows the fill label's right edge so the two labels in this group line
		// up.
		colorlabeldata.right = new FormAttachment(patternStyleLabel, 0, SWT.RIGHT);
		colorLabel.setLayoutData(colorlabeldata);

		FormData boxcolordata = new FormData();
		boxcolordata.top = new FormAttachment(0, 1);
		boxcolordata.left = new FormAttachment(colorLabel, 5);
		boxColor.setLayoutData(boxcolordata);

		FormData shapestylelabeldata = new FormData();
		shapestylelabeldata.top =
			new FormAttachment(patternStyleCombo, 0, SWT.CENTER);
		patternStyleLabel.setLayoutData(shapestylelabeldata);

		FormData patternstylecombodata = new FormData();
		patternstylecombodata.top = new FormAttachment(boxColor, 5);
		// The left edge follows the color field so the two fields form one column beside the
		// labels.
		patternstylecombodata.left = new FormAttachment(boxColor, 0, SWT.LEFT);
		patternStyleCombo.setLayoutData(patternstylecombodata);

		FormData legendnamelabeldata = new FormData();
		legendnamelabeldata.top = new FormAttachment(legendName, 0, SWT.CENTER);
		// Aligned to the axis label's right edge, as in the look group, so the labels line up.
		legendnamelabeldata.right = new FormAttachment(axisMapLabel, 0, SWT.RIGHT);
		legendNameLabel.setLayoutData(legendnamelabeldata);

		FormData legendnametextdata = new FormData();
		legendnametextdata.top = new FormAttachment(0, 1);
		legendnametextdata.left = new FormAttachment(legendNameLabel, 5);
		legendName.setLayoutData(legendnametextdata);

		FormData axismaplabeldata = new FormData();
		axismaplabeldata.top = new FormAttachment(boxAxisCombo, 0, SWT.CENTER);
		axisMapLabel.setLayoutData(axismaplabeldata);

		FormData boxaxiscombodata = new FormData();
		boxaxiscombodata.top = new FormAttachment(legendName, 5);
		boxaxiscombodata.left = new FormAttachment(legendName, 0, SWT.LEFT);
		boxAxisCombo.setLayoutData(boxaxiscombodata);

		addListeners();
	}

	/**
	 * Adds listeners to the group. 
	 * 
	 */
	protected void addListeners() {
		patternStyleCombo.addListener(SWT.Modify, this);
		boxColor.addListener(SWT.Modify, this);
		patternStyleCombo.addListener(SWT.Modify, this);
		delayedListener = new DelayedModifyListener();
		// Legend text edits reach handleEvent through this delayed listener, set to a delay of
		// 1000, rather than directly; it also receives the text's Dispose event.
		delayedListener.setDelay(1000);
		legendName.addListener(SWT.Modify, delayedListener);
		legendName.addListener(SWT.Dispose, delayedListener);
		delayedListener.addListener(this);
		boxAxisCombo.addListener(SWT.Modify, this);
	}

	/**
	 * Removes listeners from the group. 
	 * 
	 */
	protected void removeListeners() {
		patternStyleCombo.removeListener(SWT.Modify, this);
		boxColor.removeListener(SWT.Modify, this);
		patternStyleCombo.removeListener(SWT.Modify, this);
		legendName.removeListener(SWT.Modify, delayedListener);
		legendName.removeListener(SWT.Dispose, delayedListener);
		delayedListener.removeListener(this);
		boxAxisCombo.removeListener(SWT.Modify, this);
	}

	/**
	 * @return the box set edited by this group.
	 */
	public NFBoxSet getBoxSet() {
		return boxSet;
	}

	/**
	 * Sets the box set and updates the controls from it.
	 * 
	 * @param boxSet
	 */
	public void setBoxSet(NFBoxSet boxSet) {
		// Listeners are detached first so the setText and select calls below don't run handleEvent
		// and mark the set modified.
		removeListeners();
		this.boxSet = boxSet;
		if (this.boxSet == null)
			return;
		try {
			// getFillPattern attaches a new fill pattern to the set if it had none, so loading a
			// set can change it.
			NFFillPattern nffp = getFillPattern();
			NFStyleBean sb = (NFStyleBean) nffp.getUserObject();
			Util.setStyleControlText(patternStyleCombo, sb);
			Color inC = this.boxSet.getColor();
			if (inC != null)
				boxColor.setAWTColor(inC);

			if (this.boxSet.getLegendName() != null)
				legendName.setText(this.boxSet.getLegendName());
			else
				legendName.setText("");
			NFBoxchart boxChart = (NFBoxchart) editorState.getChart();
			NFAxisMap mapper = this.boxSet.getAxisMap();

			if (mapper == null)
				mapper = new NFAxisMap(0, 0);
			String side = null;
			int modifier = -1;
			NFDataMapper data = null;

			// setMapping refills the axis combo from the chart and returns its entries, which the
			// index lookup below needs.
			axisMapping =
				ChartEditorUtil.setMapping(
					(NFDataChart) editorState.getChart(),
					boxAxisCombo,
					0);
			data = mapper.getXAxis();

			if (data == null) {
				// Try to use the axisMapping int of the box set to determine the 
				// correct mapping.
				int mappingType = mapper.getXAxisMap();

				// When the map holds no axis object, its int code decides: BOTTOM uses the chart's
				// bottom axis, and any other code uses the top axis.
				if (mappingType == NFAxisMap.BOTTOM) {
					data = boxChart.getBottomAxis();
				}

				// Assume we want the basic mapping
				else {
					data = boxChart.getTopAxis();
				}
			}
			
			side = data.getSide();
			modifier = data.getModifier();
			// The axis's side and modifier are matched against the combo entries to find the entry
			// to select.
			int index = ChartEditorUtil.getAxisIndex(axisMapping, side, modifier);
			boxAxisCombo.select(index);
		} catch (Exception e) {
			// Any failure while loading is printed and skipped; the listeners are attached again
			// below in either case.
			e.printStackTrace();
		}

		addListeners();
	}

	/**
	 * @return the fill pattern of the box set, created if it is missing.
	 */
	private NFFillPattern getFillPattern() {
		// Returns the set's fill pattern, creating and storing one when missing so callers get a
		// non-null pattern.
		NFFillPattern fp = boxSet.getFillPattern();
		if (fp == null) {
			fp = new NFFillPattern();
			boxSet.setFillPattern(fp);
		}
		return fp;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	public void handleEvent(Event event) {
		try {
			// Cleared first so getModified below reports only whether this event changed the set;
			// events from any other widget leave it false and fire nothing.
			boxSet.setModified(false);
			if (event.widget == legendName) {
				// Legend edits arrive through the delayed listener, and this branch compares the
				// event's widget with the text field.
				boxSet.setLegendName(((Text) event.widget).getText());
				boxSet.setModified(true);
			} else if (event.widget == boxColor) {
				boxSet.setColor(((ColorField) event.widget).getAWTColor());
				boxSet.setModified(true);
			} else if (event.widget == patternStyleCombo) {
				// The fill pattern takes the style class picked in the combo, resolved with the
				// editor's style path, and is stored on the set again.
				NFFillPattern fp = getFillPattern();
				Util.setStyleClass(
					fp,
					(Combo) event.widget,
					true,
					Util.getStylePathFromEditor(editorState.getEditorInput()));
				boxSet.setFillPattern(fp);
				boxSet.setModified(true);
			} else if (event.widget == boxAxisCombo) {
				NFAxisMap axisMap = boxSet.getAxisMap();
				// setAxisMapping builds the map from the combo choice and the set's current map,
				// and the result is stored back on the set.
				axisMap =
					ChartEditorUtil.setAxisMapping(
						boxAxisCombo,
						axisMap,
						ChartEditorUtil.BOTH);
				boxSet.setAxisMap(axisMap);
				boxSet.setModified(true);
			}

			if (boxSet.getModified()) {
				Event e = new Event();
				// The new Modify event carries this composite as its widget, so listeners see the
				// group rather than the inner control.
				e.widget = this;
				this.notifyListeners(SWT.Modify, e);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

}
