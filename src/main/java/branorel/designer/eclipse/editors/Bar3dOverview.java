package branorel.designer.eclipse.editors;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.IconCombo;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.pro.charts.bar3d.NFBarchart3d;
import branorel.pro.charts.bar3d.NFViewPoint;
import branorel.pro.common.NFGraph;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;

/**
 * Overview pane for 3D bar charts, adding the view point controls.
 */
public class Bar3dOverview extends BarOverview {

	private IconCombo viewPointTypeCombo;
	
	private Spinner radiusSpinner, phiSpinner, thetaSpinner;
	private Spinner xSpinner, ySpinner, zSpinner;
	
	private StackLayout stackLayout;
	private Composite xyzPanel, radiusPanel, panelContainer;

	private static final double DEFAULT_RADIUS = 600;
	/**
	 * 1.885 rad is about 108 degrees, so phi defaults to about 18; 2.094 rad is about 120 degrees,
	 * so theta defaults to about 30.
	 */
	private static final double DEFAULT_PHI = Math.toDegrees(1.8849555921538759) - 90;
	private static final double DEFAULT_THETA = Math.toDegrees(2.0943951023931953) - 90;
	private static final double DEFAULT_X = 600;
	private static final double DEFAULT_Y = 600;
	private static final double DEFAULT_Z = 600;
	
	/**
	 * Both arrays are indexed by the view point type value, so their order must match those
	 * values. Type 0 is x/y/z; the other type is radius/phi/theta.
	 */
	public static String[] viewPointTypes = DesignerResources.getStringArray("Bar3dOverview.viewPointTypes");
	public static Image[] viewPointTypesImages = {
		DesignerResources.getImage("branorel.designer.eclipse.editors.Layout.vertical"),
		DesignerResources.getImage("branorel.designer.eclipse.editors.Layout.horizontal")
		};
	
	/**
	 * Constructor
	 */
	public Bar3dOverview(Composite parent, ChartEditorState ces) {
		super(parent, ces);
	}

    public Bar3dOverview(Composite parent, String titleKey) {
    	super(parent, titleKey);
    }
	
	@Override
	public void initWidgets() 
	{
		// Initialize parent's fields
		super.initWidgets();
				
		Label viewPointTypeLabel = new Label(group, SWT.RIGHT);
		viewPointTypeLabel.setText(DesignerResources.getString("Bar3dOverview.viewPointType"));
		viewPointTypeCombo = new IconCombo(group, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY);
		viewPointTypeCombo.setContent(viewPointTypes, viewPointTypesImages, IconCombo.IMAGE_ON_RIGHT);
		
        // XYZ and Radius/Phi/Theta are keyed to the above combo box because they correspond
        // one-to-one with the NFBarchart3d view point type values.

		panelContainer = new Composite(group, SWT.NONE);
		// The stack shows one panel at a time: radius/phi/theta or x/y/z.
		stackLayout = new StackLayout();
		panelContainer.setLayout(stackLayout);
		
		radiusPanel = new Composite(panelContainer, SWT.NONE);
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.marginLeft = 8;
		radiusPanel.setLayout(gridLayout);
		// Radius is capped at 1000 and phi and theta at 90. The x/y/z spinners pass null and keep
		// the spinner's own maximum.
		radiusSpinner = createSpinner(radiusPanel, "Bar3dOverview.viewPoint.radius", 1000);
		phiSpinner = createSpinner(radiusPanel, "Bar3dOverview.viewPoint.phi", 90);
		thetaSpinner = createSpinner(radiusPanel, "Bar3dOverview.viewPoint.theta", 90);
		
		xyzPanel = new Composite(panelContainer, SWT.NONE);
		gridLayout = new GridLayout(2, false);
		gridLayout.marginLeft = 20;
		xyzPanel.setLayout(gridLayout);
		xSpinner = createSpinner(xyzPanel, "Bar3dOverview.viewPoint.X", null);
		ySpinner = createSpinner(xyzPanel, "Bar3dOverview.viewPoint.Y", null);
		zSpinner = createSpinner(xyzPanel, "Bar3dOverview.viewPoint.Z", null);
		
		// The radius panel shows until setValues picks the panel for the chart's type.
		stackLayout.topControl = radiusPanel;
	}
	
	/**
	 * A convenience method to save space when creating the spinners.
	 */
	public static Spinner createSpinner(Composite parent, String labelKey, Integer max) {
		Label label = new Label(parent, SWT.RIGHT);
		label.setText(DesignerResources.getString(labelKey));
		Spinner spin = new Spinner(parent, SWT.BORDER, 28, false);
		// Every spinner here rejects negatives and starts at 0.
		spin.setAllowNegative(false);
		spin.setMinimum(0.0);
		if (max != null) spin.setMaximum(max);
		spin.setIncrement(1.0);
		
		spin.setLabel(label);
		spin.setTextDelay(1500);
		return spin;
	}

