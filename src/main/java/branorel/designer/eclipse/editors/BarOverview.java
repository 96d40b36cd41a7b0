/*
 * Builds and drives an SWT form group for editing the bar settings of a bar, histogram, Pareto or
 * combo chart: 3D depth with an automatic option, orientation, border, corners, bar width, drop
 * shadow, highlights and spotlights. initWidgets lays out label/control pairs in a two-column grid
 * and skips controls the current chart type cannot use, so several widget fields can stay null.
 * setValues copies the chart's current values into the widgets with listeners detached, then
 * reattaches them. handleEvent writes each user change back onto the chart and calls writeGraph.
 * The same chart-type checks gate widget creation, listener wiring and value loading, so they must
 * stay in step.
 */
package branorel.designer.eclipse.editors;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.widgets.IconCombo;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.pro.charts.bar.NFAbstractGroupStackableBarchart;
import branorel.pro.charts.bar.NFBarchart;
import branorel.pro.charts.bar3d.NFBarchart3d;
import branorel.pro.charts.combo.NFCombochart;
import branorel.pro.charts.histogram.NFHistogramchart;
import branorel.pro.charts.pareto.NFParetochart;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFCorners;
import branorel.pro.common.NFDropShadow;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFLine;
import branorel.pro.common.NFSpotlightSeries;
import branorel.pro.common.barset.NFAbstractBarchart;
import branorel.pro.common.barset.NFBarHighlightSeries;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class BarOverview
extends ChartGroup
implements Listener
{
	/**
	 * Checked means automatic depth, stored on the chart as -1; the depth spinner is disabled
	 * while it is checked.
	 */
	private Button autoDepthButton;
	private Spinner depthSpinner;
	private Spinner widthSpinner;
	private StyleCombo borderStyleCombo;
	/**
	 * These combo fields stay null whenever initWidgets skips them: layoutCombo for Pareto charts,
	 * cornersStyleCombo, barHighlightsCombo and barSpotlightsCombo for 3D bar charts, and
	 * dropShadowCombo wherever supportsDropShadow is false.
	 */
	private StyleCombo cornersStyleCombo;
	private IconCombo layoutCombo;
	private StyleCombo dropShadowCombo;
	private StyleCombo barHighlightsCombo;
	private StyleCombo barSpotlightsCombo;

	/**
	 * Five label-location captions kept in the same order as labelImages, so one index selects a
	 * matching caption and icon.
	 */
	public static String[] barLabelLocations = new String[] {
		DesignerResources.getString("BarOverview.labelLocation.none"),
		DesignerResources.getString("BarOverview.labelLocation.external"),
		DesignerResources.getString("BarOverview.labelLocation.top"),
		DesignerResources.getString("BarOverview.labelLocation.middle"),
		DesignerResources.getString("BarOverview.labelLocation.bottom")
		};

	public static Image[] labelImages = new Image[] {
		DesignerResources.getImage("branorel.designer.eclipse.editors.Location.none"),
		DesignerResources.getImage("branorel.designer.eclipse.editors.Location.external"),
		DesignerResources.getImage("branorel.designer.eclipse.editors.Location.top"),
		DesignerResources.getImage("branorel.designer.eclipse.editors.Location.center"),
		DesignerResources.getImage("branorel.designer.eclipse.editors.Location.bottom")
		};

	/**
	 * Orientation captions, where index + 1 is the chart's orientation value: index 0 (vertical)
	 * maps to 1 and index 1 (horizontal) to 2. layoutImages must keep the same order.
	 */
	public static String[] layoutLocations = new String[] {
		DesignerResources.getString("BarOverview.layout.vertical"),
		DesignerResources.getString("BarOverview.layout.horizontal")
		};

	public static Image[] layoutImages = new Image[] {
		DesignerResources.getImage("branorel.designer.eclipse.editors.Layout.vertical"),
		DesignerResources.getImage("branorel.designer.eclipse.editors.Layout.horizontal")
		};

public BarOverview(Composite parent, ChartEditorState ces)
{
	super(parent, ces);
}

public BarOverview(Composite parent, String tabName)
{
	super(parent, tabName);
}

public void initWidgets()
{
	initWidgets(DesignerResources.getString("BarOverview.overviewLabel"));
}

/**
 * The chart must be available before this runs, since the Pareto, 3D and drop-shadow checks read
 * it to decide which rows to create. Each row adds a label, then a control, and the two-column
 * grid pairs them side by side. A skipped row leaves out both, so later pairs stay aligned.
 */
public void initWidgets(String groupName)
{
	super.initWidgets(groupName);

	GridLayout layout = new GridLayout();
	layout.numColumns = 2;
	super.group.setLayout(layout);

	Label depthLabel = new Label(super.group, SWT.RIGHT);
	depthLabel.setText(DesignerResources.getString("ThreeDPanel.threeDLabel"));
	
	// The depth spinner and the automatic-depth checkbox share one grid cell through this nested
	// two-column composite with zero margins, so they line up with the other controls.
	Composite depthComposite = new Composite(super.group, SWT.NONE);
	layout = new GridLayout();
	layout.numColumns = 2;
	layout.marginWidth = 0;
	layout.marginHeight = 0;
	depthComposite.setLayout(layout);

	// Depth is offered from 0 to 50 in steps of 2; automatic depth is not a spinner value but
	// comes from the checkbox below.
	depthSpinner = new Spinner(depthComposite, SWT.BORDER, 20);
	depthSpinner.setAllowNegative(true);
	depthSpinner.setMaximum(new Integer(50));
	depthSpinner.setMinimum(new Integer(0));
	depthSpinner.setIncrement(2.0);
	depthSpinner.setLabel(depthLabel);
	depthSpinner.setTextDelay(1500);

	autoDepthButton = new Button(depthComposite, SWT.CHECK);
	autoDepthButton.setText(DesignerResources.getString("ThreeDPanel.defaultLabel"));
	
	// Pareto charts get no orientation row, and handleEvent ignores orientation for them.
	if (!(super.getGraph() instanceof NFParetochart))
	{
		Label layoutLabel = new Label(super.group, SWT.RIGHT);
		layoutLabel.setText(DesignerResources.getString("BarOverview.barLayoutLabel"));
		
		layoutCombo = new IconCombo(super.group, SWT.BORDER|SWT.DROP_DOWN|SWT.READ_ONLY);
		layoutCombo.setContent(layoutLocations, layoutImages, IconCombo.IMAGE_ON_RIGHT);
		GridData gd = new GridData();
		gd.widthHint = 170;
		layoutCombo.setLayoutData(gd);
	}
	
	Label sampleUpperLeftLabel = new Label(super.group, SWT.RIGHT);
	sampleUpperLeftLabel.setText(DesignerResources.getString("BarOverview.borderStyleLabel"));
		
	borderStyleCombo = new StyleCombo(super.group, 
											  	SWT.DROP_DOWN|SWT.READ_ONLY, 
													StyleCombo.LINE,
													super.getProjectName(),
													super.getStylePath(),
													null,
													super.getCurrentFile());
	GridData gd = new GridData();
	gd.widthHint = 170;
	borderStyleCombo.setLayoutData(gd);

	// 3D bar charts get no corners, highlights or spotlights rows; addListeners, removeListeners
	// and setValues test the same condition before touching those combos.
	if (!isBarchart3d())
	{		
		Label cornersLabel = new Label(super.group, SWT.RIGHT);
		cornersLabel.setText(DesignerResources.getString("BarOverview.cornersStyleLabel"));
			
		cornersStyleCombo = new StyleCombo(super.group, 
													  	SWT.DROP_DOWN|SWT.READ_ONLY, 
														 	StyleCombo.CORNERS,
														 	super.getProjectName(),
														 	super.getStylePath(),
														 	null,
														 	super.getCurrentFile());
		GridData cornerGd = new GridData();
		cornerGd.widthHint = 170;
		cornersStyleCombo.setLayoutData(cornerGd);
	}

	Label widthLabel = new Label(super.group, SWT.RIGHT);
	widthLabel.setText(DesignerResources.getString("BarOverview.widthLabel"));

	Composite widthComposite = new Composite(super.group, SWT.NONE);
	layout = new GridLayout();
	layout.marginWidth = 0;
	layout.marginHeight = 0;
	layout.numColumns = 2;
	widthComposite.setLayout(layout);

	// Bar width as a percentage from 0 to 100, shown with a trailing % label in its own nested
	// composite.
	widthSpinner = new Spinner(widthComposite, SWT.BORDER);
	widthSpinner.setMinimum(0);
	widthSpinner.setMaximum(100);
	widthSpinner.setTextDelay(1500);
	
	new Label(widthComposite, SWT.NONE).setText("%");

	// Histograms and 3D bar charts get no drop-shadow row; see supportsDropShadow.
	if (supportsDropShadow())
	{
		Label dropShadowLabel = new Label(super.group, SWT.RIGHT);
		dropShadowLabel.setText(DesignerResources.getString("BarOverview.dropShadowLabel"));
		dropShadowCombo = new StyleCombo(super.group, 
														 	SWT.DROP_DOWN|SWT.READ_ONLY, 
														 	StyleCombo.DROPSHADOW,
														 	super.getProjectName(),
														 	super.getStylePath(),
														 	null,
														 	super.getCurrentFile());
		dropShadowCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}
	
	if (!isBarchart3d())
	{
		Label barHighlightsLabel = new Label(super.group, SWT.RIGHT);
		barHighlightsLabel.setText(DesignerResources.getString("BarOverview.barHighlightsLabel"));
		barHighlightsCombo = new StyleCombo(super.group, 
														 	SWT.DROP_DOWN|SWT.READ_ONLY, 
														 	StyleCombo.BARHIGHLIGHTS,
														 	super.getProjectName(),
														 	super.getStylePath(),
														 	null,
														 	super.getCurrentFile());
		barHighlightsCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	
		Label barSpotlightsLabel = new Label(super.group, SWT.RIGHT);
		barSpotlightsLabel.setText(DesignerResources.getString("BarOverview.barSpotlightsLabel"));
		barSpotlightsCombo = new StyleCombo(super.group, 
														 	SWT.DROP_DOWN|SWT.READ_ONLY, 
														 	StyleCombo.BARSPOTLIGHTS,
														 	super.getProjectName(),
														 	super.getStylePath(),
														 	null,
														 	super.getCurrentFile());
		barSpotlightsCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}
}

public void setGroupText(String val)
{
	super.group.setText(val);
}

/**
 * Attaches this object to every widget initWidgets created, using the same chart-type checks. A
 * skipped widget is null, so a check that drifts from initWidgets throws a NullPointerException
 * here. The checkbox reports Selection events; every other widget reports Modify.
 */
protected void addListeners()
{
	autoDepthButton.addListener(SWT.Selection, this);
	if (!(super.getGraph() instanceof NFParetochart))
	{
		layoutCombo.addListener(SWT.Modify, this);
	}
	borderStyleCombo.addListener(SWT.Modify, this);
	if (!isBarchart3d())
	{
		cornersStyleCombo.addListener(SWT.Modify, this);
		barHighlightsCombo.addListener(SWT.Modify, this);
		barSpotlightsCombo.addListener(SWT.Modify, this);
	}
	depthSpinner.addListener(SWT.Modify, this);
	widthSpinner.addListener(SWT.Modify, this);
	if (supportsDropShadow())
	{
		dropShadowCombo.addListener(SWT.Modify, this);
	}
}

/**
 * Mirror of addListeners. setValues uses it so that loading values into the widgets does not feed
 * back through handleEvent.
 */
protected void removeListeners()
{
	autoDepthButton.removeListener(SWT.Selection, this);
	if (!(super.getGraph() instanceof NFParetochart))
	{
		layoutCombo.removeListener(SWT.Modify, this);
	}
	borderStyleCombo.removeListener(SWT.Modify, this);
	if (!isBarchart3d())
	{
		cornersStyleCombo.removeListener(SWT.Modify, this);
		barHighlightsCombo.removeListener(SWT.Modify, this);
		barSpotlightsCombo.removeListener(SWT.Modify, this);
	}
	depthSpinner.removeListener(SWT.Modify, this);
	widthSpinner.removeListener(SWT.Modify, this);
	if (supportsDropShadow())
	{
		dropShadowCombo.removeListener(SWT.Modify, this);
	}
}

/**
 * Reads the bar properties through the getters of whichever supported chart type it is; any other
 * type throws a RuntimeException. Values a branch does not read keep their defaults (0 or null),
 * and the matching widgets are left as they were. Listeners are detached for the whole update, so
 * an exception thrown after removeListeners leaves them detached.
 */
public void setValues(NFGraph graph)
{
	super.setValues(graph);
	
	removeListeners();
	
	int depth = 0;
	int barWidth = 0;
	NFLine barBorder = null;
	NFDropShadow barDropShadow = null;
	NFCorners barCorners = null;
	NFBarHighlightSeries barHighlightSeries = null;
	NFSpotlightSeries barSpotlightSeries = null;
	int orientation = 0;

	if (super.graph instanceof NFBarchart)
	{
		depth = ((NFBarchart)super.graph).getDepth();
		barWidth = ((NFBarchart)super.graph).getBarWidth();
		barBorder = ((NFBarchart)super.graph).getBarBorder();
		orientation = ((NFBarchart)super.graph).getOrientation();
		barDropShadow = ((NFBarchart)super.graph).getBarDropShadow();
		// Corners, highlights and spotlights are read only for 2D bar charts, matching the combos
		// that exist for them.
		if (!isBarchart3d())
		{
			barCorners = ((NFBarchart)super.graph).getBarCorners();
			barHighlightSeries = ((NFBarchart)super.graph).getBarHighlightSeries();
			barSpotlightSeries = ((NFBarchart)super.graph).getBarSpotlightSeries();
		}
	}
	else if (super.graph instanceof NFHistogramchart)
	{
		// Histograms have no drop shadow, so barDropShadow stays null and the missing
		// dropShadowCombo is never touched.
		depth = ((NFHistogramchart)super.graph).getDepth();
		barWidth = ((NFHistogramchart)super.graph).getBarWidth();
		barBorder = ((NFHistogramchart)super.graph).getBarBorder();
		orientation = ((NFHistogramchart)super.graph).getOrientation();
		barCorners = ((NFHistogramchart)super.graph).getBarCorners();
		barHighlightSeries = ((NFHistogramchart)super.graph).getBarHighlightSeries();
		barSpotlightSeries = ((NFHistogramchart)super.graph).getBarSpotlightSeries();
	}
	else if (super.graph instanceof NFParetochart)
	{
		// Pareto and combo charts expose depth through getBarDepth rather than getDepth.
		depth = ((NFParetochart)super.graph).getBarDepth();
		barWidth = ((NFParetochart)super.graph).getBarWidth();
		barBorder = ((NFParetochart)super.graph).getBarBorder();
		orientation = ((NFParetochart)super.graph).getOrientation();
		barDropShadow = ((NFParetochart)super.graph).getBarDropShadow();
		barCorners = ((NFParetochart)super.graph).getBarCorners();
		barHighlightSeries = ((NFParetochart)super.graph).getBarHighlightSeries();
		barSpotlightSeries = ((NFParetochart)super.graph).getBarSpotlightSeries();
	}
	else if (super.graph instanceof NFCombochart)
	{
		depth = ((NFCombochart)super.graph).getBarDepth();
		barWidth = ((NFCombochart)super.graph).getBarWidth();
		barBorder = ((NFCombochart)super.graph).getBarBorder();
		orientation = ((NFCombochart)super.graph).getOrientation();
		barDropShadow = ((NFCombochart)super.graph).getBarDropShadow();
		barCorners = ((NFCombochart)super.graph).getBarCorners();
		barHighlightSeries = ((NFCombochart)super.graph).getBarHighlightSeries();
		barSpotlightSeries = ((NFCombochart)super.graph).getBarSpotlightSeries();
	}
	else
	{
		throw new RuntimeException("Invalid chart type for BarOverview: " + super.graph.getClass().getName());
	}
	
	// Any negative depth shows 10 in the spinner, giving a starting value for when automatic depth
	// is turned off, but only -1 checks the automatic box. For example, depth -1 shows 10, checked
	// and disabled, while depth 30 shows 30, unchecked and enabled.
	if (depth >= 0)
	{
		depthSpinner.setValue(depth, false);
	}
	else
	{
		depthSpinner.setValue(10, false);
	}

	boolean autoDepth = (depth == -1);
	autoDepthButton.setSelection(autoDepth);
	depthSpinner.setEnabled(!autoDepth);
	
	if (!(super.getGraph() instanceof NFParetochart))
	{
		// Orientation is 1-based: 1 selects vertical and 2 horizontal. Any other value falls
		// outside the arrays and throws.
		layoutCombo.setValue(layoutLocations[orientation-1], layoutImages[orientation-1]);
	}
	
	// A width of 0 or less leaves the spinner's current value in place.
	if (barWidth > 0)
	{
		widthSpinner.setValue(barWidth, false);
	}

	borderStyleCombo.setStyle(barBorder, StylesUtil.getStyleSheetFile(barBorder.getCDL()));

	// Each optional style is applied only when it was read above; null leaves its combo as it was.
	if (barDropShadow != null)
	{
		dropShadowCombo.setStyle(barDropShadow, StylesUtil.getStyleSheetFile(barDropShadow.getCDL()));
	}

	if (barCorners != null)
	{
		cornersStyleCombo.setStyle(barCorners, StylesUtil.getStyleSheetFile(barCorners.getCDL()));
	}

	if (barHighlightSeries != null)
	{
		// These combos take an array of chart objects plus a property name, here a single series
		// under "data".
		barHighlightsCombo.setStyle(new NFBaseClass[] {barHighlightSeries}, "data", 
												StylesUtil.getStyleSheetFile(barHighlightSeries.getCDL()));
	}

	if (barSpotlightSeries != null)
	{
		barSpotlightsCombo.setStyle(new NFBaseClass[] {barSpotlightSeries}, "data", 
												StylesUtil.getStyleSheetFile(barSpotlightSeries.getCDL()));
	}
	
	addListeners();
}

/**
 * Routes each widget event to the matching chart setter, then calls writeGraph once. Events from
 * widgets not listed return early and write nothing. Setters are chosen by chart type, with Pareto
 * and combo charts using their own bar-prefixed methods.
 */
public void handleEvent(Event e)
{
	boolean notify = false;

	if (e.widget == depthSpinner)
	{
		// Invalid spinner text is not written, but writeGraph still runs below.
		if (depthSpinner.isValid())
		{
			if (super.graph instanceof NFAbstractGroupStackableBarchart)
			{
				((NFAbstractGroupStackableBarchart)super.graph).setDepth(depthSpinner.getValue().intValue());
			}
			else if (super.graph instanceof NFParetochart)
			{
				((NFParetochart)super.graph).setBarDepth(depthSpinner.getValue().intValue());
			}
			else if (super.graph instanceof NFCombochart)
			{
				((NFCombochart)super.graph).setBarDepth(depthSpinner.getValue().intValue());
			}
		}
	}
	else if (e.widget == widthSpinner)
	{
		if (super.graph instanceof NFAbstractBarchart)
		{
			((NFAbstractBarchart)super.graph).setBarWidth(widthSpinner.getValue().intValue());
		}
		else if (super.graph instanceof NFCombochart)
		{
			((NFCombochart)super.graph).setBarWidth(widthSpinner.getValue().intValue());
		}
	}
	else if (e.widget == layoutCombo)
	{
		// Looks up the selected caption in layoutLocations and stores index + 1, so the second
		// caption (horizontal) becomes orientation 2. If no caption matches, the orientation is
		// unchanged.
		String value = layoutCombo.getValue();
		for (int idx = 0; idx < layoutLocations.length; idx++)
		{
			if (value.equals(layoutLocations[idx]))
			{
				if (super.graph instanceof NFAbstractGroupStackableBarchart)
				{
					((NFAbstractGroupStackableBarchart)super.graph).setOrientation(idx + 1);
				}
				else if (super.graph instanceof NFParetochart)
				{
					// pareto does not have this property
				}
				else if (super.graph instanceof NFCombochart)
				{
					((NFCombochart)super.graph).setOrientation(idx + 1);
				}
				break;
			}
		}
	}
	else if (e.widget == borderStyleCombo)
	{
		if (super.graph instanceof NFAbstractBarchart)
		{
			// Only makes sure a border object exists, creating a default NFLine when the chart has
			// none. No other border property is set here before writeGraph.
			if (((NFAbstractBarchart)super.graph).getBarBorder() == null)
			{
				// put in a default border
				NFLine barBorder = new NFLine();
				((NFAbstractBarchart)super.graph).setBarBorder(barBorder);
			}
		}
		else if (super.graph instanceof NFCombochart)
		{
			if (((NFCombochart)super.graph).getBarBorder() == null)
			{
				// put in a default border
				NFLine barBorder = new NFLine();
				((NFCombochart)super.graph).setBarBorder(barBorder);
			}
		}
	}
	else if (e.widget == cornersStyleCombo)
	{
		if (super.graph instanceof NFAbstractBarchart)
		{
			// As with the border, a default NFCorners is created only when none is set; combo
			// charts get nothing in this branch.
			if (((NFAbstractBarchart)super.graph).getBarCorners() == null)
			{
				// put in a default corner
				NFCorners corners = new NFCorners();
				((NFAbstractBarchart)super.graph).setBarCorners(corners);
			}
		}
	}
	else if (e.widget == autoDepthButton)
	{
		// Checked stores -1; unchecked stores the spinner's current value, such as the 10 that
		// setValues placed there for an automatic depth.
		boolean autoDepth = autoDepthButton.getSelection();
		depthSpinner.setEnabled(!autoDepth);
		
		int depth;
		if (autoDepth)
		{
			depth = -1;
		}
		else
		{
			depth = depthSpinner.getValue().intValue();
		}
		
		if (super.graph instanceof NFAbstractGroupStackableBarchart)
		{
			((NFAbstractGroupStackableBarchart)super.graph).setDepth(depth);
		}
		else if (super.graph instanceof NFParetochart)
		{
			((NFParetochart)super.graph).setBarDepth(depth);
		}
		else if (super.graph instanceof NFCombochart)
		{
			((NFCombochart)super.graph).setBarDepth(depth);
		}
	}
	else if (e.widget == dropShadowCombo
	||       e.widget == barHighlightsCombo
	||       e.widget == barSpotlightsCombo)
	{
		// These combos change nothing on the chart here. After writeGraph, a Modify event is fired
		// on the group itself so that listeners on the group learn of the change.
		notify = true;
	}
	else
	{
		// Events from any other widget skip writeGraph.
		return;
	}
	
	super.writeGraph();
	
	if (notify)
	{
		Event evt = new Event();
		evt.widget = super.group;
		super.group.notifyListeners(SWT.Modify, evt);
	}
}

/**
 * False for histograms and 3D bar charts. initWidgets, addListeners and removeListeners rely on it
 * to agree on whether dropShadowCombo exists.
 */
private boolean supportsDropShadow()
{
	return (!(super.graph instanceof NFHistogramchart)
	&&      !(super.graph instanceof NFBarchart3d));
}

/**
 * Gates the corners, highlights and spotlights widgets in every method that touches them.
 */
private boolean isBarchart3d()
{
	return (super.graph instanceof NFBarchart3d);
}
}
