package branorel.designer.eclipse.editors.styles;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesConstants;
import branorel.designer.eclipse.styles.StylesModifier;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.pro.common.NFCorners;

import org.apache.batik.css.engine.StyleDeclaration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;

/**
 * This class provides an editor group for NFCorner objects. NFCorner objects
 * contain information about how the corners of a chart/graph is drawn.
 * 
 */
public class CornersStyleEditorGroup extends Composite implements Listener {
    /**
     * The corners this is editing.
     */
    private NFCorners corners = new NFCorners();

    /**
     * Top left corner editor.
     */
    private CornerEditor topLeftEditor;

    /**
     * Top right corner editor.
     */
    private CornerEditor topRightEditor;

    /**
     * Bottom left corner editor.
     */
    private CornerEditor bottomLeftEditor;

    /**
     * Bottom right corner editor.
     */
    private CornerEditor bottomRightEditor;

    /**
     * Constructor.
     * 
     * @param parent
     *            The parent window or composite.
     * @param style
     *            The style to give to this group.
     */
    public CornersStyleEditorGroup(Composite parent, int style) {
	super(parent, style);
	makePanel();
    }

    /**
     * Creates the GUI for this panel.
     */
    public void makePanel() {
	setLayout(new GridLayout());
	Group group = new Group(this, SWT.NULL);
	group.setText(DesignerResources.getString("CornersStyleEditorGroup.title"));
	GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
	group.setLayoutData(gridData);
	GridLayout layout = new GridLayout(1, false);
	layout.marginRight = 4;
	group.setLayout(layout);
	// Set our grid data to reflect the type of parent.
	Composite parent = group.getParent();
	if (parent.getLayout() instanceof GridLayout) {
	    gridData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
	    group.setLayoutData(gridData);
	}

	topLeftEditor = new CornerEditor(DesignerResources.getString("CornersStyleEditorGroup.topLeftLabel"), //$NON-NLS-1$
		CornerEditor.topLeftCornerImages, group);

	topRightEditor = new CornerEditor(DesignerResources.getString("CornersStyleEditorGroup.topRightLabel"), //$NON-NLS-1$
		CornerEditor.topRightCornerImages, group);

	bottomLeftEditor = new CornerEditor(DesignerResources.getString("CornersStyleEditorGroup.bottomLeftLabel"), //$NON-NLS-1$
		CornerEditor.bottomLeftCornerImages, group);

	bottomRightEditor = new CornerEditor(DesignerResources.getString("CornersStyleEditorGroup.bottomRightLabel"), //$NON-NLS-1$
		CornerEditor.bottomRightCornerImages, group);
    }

    /**
     * Gets the current corners this group is editing.
     * 
     * @return The current corners.
     */
    public NFCorners getCorners() {
	return corners;
    }

    /**
     * Sets the corners this group is editing.
     * 
     * @param corners
     *            The corners to display.
     */
    public void setCorners(NFCorners corners) {
	// The object is kept, not copied, so handleEvent edits the caller's NFCorners in place.
	// Listeners are detached while the controls are filled so those updates do not send Modify and
	// write back.
	this.corners = corners;

	// Remove listeners.
	removeListeners();

	// Update widgets.
	updateCornerEditor(topLeftEditor, corners.getTopLeftCornerType(), corners.getTopLeftCornerSize());
	updateCornerEditor(topRightEditor, corners.getTopRightCornerType(), corners.getTopRightCornerSize());
	updateCornerEditor(bottomLeftEditor, corners.getBottomLeftCornerType(), corners.getBottomLeftCornerSize());
	updateCornerEditor(bottomRightEditor, corners.getBottomRightCornerType(), corners.getBottomRightCornerSize());

	// Add Listeners.
	addListeners();
    }

    /**
     * Adds the listeners to the corner editors.
     */
    private void addListeners() {
	topLeftEditor.addListener(SWT.Modify, this);
	topRightEditor.addListener(SWT.Modify, this);
	bottomLeftEditor.addListener(SWT.Modify, this);
	bottomRightEditor.addListener(SWT.Modify, this);
    }

