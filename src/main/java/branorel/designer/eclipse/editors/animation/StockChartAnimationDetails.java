/*
 * Extends the combo-chart animation panel with a stock animation combo, and ties each animation
 * combo to the matching style getter and setter on an NFStockchart. A style is stored as an
 * integer id on the chart and shown as a label in its combo. AnimationOptionUtil converts between
 * the two, using a map from AnimationStyleUtil keyed by a chart class. initAnimationWidgets must
 * run before the listener, enable and stock value methods, because they use the combo it creates.
 * On each handled selection the stock style is written to the chart before the inherited handler
 * runs.
 */
package branorel.designer.eclipse.editors.animation;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.pro.charts.combo.NFCombochart;
import branorel.pro.charts.stock.NFStockchart;
import branorel.pro.common.NFGraph;
import branorel.pro.common.lineset.NFAbstractLineChart;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

/**
 * Stock Chart implementation of BaseComboAnimationDetails.
 * Adds stock-specific widgets and overrides methods as necessary and 
 * provides StockChart-specific values.
 */

public class StockChartAnimationDetails extends BaseComboAnimationDetails {

	/**
	 * Created in initStockAnimationStyle and null until then, so addListeners, removeListeners and
	 * setEnabled need the widgets built first.
	 */
	private Combo stockAnimationCombo = null;
	private Label stockAnimationLabel;

	public StockChartAnimationDetails(Composite parent, ChartEditorState ces) {
		super(parent, ces);
	}

	public Group initAnimationWidgets() {
		Group base = super.initAnimationWidgets();
		// Called after the inherited widgets exist, so the stock label and combo follow the
		// inherited controls in the shared group.
		initStockAnimationStyle(base);
		return base;
	}

	public void initStockAnimationStyle(Group group) {
		stockAnimationLabel = new Label(group, SWT.RIGHT);
		stockAnimationLabel.setText(DesignerResources.getString(
			"AnimationDetails.stockAnimation.label"));
		GridData labelGD = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		stockAnimationLabel.setLayoutData(labelGD);
		stockAnimationCombo = new Combo(group, SWT.DROP_DOWN | SWT.READ_ONLY);
		// The combo's labels come from the stock option list for NFStockchart.class.
		// setStockAnimationStyle later maps the selected label back through the stock style map,
		// so the option list and the style map must use the same labels.
		String[] items =
			AnimationOptionUtil.getArray(
				AnimationStyleUtil.getStockAnimationOptions(),
				NFStockchart.class);
		stockAnimationCombo.setItems(items);
		GridData fillData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		// A 45-pixel preferred width, the same hint TimeChartAnimationDetails gives its task
		// combo.
		fillData.widthHint = 45;
		stockAnimationCombo.setLayoutData(fillData);
	}

	protected void removeListeners() {
		super.removeListeners();
		stockAnimationCombo.removeListener(SWT.Selection, this);
	}

	protected void addListeners() {
		super.addListeners();
		stockAnimationCombo.addListener(SWT.Selection, this);
	}

	public void handleEvent(Event event) {
		if (ignoreEvents())
			return;
		// Runs for every event that is not ignored, whichever combo fired, so the stock style is
		// re-read from its combo even when another style changed. It reaches the chart before the
		// inherited handler sees the event.
		setStockAnimationStyle(ces.getChart());
		super.handleEvent(event);
	}

	public void setAnimationValues(NFGraph graph) {
		super.setAnimationValues(graph);
		setStockAnimationValues(graph);
	}

	public void setLineAnimationValues(NFGraph graph) {
		// Looks up the chart's integer style in the line style map with NFAbstractLineChart.class
		// and shows the matching label. The graph must be an NFStockchart, or the cast throws
		// ClassCastException.
		getLineAnimationStyle().setText(
			AnimationOptionUtil.getLabelById(
				AnimationStyleUtil.getLineAnimationStyleMap(),
				new Integer(((NFStockchart) graph).getLineAnimationStyle()),
				NFAbstractLineChart.class));
	}

