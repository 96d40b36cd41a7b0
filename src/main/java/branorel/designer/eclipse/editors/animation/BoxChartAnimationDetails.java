/*
 * Adds a box animation style drop-down to the group built by the grid chart base panel and maps it
 * to and from an NFBoxchart. Chart values reach the combo as labels, looked up in the box style
 * map by the chart's integer style. A selection goes the other way, from label to id, before the
 * base class sees the event. The chart given to the setters must be an NFBoxchart, or the casts
 * throw a ClassCastException. initAnimationWidgets must run before the listeners or setEnabled
 * touch the combo.
 */
package branorel.designer.eclipse.editors.animation;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.pro.charts.box.NFBoxchart;
import branorel.pro.common.NFGraph;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

/**
 * This class is the animation details for the box charts
 */
public class BoxChartAnimationDetails extends GridChartAnimationDetails {
	/**
	 * Null until initBoxAnimationStyle runs.
	 */
	private Combo boxCombo = null;
	private Label boxLabel;

	public BoxChartAnimationDetails(Composite parent, ChartEditorState ces) {
		super(parent, ces);
	}
	
	public Group initAnimationWidgets() {
		Group grp = super.initAnimationWidgets();
		// The label and combo land as the next row of whatever group the grid base class returns.
		initBoxAnimationStyle(grp);
		return grp;
	}
	
	public void initBoxAnimationStyle (Group grp) {
		// Add label
		boxLabel = new Label(grp, SWT.RIGHT);
		boxLabel.setText(DesignerResources.getString("AnimationDetails.boxAnimation.label"));
		GridData ld = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		boxLabel.setLayoutData(ld);

		// Add combo
		boxCombo = new Combo(grp, SWT.DROP_DOWN | SWT.READ_ONLY);
		boxCombo.setItems(AnimationOptionUtil.getArray(AnimationStyleUtil.getBoxAnimationOptions(), NFBoxchart.class));
		GridData gLay = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		gLay.widthHint = 45;
		boxCombo.setLayoutData(gLay);
	}
	
	public void setAnimationValues(NFGraph g) {
		super.setAnimationValues(g);
		// Grid chart values are shown first, then the box combo.
		setBoxAnimationValues(g);
	}
	
	public void setBoxAnimationValues(NFGraph g) {
		// The chart's int style is boxed and looked up in the box style map for NFBoxchart, and
		// the resulting label becomes the combo text.
		String label = AnimationOptionUtil.getLabelById(AnimationStyleUtil.getBoxAnimationStyleMap(), new Integer(((NFBoxchart) g).getBoxAnimationStyle()), NFBoxchart.class);
		getBoxAnimationStyle().setText(label);
	}
	
	protected void addListeners() {
		super.addListeners();
		addBoxAnimationListeners();
	}
	
	public void addBoxAnimationListeners() {
		boxCombo.addListener(SWT.Selection, this);
	}
	
	protected void removeListeners() {
		super.removeListeners();
		// Mirrors addListeners so the combo stops reporting to this panel.
		removeBoxAnimationListeners();
	}
	
	public void removeBoxAnimationListeners() {
		boxCombo.removeListener(SWT.Selection, this);
	}
	
	public void handleEvent(Event event) {
		if(ignoreEvents()) {
			return;
		}
		NFGraph g = this.ces.getChart();
		// The selection is written into the chart before super.handleEvent, so the base class runs
		// with the updated style.
		setBoxAnimationStyle(g);
		super.handleEvent(event);
	}
	
	/**
	 * Reverses setBoxAnimationValues: the combo's text is looked up in the same map to get an id,
	 * which is converted with Integer.valueOf and stored on the chart.
	 */
	public void setBoxAnimationStyle(NFGraph g) {
		((NFBoxchart) g).setBoxAnimationStyle(Integer.valueOf(AnimationOptionUtil.getIdByLabel(AnimationStyleUtil.getBoxAnimationStyleMap(), getBoxAnimationStyle().getText(), NFBoxchart.class)));
		
	}
	
	public Combo getBoxAnimationStyle() {
		return boxCombo;
	}
	
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Box label and combo are toggled together, without the null checks the line bases use.
		boxLabel.setEnabled(enabled);
		boxCombo.setEnabled(enabled);
	}
	
}