    /**
     * Removes the listeners to the corner editors.
     */
    private void removeListeners() {
	topLeftEditor.removeListener(SWT.Modify, this);
	topRightEditor.removeListener(SWT.Modify, this);
	bottomLeftEditor.removeListener(SWT.Modify, this);
	bottomRightEditor.removeListener(SWT.Modify, this);
    }

    /**
     * Updates a corner editor based on a corner type and size.
     * 
     * @param editor
     *            The editor to update.
     * @param cornerType
     *            The corner type.
     * @param cornerSize
     *            The corner size.
     */
    private void updateCornerEditor(CornerEditor editor, int cornerType, double cornerSize) {
	editor.updateControls(cornerType, cornerSize);
    }

    /**
     * Notifies when the property has changed.
     */
    public void handleEvent(Event event) {
	// Reset first so the check below reflects only the setters called for this event.
	corners.setModified(false);
	// Update the corner that belongs to the editor which sent the event.
	if (event.widget == topLeftEditor) {
	    corners.setTopLeftCornerType(topLeftEditor.getCornerType());
	    corners.setTopLeftCornerSize(topLeftEditor.getCornerSize());
	} else if (event.widget == topRightEditor) {
	    corners.setTopRightCornerType(topRightEditor.getCornerType());
	    corners.setTopRightCornerSize(topRightEditor.getCornerSize());
	} else if (event.widget == bottomLeftEditor) {
	    corners.setBottomLeftCornerType(bottomLeftEditor.getCornerType());
	    corners.setBottomLeftCornerSize(bottomLeftEditor.getCornerSize());
	} else if (event.widget == bottomRightEditor) {
	    corners.setBottomRightCornerType(bottomRightEditor.getCornerType());
	    corners.setBottomRightCornerSize(bottomRightEditor.getCornerSize());
	}

	// Notify listeners if the corners have changed.
	if (corners.getModified()) {
	    Event newEvent = new Event();
	    // CornersStyleEditor compares event.widget with this group to decide whether to save, so
	    // the widget must be this composite.
	    newEvent.widget = this;
	    notifyListeners(SWT.Modify, newEvent);
	}
    }

    /**
     * Loads NFCorners from a CSS stylesheet.
     * 
     * @param s
     *            the StyleDeclaration to load the corners from
     * @return NFCorners
     */
    public static NFCorners loadCornersFromCSS(StyleDeclaration s) {
	// Starts from a default NFCorners. A corner whose type is absent from the CSS keeps the
	// default type, but every size is always set from the declaration.
	NFCorners corners = new NFCorners();
	String topLeftCorner = StylesUtil.getStyleStringValue(s, StylesConstants.CORNER_TOP_LEFT);
	String topRightCorner = StylesUtil.getStyleStringValue(s, StylesConstants.CORNER_TOP_RIGHT);
	String bottomLeftCorner = StylesUtil.getStyleStringValue(s, StylesConstants.CORNER_BOTTOM_LEFT);
	String bottomRightCorner = StylesUtil.getStyleStringValue(s, StylesConstants.CORNER_BOTTOM_RIGHT);

	float topLeftSize = StylesUtil.getStyleFloatValue(s, StylesConstants.CORNER_TOP_LEFT_SIZE);
	float topRightSize = StylesUtil.getStyleFloatValue(s, StylesConstants.CORNER_TOP_RIGHT_SIZE);
	float bottomLeftSize = StylesUtil.getStyleFloatValue(s, StylesConstants.CORNER_BOTTOM_LEFT_SIZE);
	float bottomRightSize = StylesUtil.getStyleFloatValue(s, StylesConstants.CORNER_BOTTOM_RIGHT_SIZE);

	if (topLeftCorner != null)
	    corners.setTopLeftCornerType(getCornerTypeFromCssName(topLeftCorner));
	corners.setTopLeftCornerSize(topLeftSize);

	if (topRightCorner != null)
	    corners.setTopRightCornerType(getCornerTypeFromCssName(topRightCorner));
	corners.setTopRightCornerSize(topRightSize);

	if (bottomLeftCorner != null)
	    corners.setBottomLeftCornerType(getCornerTypeFromCssName(bottomLeftCorner));
	corners.setBottomLeftCornerSize(bottomLeftSize);

	if (bottomRightCorner != null)
	    corners.setBottomRightCornerType(getCornerTypeFromCssName(bottomRightCorner));
	corners.setBottomRightCornerSize(bottomRightSize);

	return corners;
    }