	public void setLineSymbolAnimationValues(NFGraph graph) {
		getLineSymbolAnimationStyle().setText(
			AnimationOptionUtil.getLabelById(
				AnimationStyleUtil.getLineSymbolAnimationStyleMap(),
				new Integer(
					((NFStockchart) graph).getLineSymbolAnimationStyle()),
				NFAbstractLineChart.class));
	}

	/**
	 * Reverse of setLineAnimationValues: the label now in the combo is mapped back to its id
	 * through the same map and class, then stored on the chart.
	 */
	public void setLineAnimationStyle(NFGraph graph) {
		((NFStockchart) graph).setLineAnimationStyle(
			Integer.valueOf(
				AnimationOptionUtil.getIdByLabel(
					AnimationStyleUtil.getLineAnimationStyleMap(),
					getLineAnimationStyle().getText(),
					NFAbstractLineChart.class)));
	}

	public void setLineSymbolAnimationStyle(NFGraph graph) {
		((NFStockchart) graph).setLineSymbolAnimationStyle(
			Integer.valueOf(
				AnimationOptionUtil.getIdByLabel(
					AnimationStyleUtil.getLineSymbolAnimationStyleMap(),
					getLineSymbolAnimationStyle().getText(),
					NFAbstractLineChart.class)));
	}

	/**
	 * Bar styles are resolved against NFCombochart.class rather than NFStockchart.class, the same
	 * class setBarAnimationStyle uses, so both directions use the same keys.
	 */
	public void setBarAnimationValues(NFGraph graph) {
		getBarAnimationStyle().setText(
			AnimationOptionUtil.getLabelById(
				AnimationStyleUtil.getBarAnimationStyleMap(),
				new Integer(((NFStockchart) graph).getBarAnimationStyle()),
				NFCombochart.class));
	}

	public void setBarAnimationStyle(NFGraph graph) {
		((NFStockchart) graph).setBarAnimationStyle(
			Integer.valueOf(
				AnimationOptionUtil.getIdByLabel(
					AnimationStyleUtil.getBarAnimationStyleMap(),
					getBarAnimationStyle().getText(),
					NFCombochart.class)));
	}

	/**
	 * Called from setAnimationValues after the inherited values are shown, to fill the stock combo
	 * from the id stored on the chart.
	 */
	public void setStockAnimationValues(NFGraph graph) {
		getStockAnimationStyle().setText(
			AnimationOptionUtil.getLabelById(
				AnimationStyleUtil.getStockAnimationStyleMap(),
				new Integer(((NFStockchart) graph).getStockAnimationStyle()),
				NFStockchart.class));
	}

	public void setStockAnimationStyle(NFGraph graph) {
		((NFStockchart) graph).setStockAnimationStyle(
			Integer.valueOf(
				AnimationOptionUtil.getIdByLabel(
					AnimationStyleUtil.getStockAnimationStyleMap(),
					getStockAnimationStyle().getText(),
					NFStockchart.class)));
	}

	public Combo getStockAnimationStyle() {
		return stockAnimationCombo;
	}

	/**
	 * Builds the line options from NFAbstractLineChart.class, the class the line value and style
	 * methods use, so each listed label can be mapped back to an id.
	 */
	public String[] getLineElementOptions() {
		return AnimationOptionUtil.getArray(
			AnimationStyleUtil.getLineAnimationOptions(),
			NFAbstractLineChart.class);
	}

	public String[] getLineSymbolElementOptions() {
		return AnimationOptionUtil.getArray(
			AnimationStyleUtil.getLineSymbolAnimationOptions(),
			NFAbstractLineChart.class);
	}

	/**
	 * Extends the inherited enable or disable to the stock label and combo; both must already have
	 * been created.
	 */
	public void setEnabled(boolean bool) {
		super.setEnabled(bool);
		stockAnimationLabel.setEnabled(bool);
		stockAnimationCombo.setEnabled(bool);
	}

}