	/**
	 * Overrides BarOverview's addListeners method, registering additional listeners
	 * to the widgets created in this class.
	 */
	@Override
	protected void addListeners()
	{
		super.addListeners();
		viewPointTypeCombo.addListener(SWT.Modify, this);
		radiusSpinner.addListener(SWT.Modify, this);
		phiSpinner.addListener(SWT.Modify, this);
		thetaSpinner.addListener(SWT.Modify, this);
		xSpinner.addListener(SWT.Modify, this);
		ySpinner.addListener(SWT.Modify, this);
		zSpinner.addListener(SWT.Modify, this);
	}

	/**
	 * Overrides BarOverview's removeListeners method, un-registering additional listeners
	 * from the widgets created in this class.
	 */
	@Override
	protected void removeListeners()
	{
		super.removeListeners();
		viewPointTypeCombo.removeListener(SWT.Modify, this);
		radiusSpinner.removeListener(SWT.Modify, this);
		phiSpinner.removeListener(SWT.Modify, this);
		thetaSpinner.removeListener(SWT.Modify, this);
		xSpinner.removeListener(SWT.Modify, this);
		ySpinner.removeListener(SWT.Modify, this);
		zSpinner.removeListener(SWT.Modify, this);
	}

	@Override
	public void setValues(NFGraph chart)
	{
		super.setValues(chart);
		
		//remove the listeners so we don't get bogus events from setting
		//the values in the widgets.
		removeListeners();

		if (chart instanceof NFBarchart3d)
		{
			NFBarchart3d bc = (NFBarchart3d)chart;
			
			// get the view point type and it's corresponding data; display accordingly.
			NFViewPoint vp = bc.getViewPoint();
			int viewPointTypeIndex = vp.getType();
			
			// The hidden panel's spinners get defaults, not converted values. Switching type later
			// writes those defaults into the view point.
			if (viewPointTypeIndex == 0) { // x/y/z
				xSpinner.setValue(vp.getXOrRadius());
				ySpinner.setValue(vp.getYOrPhi());
				zSpinner.setValue(vp.getZOrTheta());
				radiusSpinner.setValue(DEFAULT_RADIUS);
				phiSpinner.setValue(DEFAULT_PHI);
				thetaSpinner.setValue(DEFAULT_THETA);
				stackLayout.topControl = xyzPanel;
			} else { // radius/phi/theta
				radiusSpinner.setValue(vp.getXOrRadius());
				phiSpinner.setValue(vp.getYOrPhi());
				thetaSpinner.setValue(vp.getZOrTheta());
				xSpinner.setValue(DEFAULT_X);
				ySpinner.setValue(DEFAULT_Y);
				zSpinner.setValue(DEFAULT_Z);
				stackLayout.topControl = radiusPanel;
			}
			panelContainer.layout();
			// A type outside the array range makes this lookup throw.
			viewPointTypeCombo.setValue(viewPointTypes[viewPointTypeIndex], viewPointTypesImages[viewPointTypeIndex]);
		}

		//add the listeners back in
		addListeners();
	}
	
	
	/**
	 * Called by notifyListeners. An Event instance is provided that 
	 * identifies the widget that fired the event, as well as the 
	 * event type.
	 * @param e the Event instance that represents the event.
	 */
	@Override
	public void handleEvent(Event e) {
		super.handleEvent(e);
		
		//set the appropriate values in the chart
		if (graph instanceof NFBarchart3d) {
			NFBarchart3d bc = ((NFBarchart3d)graph);
			NFViewPoint vp = bc.getViewPoint();
				
			if (e.widget == viewPointTypeCombo) {
				// The view point's three fields hold either x/y/z or radius/phi/theta. On a type
				// switch, all three are rewritten from the newly shown panel.
				vp.setType(viewPointTypeCombo.getValueIndex());
				if (vp.getType() == 0) {
					vp.setXOrRadius(xSpinner.getValue().doubleValue());
					vp.setYOrPhi(ySpinner.getValue().doubleValue());
					vp.setZOrTheta(zSpinner.getValue().doubleValue());
					stackLayout.topControl = xyzPanel;
				} else {
					vp.setXOrRadius(radiusSpinner.getValue().doubleValue());
					vp.setYOrPhi(phiSpinner.getValue().doubleValue());
					vp.setZOrTheta(thetaSpinner.getValue().doubleValue());
					stackLayout.topControl = radiusPanel;
				}
				// StackLayout shows the new topControl only after layout() runs.
				panelContainer.layout();
			} else if (e.widget == radiusSpinner) {
				vp.setXOrRadius(radiusSpinner.getValue().doubleValue());
			} else if (e.widget == phiSpinner) {
				vp.setYOrPhi(phiSpinner.getValue().doubleValue());
			} else if (e.widget == thetaSpinner) {
				vp.setZOrTheta(thetaSpinner.getValue().doubleValue());
			} else if (e.widget == xSpinner) {
				vp.setXOrRadius(xSpinner.getValue().doubleValue());
			} else if (e.widget == ySpinner) {
				vp.setYOrPhi(ySpinner.getValue().doubleValue());
			} else if (e.widget == zSpinner) {
				vp.setZOrTheta(zSpinner.getValue().doubleValue());
			} else {
				// Events from other widgets were already handled by the parent, so setViewPoint
				// and writeGraph are skipped here.
				return;
			}
			bc.setViewPoint(vp);
		}
		
		// This also runs when the graph is not an NFBarchart3d.
		writeGraph();
	}
}
