/*
 * Edits the point color, symbol style and color table of one NFBubbleSet through three widgets in
 * a two-column SWT group. setBubbleSet copies the set's values into the widgets with the listeners
 * detached, and handleEvent writes each user change back into that same set and then fires an
 * SWT.Modify event on the group. The enable flag must be set before setBubbleSet, because the
 * color table combo reads it there. The set is shared with the caller, so edits change the
 * caller's object directly.
 */
package branorel.designer.eclipse.editors.symbol;

import java.awt.Color;

import branorel.databean.NFStyleBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.ColorField;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.pro.charts.bubble.NFBubbleSet;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFColorTable;
import branorel.pro.common.lineset.NFLineSetSymbol;
import branorel.pro.util.NFProUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 *
 * A display that shows data that contains the styles relevant for
 * a <code>NFBubbleSet</code>.
 */
public class BubbleStyleGroup extends ChartGroup implements Listener, ColorTableSettableGroup {
	protected StyleCombo symbolCombo;
	protected ColorField pointColor;
	private NFBubbleSet bubbleSet;
	protected StyleCombo colorTableCombo;
	/**
	 * Defaults to false, so the color table combo stays disabled until setEnableColorTable(true)
	 * is called before setBubbleSet.
	 */
	private boolean enableColorTable;

	/**
	 * @param parent the parent of the group (tab or panel).
	 * @param d the chart editor.
	 */
	public BubbleStyleGroup(Composite parent, ChartEditorState d) {
		super(parent, d);
	}

	/**
	 * Initializes the group.
	 */
	@Override
	public void initWidgets() {
		super.initWidgets(DesignerResources.getString("BubbleSymbols.bubbleStylesGroupNameLabel"));
		GridLayout l = new GridLayout();
		l.numColumns = 2;
		group.setLayout(l);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
		group.setLayoutData(gd);

		new Label(group, SWT.RIGHT).setText(DesignerResources.getString("BubbleSymbols.symbolLabel"));
		symbolCombo = new StyleCombo(group, SWT.DROP_DOWN | SWT.READ_ONLY, StyleCombo.DATASYMBOL,
				getProjectName(), getStylePath(), null, getCurrentFile());
		symbolCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        new Label(group, SWT.RIGHT).setText("Color Table:");
        colorTableCombo = new StyleCombo(group, SWT.DROP_DOWN | SWT.READ_ONLY, StyleCombo.COLORTABLE,
                getProjectName(), getStylePath(), null, getCurrentFile());
        GridData g = new GridData();
        // Fixed width hint, since the combo is not given horizontal fill like the symbol combo.
        g.widthHint = 170;
        colorTableCombo.setLayoutData(g);

		new Label(group, SWT.RIGHT).setText(DesignerResources.getString("BubbleSymbols.colorLabel"));
		// SWT returns null here when called off the UI thread, so this group must be built on the
		// display thread.
		Display display = Display.getCurrent();
		pointColor = new ColorField(group, SWT.NONE, display);

		addListeners();
	}

	/**
	 * Adds this <code>Listener</code> object as a listener to all widgets in the group.
	 */
	protected void addListeners() {
		symbolCombo.addListener(SWT.Modify, this);
		pointColor.addListener(SWT.Modify, this);
		colorTableCombo.addListener(SWT.Modify, this);
	}

	/**
	 * Removes this <code>Listener</code> object as a listener to all widgets in the group.
	 */
	protected void removeListeners() {
		symbolCombo.removeListener(SWT.Modify, this);
		pointColor.removeListener(SWT.Modify, this);
		colorTableCombo.removeListener(SWT.Modify, this);
	}

	/**
	 * @return the <code>NFBubbleSet</code> whose properties are being displayed.
	 */
	public NFBubbleSet getBubbleSet() {
		return bubbleSet;
	}

