package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.AxisMappingGroup;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.pro.charts.bubble.NFBubbleSet;
import branorel.pro.common.NFAxisMap;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFVector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 *
 * A tab representing a single bubble set.
 */
public class BubbleSetTab extends SetTab implements Listener, ColorTableSettableTab {
	/**
	 * The style and scale groups are given this same set instance, so edits from either land on
	 * one object.
	 */
	private NFBubbleSet bubbleSet;

	private BubbleStyleGroup styleGroup;
	private BubbleScaleGroup scaleGroup;
	private AxisMappingGroup axisMappingGroup;

	/**
	 * @param pfolder the parent folder.
	 * @param position the set's position in the list of sets.
	 * @param style style flags.
	 * @param d the chart editor.
	 */
	public BubbleSetTab(Composite pfolder, int position, int style, ChartEditorState d) {
		super(pfolder, position, style, d);

		// Three columns place the style, axis mapping and scale groups side by side, in creation
		// order.
		GridLayout l = new GridLayout();
		l.numColumns = 3;
		setLayout(l);

		styleGroup = new BubbleStyleGroup(this, d);
        axisMappingGroup = new AxisMappingGroup(this, d, AxisMappingGroup.TWOD);
		scaleGroup = new BubbleScaleGroup(this, d);

		styleGroup.initWidgets();
		GridData gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
		styleGroup.getGroup().setLayoutData(gd);

        axisMappingGroup.initWidgets();
		gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
        axisMappingGroup.getGroup().setLayoutData(gd);

		scaleGroup.initWidgets();
		gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
		scaleGroup.getGroup().setLayoutData(gd);

		addListeners();
	}

	@Override
	public NFVector getSet() {
		return bubbleSet;
	}

	/**
	 * Adds this <code>Listener</code> object as a listener to all widgets in the tab.
	 */
	protected void addListeners() {
		styleGroup.getGroup().addListener(SWT.Modify, this);
        axisMappingGroup.getGroup().addListener(SWT.Modify, this);
		scaleGroup.getGroup().addListener(SWT.Modify, this);
	}

	/**
	 * Removes this <code>Listener</code> object as a listener from all
	 * widgets in the tab.
	 */
	protected void removeListeners() {
		styleGroup.getGroup().removeListener(SWT.Modify, this);
        axisMappingGroup.getGroup().removeListener(SWT.Modify, this);
		scaleGroup.getGroup().removeListener(SWT.Modify, this);
	}

	@Override
	public void handleEvent(Event e) {
		boolean changed= false;
		// Each child group raises Modify with its own group composite as the widget. The tab
		// re-raises it with itself as the widget, which BubbleSeries checks for.
		if (e.widget == styleGroup.getGroup()) {
			changed = true;
			bubbleSet = styleGroup.getBubbleSet();
		} else if (e.widget == scaleGroup.getGroup()) {
			changed = true;
			bubbleSet = scaleGroup.getBubbleSet();
		} else if (e.widget == axisMappingGroup.getGroup()) {
			changed = true;
			// After setValues the scale group holds the same set as the style group, so this is
			// the set whose axis map is replaced.
			bubbleSet = scaleGroup.getBubbleSet();
            bubbleSet.setAxisMap(axisMappingGroup.getAxisMap());
		}
		if (changed) {
			Event n = new Event();
			n.widget = this;
			notifyListeners(SWT.Modify, n);
		}
	}

	@Override
	public NFBaseClass getElement() {
		return null;
	}

	/**
	 * Does nothing.
	 */
	@Override
	public void setValues(NFGraph s, NFBaseClass o) {}

	/**
	 * Sets the current style properties to the specified <code>NFBubbleSet</code>.
	 * @param g the chart (unused).
	 * @param e the bubble set from which to take properties to set.
	 */
	@Override
	public void setValues(NFGraph g, NFVector e) {
		// Keeps whatever color table enable flag the style group already has.
		setValues(g, e, styleGroup.getEnableColorTable());
	}

	/**
	 * Sets the current style to the specified <code>NFBubbleSet</code>.
	 * @param g the chart (unused).
	 * @param e the bubble set from which to take properties to set.
	 * @param enableCT true if the color table combo box is to be enabled,
	 * false if it is to be disabled.
	 */
	@Override
	public void setValues(NFGraph g, NFVector e, boolean enableCT) {
		// Listeners are detached so filling the groups does not re-raise Modify to the series.
		removeListeners();
		// Throws ClassCastException unless e is an NFBubbleSet.
		bubbleSet = (NFBubbleSet) e;
		styleGroup.setEnableColorTable(enableCT);
		// This must run before setBubbleSet, which reads the flag to enable or disable the color
		// table combo.
		styleGroup.setBubbleSet(bubbleSet);
		scaleGroup.setBubbleSet(bubbleSet);
		// A missing axis map is replaced on the set, so the axis group never receives null.
		if (bubbleSet.getAxisMap() == null) {
			bubbleSet.setAxisMap(new NFAxisMap());
		}
        axisMappingGroup.setAxisMap(bubbleSet.getAxisMap());
		addListeners();
	}
}
