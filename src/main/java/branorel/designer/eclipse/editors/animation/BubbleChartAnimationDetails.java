/*
 * Specialises the line animation panel for bubble charts. It keeps the line combo, drops the line
 * symbol combo, and adds a bubble symbol combo to the same line group. The drop is done by
 * overriding each line symbol step (init, add and remove listener, value and style setters) with
 * an empty body, so the base class never touches the uncreated widgets. Both combos are mapped to
 * and from an NFBubblechart through AnimationStyleUtil's style maps. The chart passed in must be
 * an NFBubblechart for the casts to hold.
 */
package branorel.designer.eclipse.editors.animation;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.pro.charts.bubble.NFBubblechart;
import branorel.pro.common.NFGraph;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

/**
 * This is the animation details panel for the bubble charts
 */
public class BubbleChartAnimationDetails extends BaseLineAnimationDetails {
	/**
	 * Null until initBubbleSymbolAnimationStyle runs from initAnimationWidgets.
	 */
	private Combo bubbleSymbolCombo = null;
	private Label bubbleSymbolLabel;
	
	public BubbleChartAnimationDetails(Composite parent, ChartEditorState ces) {
		super(parent, ces);
	}
	
	/**
	 * Left empty so no line symbol label or combo is created; the base setEnabled null checks and
	 * the empty listener overrides below depend on that.
	 */
	public void initLineSymbolAnimationStyle(Group grp) {
	}
	
	public Group initAnimationWidgets() {
		Group grp = super.initAnimationWidgets();
		// Appended to the line group returned by the base class, so the bubble symbol pair takes
		// the row after the line combo.
		initBubbleSymbolAnimationStyle(grp);
		return grp;
	}
	
	public void initBubbleSymbolAnimationStyle(Group grp) {
		// Add label
		bubbleSymbolLabel = new Label(grp, SWT.RIGHT);
		bubbleSymbolLabel.setText(DesignerResources
				.getString("AnimationDetails.bubbleSymbolAnimation.label"));
		GridData ld = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		bubbleSymbolLabel.setLayoutData(ld);

		// Add combo
		bubbleSymbolCombo = new Combo(grp, SWT.DROP_DOWN | SWT.READ_ONLY);
		bubbleSymbolCombo.setItems(AnimationOptionUtil.getArray(AnimationStyleUtil.getBubbleSymbolAnimationOptions(), NFBubblechart.class));
		GridData gLay = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		gLay.widthHint = 45;
		bubbleSymbolCombo.setLayoutData(gLay);
	}
	
	protected void addListeners() {
		super.addListeners();
		addBubbleSymbolAnimationListeners();
	}
	
	/**
	 * Must stay empty: the base addListeners calls it, and the line symbol combo it would use is
	 * never created.
	 */
	public void addLineSymbolAnimationListeners() {
	}
	
	public void addBubbleSymbolAnimationListeners() {
		bubbleSymbolCombo.addListener(SWT.Selection, this);
	}
	
	protected void removeListeners() {
		super.removeListeners();
		removeBubbleSymbolAnimationListeners();
	}
	
	/**
	 * Empty for the same reason as the add method; the base removeListeners calls it.
	 */
	public void removeLineSymbolAnimationListeners() {
	}
	
	public void removeBubbleSymbolAnimationListeners() {
		bubbleSymbolCombo.removeListener(SWT.Selection, this);
	}
	
	public void setAnimationValues(NFGraph g) {
		super.setAnimationValues(g);
		// The bubble symbol combo is filled after the base class has filled the line combo.
		setBubbleSymbolAnimationValues(g);
	}
	
	public void handleEvent(Event event) {
		if(ignoreEvents()) {
			return;
		}
		// The bubble symbol choice is written before the base class writes the line choice and
		// passes the event on.
		setBubbleSymbolAnimationStyle(graph);
		super.handleEvent(event);
	}
	
	public void setBubbleSymbolAnimationStyle(NFGraph g) {
		((NFBubblechart) g).setBubbleSymbolAnimationStyle(Integer.valueOf(AnimationOptionUtil.getIdByLabel(AnimationStyleUtil.getBubbleSymbolAnimationStyleMap(), getBubbleSymbolAnimationStyle().getText(), NFBubblechart.class)));
	}
	
	public void setBubbleSymbolAnimationValues(NFGraph g) {
		// The chart's int bubble symbol style is boxed and looked up in the bubble symbol style
		// map for NFBubblechart, and that label becomes the combo text.
		String label = AnimationOptionUtil.getLabelById(AnimationStyleUtil.getBubbleSymbolAnimationStyleMap(), new Integer(((NFBubblechart) g).getBubbleSymbolAnimationStyle()), NFBubblechart.class);
		getBubbleSymbolAnimationStyle().setText(label);
	}
	
	public void setLineAnimationValues(NFGraph g) {
		// The line combo belongs to the base class; its value comes from the bubble chart's own
		// line style, looked up in the shared line style map for NFBubblechart.
		String label = AnimationOptionUtil.getLabelById(AnimationStyleUtil.getLineAnimationStyleMap(), new Integer(((NFBubblechart) g).getLineAnimationStyle()), NFBubblechart.class);
		super.getLineAnimationStyle().setText(label);
	}
	
	public void setLineSymbolAnimationValues(NFGraph g) {
	}
	
	/**
	 * Reverse of setLineAnimationValues: the combo text is looked up in the line style map to get
	 * an id, which is stored with setLineAnimationStyle.
	 */
	public void setLineAnimationStyle(NFGraph g) {
		((NFBubblechart) g).setLineAnimationStyle(Integer.valueOf(AnimationOptionUtil.getIdByLabel(AnimationStyleUtil.getLineAnimationStyleMap(), super.getLineAnimationStyle().getText(), NFBubblechart.class)));
	}
	
	public void setLineSymbolAnimationStyle(NFGraph g) {
	}
	
	public Combo getBubbleSymbolAnimationStyle() {
		return bubbleSymbolCombo;
	}
	
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// These widgets exist once initAnimationWidgets has run, so they are toggled without the
		// null checks the base class uses.
		bubbleSymbolLabel.setEnabled(enabled);
		bubbleSymbolCombo.setEnabled(enabled);
	}
}
