/*
 * Extends the bar animation panel with a second group for line charts. That group holds two
 * read-only drop-downs, one for the line and one for the line symbol. It sits in its own
 * single-column Composite inside the inherited compositeGroup. Subclasses give the option lists
 * and the conversions between each combo and the chart. setAnimationValues fills the combos after
 * the bar values, and handleEvent writes both choices into the chart before passing the event to
 * the bar base class. The widgets are null until initAnimationWidgets runs; the listener methods
 * need them, while setEnabled checks for null.
 */
package branorel.designer.eclipse.editors.animation;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.pro.common.NFGraph;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

/**
 * Package-private, so only classes in this package can extend it.
 */
abstract class BaseComboAnimationDetails extends BaseBarAnimationDetails {
	private Combo lineCombo = null;
	private Combo lineSymbolCombo = null;
	private Label lineSymbolLabel;
	private Label lineLabel;
	
	public abstract String[] getLineElementOptions();
	public abstract String[] getLineSymbolElementOptions();
	
	abstract void setLineAnimationValues(NFGraph g);
	abstract void setLineSymbolAnimationValues(NFGraph g);
	
	public BaseComboAnimationDetails(Composite parent, ChartEditorState ces) {
		super(parent, ces);
	}
	
	public Group initAnimationWidgets() {
		super.initAnimationWidgets();

		// The wrapper composite gives the line group its own place inside the inherited
		// compositeGroup, instead of adding its rows to the group the superclass returned.
		Composite comp1 = new Composite(compositeGroup, SWT.NONE);
		comp1.setLayout(new GridLayout());

		// Add line animation group
		Group grpBarGroup = new Group(comp1, SWT.NONE);
		grpBarGroup.setText(DesignerResources
				.getString("AnimationDetails.lineGroupNameLabel"));
		grpBarGroup.setLayout(new GridLayout(2, false));

		// Unlike the single- and double-option bases, this GridData carries no vertical alignment
		// style, only the 185-pixel width hint.
		GridData gridData = new GridData();
		gridData.widthHint = 185;
		grpBarGroup.setLayoutData(gridData);

		// Add line and line symbol animation style combo boxes
		initLineAnimationStyle(grpBarGroup);
		
		// The line combo is created first, so it fills the first row of the two-column grid and
		// the line symbol combo fills the second.
		initLineSymbolAnimationStyle(grpBarGroup);
		
		// The line group is returned, not the bar group, so a subclass that appends widgets to the
		// returned group adds them under the line heading.
		return grpBarGroup;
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
		lineSymbolCombo.setItems(getLineSymbolElementOptions());
		GridData gLay = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		gLay.widthHint = 45;
		lineSymbolCombo.setLayoutData(gLay);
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
		lineCombo.setItems(getLineElementOptions());
		GridData gLay = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		gLay.widthHint = 45;
		lineCombo.setLayoutData(gLay);
	}
	
	public void setAnimationValues(NFGraph g) {
		super.setAnimationValues(g);
		// Both line combos are filled after the bar values, line before line symbol.
		setLineAnimationValues(g);
		setLineSymbolAnimationValues(g);
	}
	
	protected void addListeners() {
		super.addListeners();
		// add listeners for line animation style combo
		addLineAnimationListeners();
		// The line combo is registered through the overridable addLineAnimationListeners, while
		// the symbol combo is registered inline; overriding that method changes only the line
		// combo.
		lineSymbolCombo.addListener(SWT.Selection, this);
	}
	
	public void addLineAnimationListeners() {
		lineCombo.addListener(SWT.Selection, this);
	}
	
	protected void removeListeners() {
		super.removeListeners();
		removeLineAnimationListeners();
		// Mirrors addListeners: the line combo goes through its own method, the symbol combo
		// inline.
		lineSymbolCombo.removeListener(SWT.Selection, this);
	}
	
	public void removeLineAnimationListeners() {
		lineCombo.removeListener(SWT.Selection, this);
	}
	
	public void handleEvent(Event event) {
		if(ignoreEvents()) {
			return;
		}
		// Stores the current chart in the inherited graph field, and both setters then receive
		// that same chart.
		graph = this.ces.getChart();
		setLineAnimationStyle(graph);
		setLineSymbolAnimationStyle(graph);
		// The bar base class handles the event only after the line styles are stored.
		super.handleEvent(event);
	}
	
	public abstract void setLineSymbolAnimationStyle(NFGraph g);
	public abstract void setLineAnimationStyle(NFGraph g);
	
	public Combo getLineAnimationStyle() {
		return lineCombo;
	}
	
	public Combo getLineSymbolAnimationStyle() {
		return lineSymbolCombo;
	}
	
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Each pair is touched only when both its label and combo exist, so calling setEnabled
		// before initAnimationWidgets skips them instead of failing.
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