    /**
     * Gets the corner type from a CSS identifier name
     * 
     * @param cssName
     *            the CSS identifier name
     * @return the corner type int
     */
    public static int getCornerTypeFromCssName(String cssName) {
	// Inverse of getCornerStyle. "round" gives 1 and "snip" gives 3, case-insensitively. Anything
	// else, "square" included, gives 2, so "square" to 2 to "square" round-trips.
	if (cssName.equalsIgnoreCase("round")) //$NON-NLS-1$
	    return NFCorners.CORNER_ROUND;
	else if (cssName.equalsIgnoreCase("snip")) //$NON-NLS-1$
	    return NFCorners.CORNER_SNIP;
	return NFCorners.CORNER_SQUARE;
    }

    /**
     * A null declaration writes nothing. Each corner goes through saveCornerCSS, which catches its
     * own RuntimeExceptions, so a failure on one corner does not stop the rest. The outer catch
     * covers the getters.
     */
    public static void saveCornersCSS(NFCorners corners, Display display, StyleDeclaration s) {

	// Add corners.
	if (s != null) {
	    try {
		saveCornerCSS(corners.getTopLeftCornerType(), corners.getTopLeftCornerSize(),
			StylesConstants.CORNER_TOP_LEFT, StylesConstants.CORNER_TOP_LEFT_SIZE, s);

		saveCornerCSS(corners.getTopRightCornerType(), corners.getTopRightCornerSize(),
			StylesConstants.CORNER_TOP_RIGHT, StylesConstants.CORNER_TOP_RIGHT_SIZE, s);

		saveCornerCSS(corners.getBottomLeftCornerType(), corners.getBottomLeftCornerSize(),
			StylesConstants.CORNER_BOTTOM_LEFT, StylesConstants.CORNER_BOTTOM_LEFT_SIZE, s);

		saveCornerCSS(corners.getBottomRightCornerType(), corners.getBottomRightCornerSize(),
			StylesConstants.CORNER_BOTTOM_RIGHT, StylesConstants.CORNER_BOTTOM_RIGHT_SIZE, s);
	    } catch (RuntimeException e1) {
		e1.printStackTrace();
	    }
	}
    }

    /**
     * 1 maps to "round" and 3 to "snip". Every other value, 2 included, maps to "square", which
     * loads back as 2.
     */
    public static String getCornerStyle(int cornerType) {
	switch (cornerType) {
	case NFCorners.CORNER_ROUND:
	    return "round";
	case NFCorners.CORNER_SNIP:
	    return "snip";
	default:
	    return "square";
	}
    }

    /**
     * Writes one corner's curve type and size to the style declaration.
     * 
     * @param type
     *            the corner type
     * @param size
     *            the corner size
     * @param id
     *            the style id of the corner type
     * @param sizeId
     *            the style id of the corner size
     * @param s
     *            the StyleDeclaration to modify
     */
    public static void saveCornerCSS(int type, double size, int id, int sizeId, StyleDeclaration s) {
	// The type is written before the size. A failure in either is printed and dropped rather than
	// passed to the caller.
	try {
	    StylesModifier.modifyCornerCurveType(s, getCornerStyle(type), id);
	    // The size goes through CornerEditor.checkCornerSize with its type, then is narrowed from
	    // double to float.
	    StylesModifier.modifyFloat(s, sizeId, (float) CornerEditor.checkCornerSize(type, size), false);
	} catch (RuntimeException e) {
	    e.printStackTrace();
	}
    }
}
