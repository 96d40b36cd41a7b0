/*
 * Extends the circular-chart variable binding page with one axes node for polar charts. Its CDX
 * table binds the axis series' angles to a CDX variable. setUpAxesNodes adds the tree node,
 * setUpRegularTables picks either an editable table or a read-only label for it, and
 * addRegularListeners hooks the table's Modify events. handleEvent turns each edit into an
 * NFCDXBean, or null, stored on the axis series under the "angles" key, then writes the series
 * back to the chart. When the axes node is selected, switchNode shows whichever of the two
 * controls exists.
 */
package branorel.designer.eclipse.editors.variablebinding;

import java.util.Properties;

import branorel.databean.NFCDXBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.CDXTable;
import branorel.pro.charts.polar.NFPolarchart;
import branorel.pro.charts.polar.NFRadialAxisSeries;
import branorel.pro.charts.polar.NFRadialLineSeries;
import branorel.pro.common.circular.NFBaseRadialAxisSeries;
import branorel.pro.common.circular.NFBaseRadialLineSeries;
import branorel.pro.util.NFProUtil;
import branorel.util.NFParamException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TreeItem;

public class PolarchartVariableBindingPage
		extends CircularchartVariableBindingPage {

	/**
	 * setUpRegularTables reads this node's text and sets its color, so setUpAxesNodes must have
	 * created it before the tables are set up.
	 */
	protected TreeItem axesNode;

	/**
	 * After setUpRegularTables only one of axesTable and axesLabel is non-null: the table when the
	 * angles are unbound or CDX-bound, the label otherwise.
	 */
	protected CDXTable axesTable;
	protected Label axesLabel;

	private NFPolarchart chart;

	public PolarchartVariableBindingPage(Composite parent,
			int style,
			ChartEditorState core,
			Properties vars) {
		super(parent,style,core,vars);
	}

	/**
	 * Casts the inherited graph lazily and returns null while graph is null; once a chart is
	 * cached it is reused on every later call.
	 */
	private NFPolarchart getChart() {
		if ( chart == null ) {
			if ( graph != null ) {
				chart = (NFPolarchart)graph;
			}
		}
		return chart;
	}

	protected void setUpAxesNodes(TreeItem parent) {
		// The node is created before the superclass adds its own nodes, so it is appended to the
		// parent ahead of them.
		axesNode = new TreeItem(parent,SWT.NONE);
		axesNode.setText(DesignerResources.getString(
				"PolarchartVariableBindingPage.parmTree.axesNode.label")); //$NON-NLS-1$
		super.setUpAxesNodes(parent);
	}

	public void refreshControls() {
		if ( isDisposed() )
			return;
		// need to get rid of this label
		if ( axesLabel != null ) {
			// setUpRegularTables creates a fresh label without disposing an earlier one, so
			// disposing and nulling it here keeps a stale label from staying in formComposite.
			axesLabel.dispose();
			axesLabel = null;
		}
		super.refreshControls();
	}

	protected void addRegularListeners() {
		if ( axesTable != null ) {
			// Removing before adding keeps the page registered only once, so repeated calls don't
			// make one edit reach handleEvent several times.
			axesTable.removeListener(SWT.Modify,this);
			axesTable.addListener(SWT.Modify,this);
		}
		super.addRegularListeners();
	}

	protected boolean switchNode(TreeItem node) {
		// A false result means the superclass did not claim the node, and only then is the axes
		// node checked; if neither table nor label exists, topControl becomes null.
		boolean standardHandling = super.switchNode(node);
		if ( ! standardHandling ) {
			if ( node.equals(axesNode) ) {
				if ( axesTable != null ) {
					stackLayout.topControl = axesTable;
				}
				else {
					stackLayout.topControl = axesLabel;
				}
			}
		}
		// have to do this for the change to take effect
		internalLayout();
		// Records the node as current and returns true even when no branch matched it.
		currentItem = node;
		return true;
	}

	public void handleEvent(Event e) {
		if ( e.widget.equals(axesTable) ) {
			NFRadialAxisSeries chartRadialAxisSeries = chart.getAxisSeries();
			String cdxVar = DesignerResources.getCDXVariable("PolarAxes");
			// An enabled table stores a bean naming the CDX variable under "angles", and a
			// disabled one clears that key with null; both branches mark the series modified.
			if ( axesTable.getEnabled(cdxVar) ) {
				NFCDXBean cdx = new NFCDXBean();
				cdx.setCDXVariable(cdxVar);
				NFProUtil.setUserObject(chartRadialAxisSeries,cdx,"angles");
				chartRadialAxisSeries.setModified(true);
			}
			else {
				NFProUtil.setUserObject(chartRadialAxisSeries,null,"angles");
				chartRadialAxisSeries.setModified(true);
			}
			// The series is written back to the chart before the edit is reported through
			// notifyOfModify.
			setChartRadialAxisSeries(chartRadialAxisSeries);
			notifyOfModify(e);
		}
		else {
			super.handleEvent(e);
		}
	}

	protected void setUpRegularTables() {
		super.setUpRegularTables();
		// A null value or an NFCDXBean keeps the node editable; any other stored object means the
		// angles were set some other way, so a label and cantChangeColor are shown instead.
		Object obj = NFProUtil.getUserObject(chart.getAxisSeries(),"angles");
		// treat it differently if not CDX defined
		if ( obj != null && ! (obj instanceof NFCDXBean) ) {

			if ( axesTable != null ) {
				axesTable.dispose();
				axesTable = null;
			}

			axesLabel = new Label(formComposite,SWT.NONE);
			axesLabel.setText(DesignerResources.format("VariableBinding.somethingElse",
					axesNode.getText())); //$NON-NLS-1$
			axesNode.setForeground(cantChangeColor);
		}
		else {
			if ( axesLabel != null ) {
				axesLabel.dispose();
				axesLabel = null;
			}
			if ( axesTable == null ) {
				// Built only once; its layout data aligns it top-left and lets it take spare space
				// in both directions.
				axesTable = new CDXTable(formComposite,SWT.NONE,
						DesignerResources.getCDXVariable("PolarAxes"),
						properties,
						DesignerResources.getString(
								"PolarchartVariableBindingPage.defaulttext.axesvalues"),  //$NON-NLS-1$
				DesignerResources.getString(
						"PolarchartVariableBindingPage.sampletext.axesvalues")); //$NON-NLS-1$
				int flags =
					GridData.VERTICAL_ALIGN_BEGINNING |
					GridData.HORIZONTAL_ALIGN_BEGINNING;
				GridData gd = new GridData(flags);
				gd.grabExcessVerticalSpace = true;
				gd.grabExcessHorizontalSpace = true;
				axesTable.setLayoutData(gd);
			}
			else {
				// An existing table is refreshed rather than rebuilt, with notification switched
				// off only for the refresh and restored afterward.
				axesTable.setNotify(false);
				axesTable.refreshControls(true);
				axesTable.setNotify(true);
			}
			axesNode.setForeground(canChangeColor);
		}
	}

	/**
	 * Returns null when getChart finds no chart.
	 */
	protected NFBaseRadialLineSeries getChartRadialLineSeries() {
		NFBaseRadialLineSeries c =
			(getChart() != null) ? chart.getLineSeries() : null;
		return c;
	}

	protected void setChartRadialLineSeries(NFBaseRadialLineSeries series) {
		try {
			// The cast requires the polar NFRadialLineSeries subtype; an NFParamException is
			// printed to standard output and not rethrown.
			chart.setLineSeries(((NFRadialLineSeries)series));
		}
		catch ( NFParamException np ) {
			System.out.println("Error setting radial line series: " + np.getMessage()); //$NON-NLS-1$
		}
	}

	protected NFBaseRadialAxisSeries getChartRadialAxisSeries() {

		NFBaseRadialAxisSeries c =
			(getChart() != null) ? chart.getAxisSeries() : null;
			return c;
	}

	protected void setChartRadialAxisSeries(NFBaseRadialAxisSeries series) {
		try {
			// Same handling as the line series: the polar NFRadialAxisSeries cast is required, and
			// an NFParamException is only printed.
			chart.setAxisSeries((NFRadialAxisSeries)series);
		}
		catch ( NFParamException np ) {
			System.out.println("Error setting radial axis series: " + np.getMessage()); //$NON-NLS-1$
		}
	}

	/**
	 * The text getters return polar-specific resource strings for the line values and line color
	 * tables.
	 */
	protected String getLineValuesDefaultText() {
		return DesignerResources.getString(
				"PolarchartVariableBindingPage.defaulttext.linevalues"); //$NON-NLS-1$
	}

	protected String getLineValuesSampleText() {
		return DesignerResources.getString(
				"PolarchartVariableBindingPage.sampletext.linevalues"); //$NON-NLS-1$
	}

	protected String getLineColorTablesDefaultText() {
		return DesignerResources.getString(
				"PolarchartVariableBindingPage.defaulttext.linecolortables");  //$NON-NLS-1$
	}

	protected String getLineColorTablesSampleText() {
		return DesignerResources.getString(
				"PolarchartVariableBindingPage.sampletext.linecolortables"); //$NON-NLS-1$
	}
}
