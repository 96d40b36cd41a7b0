/*
 * A "Labels" group holding one StyleCombo, which is pointed at a label and its region together.
 * setValues stores both and hands them to the combo with listeners detached. Any Modify from the
 * combo is then forwarded as a Modify on the group so a parent can refresh. initWidgets attaches
 * no listeners, so they are first attached by setValues when it is given a non-null label.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFModalLabel;
import branorel.pro.common.NFRegion;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class SymbolLabelStyleGroup extends ChartGroup implements Listener {

	protected StyleCombo textStyleCombo;

	private NFModalLabel label;
	private NFRegion region;

	public SymbolLabelStyleGroup(Composite parent, ChartEditorState ces) {
		super(parent, ces);
	}
	/**
	 * Replaces only the label; the region and the combo are left as they were.
	 */
	public void setLabel(NFModalLabel l) {
		label = l;
	}

	public void initWidgets() {

		super.initWidgets("Labels");
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		group.setLayout(layout);

		new Label(group, SWT.RIGHT).setText("Style:");

		textStyleCombo = new StyleCombo(group, SWT.READ_ONLY|SWT.DROP_DOWN, new String[] {"text", "region"}, getProjectName(), getStylePath(), null, getCurrentFile());


		textStyleCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}
	protected void addListeners() {
		textStyleCombo.addListener(SWT.Modify, this);
	}
	protected void removeListeners() {
		textStyleCombo.removeListener(SWT.Modify, this);
	}
	public NFModalLabel getLabel() {
		return label;
	}
	public NFRegion getRegion() {
		return region;
	}

	public void setValues(NFModalLabel l, NFRegion r) {
		// Listeners are removed before setStyle so that loading the combo does not fire
		// handleEvent.
		removeListeners();
		label = l;
		region = r;
		// With a null label, both fields are still stored, but the method returns with listeners
		// detached, so combo changes are not forwarded until a label is set.
		if(l == null)
			return;
		try {

			// The style sheet is found from the label's CDL. Any exception is printed and
			// listeners are still reattached.
			textStyleCombo.setStyle(new NFBaseClass[]{l, r}, StylesUtil.getStyleSheetFile(l.getCDL()));

		} catch(Exception e) {
			e.printStackTrace();
		}
		addListeners();
	}

	public void handleEvent(Event e) {
		try {
			boolean refreshView = false;

			// Nothing is read from or written to the label here; the handler only relays the
			// combo's change to the group.
			if(e.widget == textStyleCombo) {
				refreshView = true;
			}

			if(refreshView) {
				Event event = new Event();

				event.widget = group;

				group.notifyListeners(SWT.Modify,event);
			}
		}
		catch(RuntimeException exp) {
			exp.printStackTrace();
		}
	}
};
