/*
 * Extends the circular-chart variable binding page for radar charts with two axes nodes. One binds
 * the axis series' titles and the other its scales, each to its own CDX variable. setUpAxesNodes
 * creates both nodes, and setUpRegularTables gives each an editable CDXTable or a read-only label,
 * depending on the user object stored under "titles" or "scales". addRegularListeners hooks each
 * table's Modify events, and handleEvent stores an NFCDXBean or null under the matching key before
 * writing the series back. switchNode shows the matching control, and the chart is cast lazily
 * from the inherited graph.
 */
package branorel.designer.eclipse.editors.variablebinding;

import java.util.Properties;

import branorel.databean.NFCDXBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.CDXTable;
import branorel.pro.charts.radar.NFRadarchart;
import branorel.pro.charts.radar.NFRadialAxisSeries;
import branorel.pro.charts.radar.NFRadialLineSeries;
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

public class RadarchartVariableBindingPage
		extends CircularchartVariableBindingPage {

	/**
	 * Both nodes must exist before setUpRegularTables runs, because it reads their text for the
	 * labels and sets their colors.
	 */
	protected TreeItem axesTitlesNode;
	protected TreeItem axesScalesNode;

	/**
	 * For titles and for scales alike, setUpRegularTables leaves either the table or the label
	 * non-null, never both.
	 */
	protected CDXTable axesTitlesTable;
	protected CDXTable axesScalesTable;

	protected Label axesTitlesLabel;
	protected Label axesScalesLabel;

	private NFRadarchart chart;

	public RadarchartVariableBindingPage(Composite parent,
			int style,
			ChartEditorState core,
			Properties vars) {
		super(parent,style,core,vars);
	}

	/**
	 * Casts the inherited graph lazily and returns null while graph is null; after the first
	 * non-null result the cached chart is reused.
	 */
	private NFRadarchart getChart() {
		if ( chart == null ) {
			if ( graph != null ) {
				chart = (NFRadarchart)graph;
			}
		}
		return chart;
	}

	protected void setUpAxesNodes(TreeItem parent) {

		// Each new TreeItem is appended, so titles comes before scales and both come before any
		// nodes the superclass adds.
		axesTitlesNode = new TreeItem(parent,SWT.NONE);
		axesTitlesNode.setText(DesignerResources.getString(
				"RadarchartVariableBindingPage.parmTree.axesTitlesNode.label")); // $NON-NLS-1$

		axesScalesNode = new TreeItem(parent,SWT.NONE);
		axesScalesNode.setText(DesignerResources.getString(
				"RadarchartVariableBindingPage.parmTree.axesScalesNode.label")); // $NON-NLS-1$
		super.setUpAxesNodes(parent);
	}

	public void refreshControls() {
		if ( isDisposed() )
			return;

		// need to get rid of these labels
		if ( axesTitlesLabel != null ) {
			// setUpRegularTables creates new labels without disposing old ones, so both are
			// disposed and nulled here to keep stale labels out of formComposite.
			axesTitlesLabel.dispose();
			axesTitlesLabel = null;
		}

		if ( axesScalesLabel != null ) {
			axesScalesLabel.dispose();
			axesScalesLabel = null;
		}

		super.refreshControls();
	}

	protected void addRegularListeners() {

		if ( axesTitlesTable != null ) {
			// Each table is handled on its own and may be null while its label is in use; removing
			// before adding keeps the page registered only once.
			axesTitlesTable.removeListener(SWT.Modify,this);
			axesTitlesTable.addListener(SWT.Modify,this);
		}

		if ( axesScalesTable != null ) {
			axesScalesTable.removeListener(SWT.Modify,this);
			axesScalesTable.addListener(SWT.Modify,this);
		}

		super.addRegularListeners();
	}

	protected boolean switchNode(TreeItem node) {
		// Only nodes the superclass declines reach the titles and scales checks; a node matching
		// neither leaves topControl unchanged here.
		boolean standardHandling = super.switchNode(node);
		if ( ! standardHandling ) {
			if ( node.equals(axesTitlesNode) ) {
				if ( axesTitlesTable != null ) {
					stackLayout.topControl = axesTitlesTable;
				}
				else {
					stackLayout.topControl = axesTitlesLabel;
				}
			}
			else if ( node.equals(axesScalesNode) ) {
				if ( axesScalesTable != null ) {
					stackLayout.topControl = axesScalesTable;
				}
				else {
					stackLayout.topControl = axesScalesLabel;
				}
			}
		}
		// have to do this for the change to take effect
		internalLayout();
		// Records the node as current and returns true whether or not any branch matched.
		currentItem = node;
		return true;

	}

	public void handleEvent(Event e) {
		if ( e.widget.equals(axesTitlesTable) ) {
			// Titles and scales follow the same steps with different keys. For example, enabling
			// the scales table stores a bean naming the variable returned for "RadialAxesScales"
			// under "scales", and disabling it sets "scales" to null. In both cases the series is
			// marked modified and written back, and the edit is reported.
			NFBaseRadialAxisSeries chartRadialAxisSeries =
				getChartRadialAxisSeries();
			String cdxVar = DesignerResources.getCDXVariable("RadialAxesTitles");
			if ( axesTitlesTable.getEnabled(cdxVar) ) {
				NFCDXBean cdx = new NFCDXBean();
				cdx.setCDXVariable(cdxVar);
				NFProUtil.setUserObject(chartRadialAxisSeries,cdx,"titles");
				chartRadialAxisSeries.setModified(true);
			}
			else {
				NFProUtil.setUserObject(chartRadialAxisSeries,null,"titles");
				chartRadialAxisSeries.setModified(true);
			}
			setChartRadialAxisSeries(chartRadialAxisSeries);
			notifyOfModify(e);
		}
		else if ( e.widget.equals(axesScalesTable) ) {
			NFBaseRadialAxisSeries chartRadialAxisSeries =
				getChartRadialAxisSeries();
			String cdxVar = DesignerResources.getCDXVariable("RadialAxesScales");
			if ( axesScalesTable.getEnabled(cdxVar) ) {
				NFCDXBean cdx = new NFCDXBean();
				cdx.setCDXVariable(cdxVar);
				NFProUtil.setUserObject(chartRadialAxisSeries,cdx,"scales");
				chartRadialAxisSeries.setModified(true);
			}
			else {
				NFProUtil.setUserObject(chartRadialAxisSeries,null,"scales");
				chartRadialAxisSeries.setModified(true);
			}
			setChartRadialAxisSeries(chartRadialAxisSeries);
			notifyOfModify(e);
		}
		else {
			// Events from any other widget are left to the superclass.
			super.handleEvent(e);
		}
	}

	protected void setUpRegularTables() {
		super.setUpRegularTables();
		NFBaseRadialAxisSeries chartRadialAxisSeries =
			getChartRadialAxisSeries();
		// A null value or an NFCDXBean keeps the titles node editable; any other object means the
		// titles were set another way, so a read-only label is shown.
		Object obj = NFProUtil.getUserObject(chartRadialAxisSeries,"titles");

		// treat it differently if not CDX defined
		if ( obj != null && ! (obj instanceof NFCDXBean) ) {

			if ( axesTitlesTable != null ) {
				axesTitlesTable.dispose();
				axesTitlesTable = null;
			}

			// The label text is built from the node's own text, so the node must already be
			// labeled.
			axesTitlesLabel = new Label(formComposite,SWT.NONE);
			axesTitlesLabel.setText(DesignerResources.format("VariableBinding.somethingElse",
					axesTitlesNode.getText())); //$NON-NLS-1$
			axesTitlesNode.setForeground(cantChangeColor);
		}
		else {
			if ( axesTitlesLabel != null ) {
				axesTitlesLabel.dispose();
				axesTitlesLabel = null;
			}
			// Created once with top-left alignment that grabs spare space both ways.
			if ( axesTitlesTable == null ) {
				axesTitlesTable = new CDXTable(formComposite,SWT.NONE,
						DesignerResources.getCDXVariable("RadialAxesTitles"),
						properties,
						DesignerResources.getString(
								"RadarchartVariableBindingPage.defaulttext.axestitlesvalues"), // $NON-NLS-1$
				DesignerResources.getString(
						"RadarchartVariableBindingPage.sampletext.axestitlesvalues")); // $NON-NLS-1$
				int flags =
					GridData.VERTICAL_ALIGN_BEGINNING |
					GridData.HORIZONTAL_ALIGN_BEGINNING;
				GridData gd = new GridData(flags);
				gd.grabExcessVerticalSpace = true;
				gd.grabExcessHorizontalSpace = true;
				axesTitlesTable.setLayoutData(gd);
			}
			else {
				// Notification is turned off only while the existing table refreshes, then
				// restored.
				axesTitlesTable.setNotify(false);
				axesTitlesTable.refreshControls(true);
				axesTitlesTable.setNotify(true);
			}
			axesTitlesNode.setForeground(canChangeColor);
		}

		// Scales are decided separately from the same series, so one node can be editable while
		// the other shows a label.
		obj = NFProUtil.getUserObject(chartRadialAxisSeries,"scales");

		// treat it differently if not CDX defined
		if ( obj != null && ! (obj instanceof NFCDXBean) ) {

			if ( axesScalesTable != null ) {
				axesScalesTable.dispose();
				axesScalesTable = null;
			}

			axesScalesLabel = new Label(formComposite,SWT.NONE);
			axesScalesLabel.setText(DesignerResources.format("VariableBinding.somethingElse",
					axesScalesNode.getText())); //$NON-NLS-1$
			axesScalesNode.setForeground(cantChangeColor);
		}
		else {
			if ( axesScalesLabel != null ) {
				axesScalesLabel.dispose();
				axesScalesLabel = null;
			}
			if ( axesScalesTable == null ) {
				// Created once with the same layout as the titles table.
				axesScalesTable = new CDXTable(formComposite,SWT.NONE,
						DesignerResources.getCDXVariable("RadialAxesScales"),
						properties,
						DesignerResources.getString(
								"RadarchartVariableBindingPage.defaulttext.axesscalesvalues"), // $NON-NLS-1$
				DesignerResources.getString(
						"RadarchartVariableBindingPage.sampletext.axesscalesvalues")); // $NON-NLS-1$
				int flags =
					GridData.VERTICAL_ALIGN_BEGINNING |
					GridData.HORIZONTAL_ALIGN_BEGINNING;
				GridData gd = new GridData(flags);
				gd.grabExcessVerticalSpace = true;
				gd.grabExcessHorizontalSpace = true;
				axesScalesTable.setLayoutData(gd);
			}
			else {
				// Refreshes the existing scales table with notification off for the duration.
				axesScalesTable.setNotify(false);
				axesScalesTable.refreshControls(true);
				axesScalesTable.setNotify(true);
			}
			axesScalesNode.setForeground(canChangeColor);
		}
	}

	protected NFBaseRadialLineSeries getChartRadialLineSeries() {
		NFBaseRadialLineSeries c =
			(getChart() != null) ? chart.getLineSeries() : null;
			return c;
	}

	protected void setChartRadialLineSeries(NFBaseRadialLineSeries series) {
		// Without a chart, the call does nothing.
		if ( getChart() == null )
			return;
		try {
			// Requires the radar NFRadialLineSeries subtype; an NFParamException is printed to
			// standard output and not rethrown.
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
			// Requires the radar NFRadialAxisSeries subtype; an NFParamException is only printed.
			chart.setAxisSeries((NFRadialAxisSeries)series);
		}
		catch ( NFParamException np ) {
			System.out.println("Error setting radial axis series: " + np.getMessage()); //$NON-NLS-1$
		}
	}

	/**
	 * The text getters return radar-specific resource strings for the line values and line color
	 * tables.
	 */
	protected String getLineValuesDefaultText() {
		return DesignerResources.getString(
				"RadarchartVariableBindingPage.defaulttext.linevalues"); //$NON-NLS-1$
	}

	protected String getLineValuesSampleText() {
		return DesignerResources.getString(
				"RadarchartVariableBindingPage.sampletext.linevalues"); //$NON-NLS-1$
	}

	protected String getLineColorTablesDefaultText() {
		return DesignerResources.getString(
				"RadarchartVariableBindingPage.defaulttext.linecolortables"); //$NON-NLS-1$
	}

	protected String getLineColorTablesSampleText() {
		return DesignerResources.getString(
				"RadarchartVariableBindingPage.sampletext.linecolortables"); //$NON-NLS-1$
	}
}
