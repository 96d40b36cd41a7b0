/*
 * Adds a line group to the grid chart animation panel, with read-only drop-downs for the line and
 * line symbol animation styles. Unlike the other bases here, the option lists are fixed in this
 * class: they come from AnimationStyleUtil's line and line symbol options, passed with
 * NFAbstractLineChart.class to AnimationOptionUtil.getArray. Subclasses only convert between each
 * combo and the chart. Each widget step (init, add and remove listener, value and style setters)
 * is a separate overridable method, and setEnabled tolerates null widgets. This lets a subclass
 * drop the line symbol combo by overriding those steps with empty bodies.
 */
package branorel.designer.eclipse.editors.animation;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.pro.common.NFGraph;
import branorel.pro.common.lineset.NFAbstractLineChart;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

/**
 * This is a base class for charts which has line charts.
 */
public abstract class BaseLineAnimationDetails extends GridChartAnimationDetails {
	/**
	 * Null until initLineAnimationStyle runs; lineSymbolCombo and lineSymbolLabel stay null if a
	 * subclass overrides initLineSymbolAnimationStyle without creating them.
	 */
	private Combo lineCombo = null;
	private Combo lineSymbolCombo = null;
	private Label lineLabel;
	private Label lineSymbolLabel;
	
	public BaseLineAnimationDetails(Composite parent, ChartEditorState ces) {
		super(parent, ces);
	}
	
	public abstract void setLineAnimationValues(NFGraph g);
	public abstract void setLineSymbolAnimationValues(NFGraph g);
	
	
	public Group initAnimationWidgets() {
		super.initAnimationWidgets();

		// The line group gets its own single-column composite inside the inherited compositeGroup.
		Composite cmpAni = new Composite(compositeGroup,SWT.NONE);
		cmpAni.setLayout(new GridLayout());
		// Add line animation group
		Group grpLineGroup = new Group(cmpAni, SWT.NONE);
		grpLineGroup.setText(DesignerResources
				.getString("AnimationDetails.lineGroupNameLabel"));
		grpLineGroup.setLayout(new GridLayout(2, false));

		GridData gridData = new GridData();
		gridData.widthHint = 185;
		grpLineGroup.setLayoutData(gridData);

		// Add animation style combo box
		initLineAnimationStyle(grpLineGroup);
		
		// The line combo is created first, so it takes the first row of the two-column grid;
		// anything added later to the returned group follows on further rows.
		initLineSymbolAnimationStyle(grpLineGroup);
		
		// The line group is returned so that subclasses can append their widgets to it.
		return grpLineGroup;
	}
	
	public void initLineAnimationStyle(Group grp) {
		// Add label
		lineLabel = new Label(grp, SWT.RIGHT);
		lineLabel.setText(DesignerResources
				.getString("AnimationDetails.lineAnimation.label"));
		GridData ld = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		lineLabel.setLayoutData(ld);

		// Add combo
		lineCombo = new Combo(grp, SWT.DROP_DOWN | SWT.READ_ONLY);
		// The options come from the line option set resolved for NFAbstractLineChart, not from a
		// subclass hook.
		lineCombo.setItems(AnimationOptionUtil.getArray(AnimationStyleUtil.getLineAnimationOptions(), NFAbstractLineChart.class));
		GridData gLay = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		gLay.widthHint = 45;
		lineCombo.setLayoutData(gLay);
	}
	
	public void initLineSymbolAnimationStyle(Group grp) {
		// Add label
		lineSymbolLabel = new Label(grp, SWT.RIGHT);
		lineSymbolLabel.setText(DesignerResources
				.getString("AnimationDetails.lineSymbolAnimation.label"));
		GridData ld = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		lineSymbolLabel.setLayoutData(ld);

		// Add combo
		lineSymbolCombo = new Combo(grp, SWT.DROP_DOWN | SWT.READ_ONLY);
		// Same pattern for the line symbol option set.
		lineSymbolCombo.setItems(AnimationOptionUtil.getArray(AnimationStyleUtil.getLineSymbolAnimationOptions(), NFAbstractLineChart.class));
		GridData gLay = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		gLay.widthHint = 45;
		lineSymbolCombo.setLayoutData(gLay);
	}
	
	
	public void setAnimationValues(NFGraph g) {
		super.setAnimationValues(g);
		// Filled after the grid chart values; both setters are abstract, and a subclass may leave
		// them empty.
		setLineAnimationValues(g);
		setLineSymbolAnimationValues(g);
	}
	
	protected void addListeners() {
		super.addListeners();
		
		// add listeners for line animation style combo
		addLineAnimationListeners();
		// A subclass that never creates the symbol combo must override this with an empty body,
		// since calling addListener on a null combo throws a NullPointerException.
		addLineSymbolAnimationListeners();
		
	}
	
	public void addLineAnimationListeners() {
		lineCombo.addListener(SWT.Selection, this);
	}
	
	public void addLineSymbolAnimationListeners() {
		lineSymbolCombo.addListener(SWT.Selection, this);
	}
	
	protected void removeListeners() {
		super.removeListeners();
		// Removal mirrors addListeners, so any add step a subclass empties needs its remove
		// counterpart emptied too.
		removeLineAnimationListeners();
		removeLineSymbolAnimationListeners();
	}
	
	public void removeLineAnimationListeners() {
		lineCombo.removeListener(SWT.Selection, this);
	}
	
	public void removeLineSymbolAnimationListeners() {
		lineSymbolCombo.removeListener(SWT.Selection, this);
	}

	
	public void handleEvent(Event event) {
		if(ignoreEvents()) {
			return;
		}
		// On each event the chart is re-read from the editor state into the shared graph field
		// before the two setters use it.
		graph = this.ces.getChart();
		setLineAnimationStyle(graph);
		setLineSymbolAnimationStyle(graph);
		// The grid base class sees the event only after both line styles are in the chart.
		super.handleEvent(event);
	}
	
	public abstract void setLineAnimationStyle(NFGraph g);
	public abstract void setLineSymbolAnimationStyle(NFGraph g);
	
	public Combo getLineAnimationStyle() {
		return lineCombo;
	}
	
	public Combo getLineSymbolAnimationStyle() {
		return lineSymbolCombo;
	}
	
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Each pair is checked for null because a subclass may never create it; the bubble chart
		// panel leaves the line symbol pair unbuilt.
		if(lineLabel != null && lineCombo != null) {
			lineLabel.setEnabled(enabled);
			lineCombo.setEnabled(enabled);
		}
		
		if(lineSymbolLabel != null && lineSymbolCombo != null) {
			lineSymbolLabel.setEnabled(enabled);
			lineSymbolCombo.setEnabled(enabled);
		}
	}
	
}
