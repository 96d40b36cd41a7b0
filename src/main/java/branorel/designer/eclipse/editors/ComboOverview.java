/*
 * Shows an editor panel for combination charts that carry both bar and line series, with controls
 * for 3D bar depth, bar layout, bar and point value label placement and draw order. initWidgets
 * builds the widgets in a two-column grid. setValues detaches the listeners, copies the chart's
 * settings into the widgets and then reattaches the listeners. handleEvent reads the changed
 * widget back into the chart held by the editor state and writes the chart. Each label list and
 * its image array are read with the same index, and the combos are matched back to chart values by
 * their display text.
 */
package branorel.designer.eclipse.editors;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.IconCombo;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.designer.eclipse.widgets.listeners.DelayedModifyListener;
import branorel.pro.charts.combo.NFCombochart;
import branorel.pro.common.NFGraph;
import branorel.pro.common.barset.NFBarSeries;
import branorel.pro.common.barset.NFBarSet;
import branorel.pro.common.lineset.NFLineSeries;
import branorel.pro.common.lineset.NFLineSet;
import branorel.pro.common.lineset.NFValueLabelConstants;
import branorel.util.NFParamException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * Registers itself directly on each control, and on the depth spinner only through depthListener.
 */
public class ComboOverview extends ChartGroup
	implements Listener {

	private Button threeDButton;
	private Label depthLabel;
	private Spinner threeDSpinner;
	/**
	 * Stands between the depth spinner and handleEvent: the spinner's Modify and Dispose events go
	 * to it, and it has this panel as its own listener.
	 */
	protected DelayedModifyListener depthListener = null;
	
	private IconCombo barLabelCombo;
	/**
	 * Position in this array is the bar set's value label style number: setValues shows
	 * barLabelList[style], and handleEvent stores the matched position as the style.
	 */
	private String[] barLabelList = {
		DesignerResources.getString("BarOverview.labelLocation.none"),
		DesignerResources.getString("BarOverview.labelLocation.external"),
		DesignerResources.getString("BarOverview.labelLocation.top"),
		DesignerResources.getString("BarOverview.labelLocation.middle"),
		DesignerResources.getString("BarOverview.labelLocation.bottom"),
		};

	private Image[] barLabelImages = {
		DesignerResources.getImage("branorel.designer.eclipse.editors.Location.none"),
		DesignerResources.getImage("branorel.designer.eclipse.editors.Location.external"),
		DesignerResources.getImage("branorel.designer.eclipse.editors.Location.top"),
		DesignerResources.getImage("branorel.designer.eclipse.editors.Location.center"),
		DesignerResources.getImage("branorel.designer.eclipse.editors.Location.bottom"),
		};

	private IconCombo pointLabelCombo;
	/**
	 * Entry 0 maps to NFValueLabelConstants.NONE, and every other entry maps to a line label style
	 * two above its position.
	 */
	private String[] pointLabelList = {
		DesignerResources.getString("ComboOverview.labelLocation.none"),
		DesignerResources.getString("ComboOverview.labelLocation.top"),
		DesignerResources.getString("ComboOverview.labelLocation.bottom"),
		DesignerResources.getString("ComboOverview.labelLocation.right"),
		DesignerResources.getString("ComboOverview.labelLocation.left"),
		DesignerResources.getString("ComboOverview.labelLocation.topleft"),
		DesignerResources.getString("ComboOverview.labelLocation.topright"),
		DesignerResources.getString("ComboOverview.labelLocation.bottomleft"),
		DesignerResources.getString("ComboOverview.labelLocation.bottomright"),
		DesignerResources.getString("ComboOverview.labelLocation.center")
		};

	private Image[] pointLabelImages = {
		DesignerResources.getImage("branorel.designer.eclipse.editors.Location.none"),
		DesignerResources.getImage("branorel.designer.eclipse.editors.Location.bottom"),
		DesignerResources.getImage("branorel.designer.eclipse.editors.Location.top"),
		DesignerResources.getImage("branorel.designer.eclipse.editors.Location.left"),
		DesignerResources.getImage("branorel.designer.eclipse.editors.Location.right"),
		DesignerResources.getImage("branorel.designer.eclipse.editors.Location.bottomRight"),
		DesignerResources.getImage("branorel.designer.eclipse.editors.Location.bottomLeft"),
		DesignerResources.getImage("branorel.designer.eclipse.editors.Location.topRight"),
		DesignerResources.getImage("branorel.designer.eclipse.editors.Location.topLeft"),
		DesignerResources.getImage("branorel.designer.eclipse.editors.Location.center")
		};

	private IconCombo orientationCombo;
	/**
	 * Position plus one is the chart's orientation value, so entry 0 stands for orientation 1 and
	 * entry 1 for orientation 2.
	 */
	private String[] orientationList = {
		DesignerResources.getString("BarOverview.layout.vertical"),
		DesignerResources.getString("BarOverview.layout.horizontal")
		};
	private Image[] orientationListImg = {
		DesignerResources.getImage("branorel.designer.eclipse.editors.Layout.vertical"),
		DesignerResources.getImage("branorel.designer.eclipse.editors.Layout.horizontal")
		};

	/**
	 * Items come from DrawOrder's list, and the selected text is turned back into an int array
	 * when written to the chart.
	 */
	private Combo drawOrderCombo;

	public ComboOverview(Composite parent, ChartEditorState ces) {
		super(parent, ces);
	}

	@Override
	public void initWidgets() {
		super.initWidgets(
			DesignerResources.getString("ComboOverview.overviewLabel")
			);

		// Two columns pair each right-aligned label with its control in the next cell.
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		super.group.setLayout(layout);

		Label threeDLabel = new Label(super.group, SWT.RIGHT);
		threeDLabel.setText(
			DesignerResources.getString("ThreeDPanel.threeDLabel")
			);
		// The spinner and the default checkbox share one grid cell by nesting in a two-column
		// composite with zero margins.
		Composite spinnerComposite = new Composite(super.group, SWT.NONE);
		GridLayout scLayout = new GridLayout();
		scLayout.numColumns = 2;
		scLayout.marginWidth = 0;
		scLayout.marginHeight = 0;
		spinnerComposite.setLayout(scLayout);

		threeDSpinner = new Spinner(spinnerComposite,
			SWT.BORDER, 20);
		threeDSpinner.setAllowNegative(true);
		// Together with setAllowNegative, the range -1 to 50 lets the spinner hold -1, the same
		// value the default checkbox writes to the chart.
		threeDSpinner.setMaximum(new Integer(50));
		threeDSpinner.setMinimum(new Integer(-1));
		threeDSpinner.setIncrement(2.0);
		threeDSpinner.setLabel (depthLabel);

		threeDButton = new Button(spinnerComposite, SWT.CHECK);
		threeDButton.setText(
			DesignerResources.getString("ThreeDPanel.defaultLabel")
			);

		Label barLayoutLabel = new Label(super.group, SWT.RIGHT);
		barLayoutLabel.setText(
			DesignerResources.getString("BarOverview.barLayoutLabel")
			);

		// The combo's size argument is the longest entry's character count times 6, so entries of
		// 8 and 10 characters give 60; the same sizing is repeated for the other two icon combos.
		int longest = 0;
		for (int i = 0; i < orientationList.length; i++) {
			if (orientationList[i].length() > longest) {
				longest = orientationList[i].length();
			}
		}
		orientationCombo = new IconCombo(super.group, SWT.BORDER|SWT.DROP_DOWN|SWT.READ_ONLY, longest * 6);
		orientationCombo.setContent(orientationList, orientationListImg, IconCombo.IMAGE_ON_RIGHT);
		orientationCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Label barLabelLabel = new Label(super.group, SWT.RIGHT);
		barLabelLabel.setText(
			DesignerResources.getString("ComboOverview.barLabel")
			);

		longest = 0;
		for (int i = 0; i < barLabelList.length; i++) {
			if (barLabelList[i].length() > longest) {
				longest = barLabelList[i].length();
			}
		}
		barLabelCombo = new IconCombo(super.group,
			SWT.BORDER|SWT.DROP_DOWN|SWT.READ_ONLY, longest * 6);
		barLabelCombo.setContent(barLabelList, barLabelImages, IconCombo.IMAGE_ON_RIGHT);
		barLabelCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Label pointLabelLabel = new Label(super.group, SWT.RIGHT);
		pointLabelLabel.setText(
			DesignerResources.getString("ComboOverview.pointLabel")
			);
		longest = 0;
		for (int i = 0; i < pointLabelList.length; i++) {
			if (pointLabelList[i].length() > longest) {
				longest = pointLabelList[i].length();
			}
		}
		
		pointLabelCombo = new IconCombo(super.group,
			SWT.BORDER|SWT.DROP_DOWN|SWT.READ_ONLY, longest * 6);
		pointLabelCombo.setContent(pointLabelList, pointLabelImages, IconCombo.IMAGE_ON_RIGHT);
		pointLabelCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Label drawOrderLabel = new Label(super.group, SWT.RIGHT);
		drawOrderLabel.setText(
			DesignerResources.getString("ComboOverview.drawOrderLabel")
			);

		drawOrderCombo = new Combo (super.group, SWT.DROP_DOWN|SWT.READ_ONLY);
		drawOrderCombo.setItems(DrawOrder.getDrawOrderList());
		drawOrderCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}

	/**
	 * The icon combos report Modify, while the plain draw order Combo and the checkbox report
	 * Selection. Each call makes a new DelayedModifyListener, so calling this twice without
	 * removeListeners in between would leave the spinner with two of them.
	 */
	protected void addListeners() {
		pointLabelCombo.addListener(SWT.Modify, this);
		drawOrderCombo.addListener(SWT.Selection, this);
		barLabelCombo.addListener(SWT.Modify, this);
		orientationCombo.addListener(SWT.Modify, this);
		threeDButton.addListener(SWT.Selection, this);
		// Built with 1500, it receives both the spinner's Modify and its Dispose events and
		// forwards to this panel.
		depthListener = new DelayedModifyListener(1500);
		threeDSpinner.addListener(SWT.Modify, depthListener);
		threeDSpinner.addListener(SWT.Dispose, depthListener);
		depthListener.addListener(this);
	}

	/**
	 * SWT ignores removal of a listener that was never added, so this can run before the first
	 * addListeners; the null check covers the depth listener not existing yet. The panel is not
	 * removed from the old depthListener, whose reference is only dropped.
	 */
	protected void removeListeners() {
		pointLabelCombo.removeListener(SWT.Modify, this);
		drawOrderCombo.removeListener(SWT.Selection, this);
		barLabelCombo.removeListener(SWT.Modify, this);
		orientationCombo.removeListener(SWT.Modify, this);
		threeDButton.removeListener(SWT.Selection, this);
		if (depthListener != null) {
			threeDSpinner.removeListener(SWT.Modify, depthListener);
			threeDSpinner.removeListener(SWT.Dispose, depthListener);
			depthListener = null;
		}
	}

	@Override
	public void setValues(NFGraph graph) {
		super.setValues(graph);
		// Detaching first keeps the setValue and select calls below from reaching handleEvent and
		// writing the chart back while it is only being displayed.
		removeListeners();
		NFCombochart combochart = (NFCombochart)super.graph;
		int barDepth = combochart.getBarDepth();
		// Example: depth -1 shows 10, ticks the default checkbox and disables the spinner; depth
		// 25 shows 25 with the checkbox clear; depth -3 shows 10 with the checkbox clear and the
		// spinner enabled.
		if (barDepth >= 0) {
			threeDSpinner.setValue(barDepth, false);
		} else {
			threeDSpinner.setValue(10, false);
		}
		boolean notSelected = (barDepth == -1);
		threeDButton.setSelection(notSelected);
		threeDSpinner.setEnabled(!notSelected);
		// Orientation is 1-based, so orientation 2 selects orientationList[1], the horizontal
		// entry.
		orientationCombo.setValue(orientationList[combochart.getOrientation()- 1], orientationListImg[combochart.getOrientation()- 1]);
		NFBarSeries barSeries = combochart.getBarSeries();
		// Only the first bar set's style is shown, and a null or empty series or a null first set
		// falls back to entry 0.
		if ((barSeries != null) && (barSeries.size() > 0)) {
			NFBarSet barSet = (NFBarSet)barSeries.elementAt(0);
			if (barSet != null) {
				barLabelCombo.setValue(barLabelList[barSet.getBarValueLabelStyle()], barLabelImages[barSet.getBarValueLabelStyle()]);
			} else {
				barLabelCombo.setValue(barLabelList[0], barLabelImages[0]);
			}
		} else {
			barLabelCombo.setValue(barLabelList[0], barLabelImages[0]);
		}
		NFLineSeries lineSeries = combochart.getLineSeries();
		if ((lineSeries != null) && (lineSeries.size() > 0)) {
			NFLineSet lineSet = (NFLineSet)lineSeries.elementAt(0);
			if (lineSet != null) {
				// A style above zero is shifted down two to pick the entry, so style 5 shows entry
				// 3 ("right"); zero or less shows entry 0.
				int index = lineSet.getLineValueLabelStyle();
				if (index > 0) {
					pointLabelCombo.setValue(pointLabelList[index - 2], pointLabelImages[index - 2]);
				} else {
					pointLabelCombo.setValue(pointLabelList[0], pointLabelImages[0]);
				}
			} else {
				pointLabelCombo.setValue(pointLabelList[0], pointLabelImages[0]);
			}
		} else {
			pointLabelCombo.setValue(pointLabelList[0], pointLabelImages[0]);
		}

		// set draw order
		int[] drawOrderInt = combochart.getDrawOrder();
		String drawOrderString = DrawOrder.getDrawOrderSelection(drawOrderInt);
		// indexOf gives -1 when the string for the chart's draw order is not among the combo
		// items.
		int selectionIndex = drawOrderCombo.indexOf(drawOrderString);
		drawOrderCombo.select(selectionIndex);
		
		addListeners();
	}

	@Override
	public void handleEvent(Event ev) {
		// The chart is re-read from the editor state on every event, so the edit goes to the
		// current chart rather than the one last passed to setValues.
		super.graph = super.ces.getChart();
		NFCombochart combochart = (NFCombochart)super.graph;
		if (ev.widget == threeDSpinner) {
			// An invalid spinner entry leaves the chart's depth unchanged, but the chart is still
			// written at the end.
			if (threeDSpinner.isValid()) {
				combochart.setBarDepth(threeDSpinner.getValue().intValue());
			}
		} else if (ev.widget == threeDButton) {
			boolean selected = threeDButton.getSelection();
			threeDSpinner.setEnabled(!selected);
			// Checked writes -1 and disables the spinner. Unchecked writes whatever the spinner
			// holds, such as the 10 shown after a -1 depth was loaded.
			if (selected) {
				combochart.setBarDepth(-1);
			} else {
				combochart.setBarDepth(threeDSpinner.getValue().intValue());
			}
		} else if (ev.widget == drawOrderCombo) {
			int selectedIndex = drawOrderCombo.getSelectionIndex();
			String selectedString = drawOrderCombo.getItem(selectedIndex);
			int[] drawOrder;
			try {
				// If the text cannot be converted, the exception is printed and the chart keeps
				// its previous draw order.
				drawOrder = DrawOrder.getDrawOrderIntArray(selectedString);
				combochart.setDrawOrder(drawOrder);
			} catch (NFParamException e) {
				e.printStackTrace();
			}
		} else if (ev.widget == orientationCombo) {
			String selectedOrientation = orientationCombo.getValue();
			// Matching is by display text, so choosing the horizontal entry at position 1 stores
			// orientation 2.
			for (int index = 0; index < orientationList.length; index++) {
				if (selectedOrientation.equals(orientationList[index])) {
					combochart.setOrientation(index + 1);
					break;
				}
			}
		} else if (ev.widget == barLabelCombo) {
			NFBarSeries barSeries = combochart.getBarSeries();
			String labelLocation = barLabelCombo.getValue();
			// The matched position becomes the style of every bar set, not only the first one that
			// setValues reads. The series is then set back on the chart, and if no entry matches
			// nothing changes.
			for (int index = 0; index < barLabelList.length; index++) {
				if (labelLocation.equals(barLabelList[index])) {
					for (int i = 0; i < barSeries.getSize(); i++) {
						NFBarSet barSet = (NFBarSet)barSeries.elementAt(i);
						barSet.setBarValueLabelStyle(index);
					}
					try {
						combochart.setBarSeries(barSeries);
					} catch (NFParamException e) {
						e.printStackTrace();
					}
					break;
				}
			}
		} else if (ev.widget == pointLabelCombo) {
			NFLineSeries lineSeries = combochart.getLineSeries();
			String labelLocation = pointLabelCombo.getValue();
			// Entry 0 stores NONE and any other entry stores its position plus two, so "right" at
			// position 3 stores 5, which setValues maps back to position 3. Every line set gets
			// the same style.
			for (int index = 0; index < pointLabelList.length; index++) {
				if (labelLocation.equals(pointLabelList[index])) {
					for (int i = 0; i < lineSeries.getSize(); i++) {
						NFLineSet lineSet = (NFLineSet)lineSeries.elementAt(i);
						if (index > 0) {
							lineSet.setLineValueLabelStyle(index + 2);
						} else {
							lineSet.setLineValueLabelStyle(NFValueLabelConstants.NONE);
						}
					}
					try {
						combochart.setLineSeries(lineSeries);
					} catch (NFParamException e) {
						e.printStackTrace();
					}
					break;
				}
			}
		}

		// write the updated chart
		super.writeGraph();
	}

}