	/**
	 * Sets the properties of this group from the given <code>NFBubbleSet</code>.
	 * @param s the bubble set from which to take property values.
	 */
	public void setBubbleSet(NFBubbleSet s) {
		// Listeners are detached first so that the programmatic setStyle and setText calls below
		// do not reach handleEvent and write values back into the set while it is being loaded.
		removeListeners();

		bubbleSet = s;
		// With a null set, the widgets keep whatever they showed before.
		if (bubbleSet == null) return;
		try {
			Color color = s.getPointColor();
			// A null point color leaves the color field unchanged, so it can still show the
			// previous set's color.
			if (color != null) pointColor.setAWTColor(color);

			NFLineSetSymbol symbol = getOrCreateSymbol();

			// The combo gets both the set and its symbol, with the style sheet located from the
			// set's CDL.
			symbolCombo.setStyle(new NFBaseClass[] { s, symbol }, StylesUtil.getStyleSheetFile(s.getCDL()));
		} catch (Exception e) {
			e.printStackTrace();
		}

        // Outside the try, so the color table combo is refreshed even if reading the color or
        // symbol failed.
        updateColorTableCombo();
		
		addListeners();
	}
	
	/**
	 * Attaches a new symbol to the set when it has none, so later edits land on the object the set
	 * actually holds.
	 */
	private NFLineSetSymbol getOrCreateSymbol() {
		NFLineSetSymbol symbol = bubbleSet.getSymbol();
        if (symbol == null) {
            symbol = new NFLineSetSymbol();
            bubbleSet.setSymbol(symbol);
        }
        return symbol;
	}

	@Override
	public void handleEvent(Event e) {
		try {
			boolean changed = false;

			if (e.widget == pointColor) {
				bubbleSet.setPointColor(pointColor.getAWTColor());
				changed = true;
			} else if (e.widget == symbolCombo) {
				Util.setStyleData(getOrCreateSymbol(), "", true, getStylePath());
                changed = true;
            } else if (e.widget == colorTableCombo) {
                // A missing table is created here and attached below, so choosing any entry always
                // leaves the set with a color table.
                NFColorTable colorTable = bubbleSet.getColorTable();
                if (colorTable == null) colorTable = new NFColorTable();
                // A null text or the localized Undefined entry clears the table's data object, and
                // any other entry stores an NFStyleBean naming that CSS class and the current
                // style path.
                if (colorTableCombo.getText() == null || 
                        colorTableCombo.getText().equals(DesignerResources.getString("Undefined"))) {
                    NFProUtil.setDataObject(colorTable, null);
                    bubbleSet.setColorTable(colorTable);
                } else {
                	NFStyleBean style = new NFStyleBean();
                    style.setCSSClass(colorTableCombo.getText());
                    style.setCSSPath(getStylePath());
                    NFProUtil.setDataObject(colorTable, style);
                }
            	bubbleSet.setColorTable(colorTable);
            	// Both the set and the table are flagged as modified, because the table may be the
            	// same object already attached to the set.
            	bubbleSet.setModified(true);
            	colorTable.setModified(true);
                changed = true;
            }
			
			// If some value has been changed, notify the group's listeners.
			if (changed) {
				// The event's widget is the group itself, which is what BubbleSetTab compares
				// against to learn which group changed.
				Event n = new Event();
				n.widget = group;
				group.notifyListeners(SWT.Modify, n);
			}
		} catch (RuntimeException ee) {
			ee.printStackTrace();
		}
	}

    @Override
    public void setEnableColorTable(boolean e) {
        enableColorTable = e;
    }

    @Override
    public boolean getEnableColorTable() {
        return enableColorTable;
    }

    /**
     * Reads enableColorTable and the current bubbleSet, so it runs only from setBubbleSet after a
     * non-null set has been stored.
     */
    private void updateColorTableCombo() {
        if (enableColorTable) {
            NFColorTable colorTable = bubbleSet.getColorTable();
            if (colorTable == null) {
                colorTable= new NFColorTable();
                bubbleSet.setColorTable(colorTable);
            }
            colorTableCombo.setEnabled(true);
            colorTableCombo.setToolTipText("");
            // Only an NFStyleBean data object selects a combo entry; otherwise the combo shows
            // Undefined.
            Object o = NFProUtil.getDataObject(colorTable);
            if ((o != null) && (o instanceof NFStyleBean)) {
                NFStyleBean style = (NFStyleBean) o;
                colorTableCombo.setText(style.getCSSClass());
            } else {
                colorTableCombo.setText(DesignerResources.getString("Undefined"));
            }
        } else {
            colorTableCombo.setEnabled(false);
            colorTableCombo.setToolTipText("This value has been defined elsewhere.");
            // A single null element is passed, so the disabled combo is not tied to any chart
            // object.
            colorTableCombo.setStyle(new NFBaseClass[] { null });
        }
    }
}
