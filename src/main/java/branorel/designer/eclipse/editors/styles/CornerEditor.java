/*
 * Lets the user pick a corner shape (square, snip or round) from an icon combo and set its size in
 * a PixelPercentage control, for one corner whose images the caller supplies. updateControls
 * pushes a type and size into the controls while listeners are detached, and getCornerType and
 * getCornerSize read them back. handleEvent disables the size for square corners and re-fires
 * every change as a Modify event from this composite. Listeners are only attached by
 * updateControls or addListeners, so one of them must be called before any change is reported.
 */
package branorel.designer.eclipse.editors.styles;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.IconCombo;
import branorel.designer.eclipse.widgets.PixelPercentage;
import branorel.pro.common.NFCorners;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class CornerEditor extends Composite implements Listener {

    /**
     * Size shown and reported for square corners, which have no size.
     */
    private static final double NO_CORNER_SIZE = 0;

    private PixelPercentage pixelPercentage;

    private IconCombo cornerCombo;

    /**
     * Images are in square, snip, round order; the constructor reads index 0 and the getters read
     * up to index 2, so the array needs at least three entries.
     */
    private Image[] cornerImages;

    /**
     * Positions shared by cornerLabels, cornerTypes and cornerImages.
     */
    private static final int CORNER_INDEX_SQUARE = 0;

    private static final int CORNER_INDEX_SNIP = 1;

    private static final int CORNER_INDEX_ROUND = 2;

    private static final String[] cornerLabels = new String[] { DesignerResources
            .getString("CornersStyleEditorGroup.corner.square"),
            DesignerResources.getString("CornersStyleEditorGroup.corner.snip"),
            DesignerResources.getString("CornersStyleEditorGroup.corner.round") };

    // corner type values for square, snip and round, in the order of cornerLabels
    private static final int[] cornerTypes = new int[] { NFCorners.CORNER_SQUARE, NFCorners.CORNER_SNIP, NFCorners.CORNER_ROUND };

    /**
     * One image set per corner position, each in square, snip, round order, ready to pass to a
     * constructor.
     */
    public static final Image[] topLeftCornerImages = new Image[] {
            DesignerResources.getImage("cornertype.square.tl"),
            DesignerResources.getImage("cornertype.snip.tl"),
            DesignerResources.getImage("cornertype.round.tl") };

    public static final Image[] topRightCornerImages = new Image[] {
            DesignerResources.getImage("cornertype.square.tr"),
            DesignerResources.getImage("cornertype.snip.tr"),
            DesignerResources.getImage("cornertype.round.tr") };

    public static final Image[] bottomLeftCornerImages = new Image[] {
            DesignerResources.getImage("cornertype.square.bl"),
            DesignerResources.getImage("cornertype.snip.bl"),
            DesignerResources.getImage("cornertype.round.bl") };

    public static final Image[] bottomRightCornerImages = new Image[] {
            DesignerResources.getImage("cornertype.square.br"),
            DesignerResources.getImage("cornertype.snip.br"),
            DesignerResources.getImage("cornertype.round.br") };

    public CornerEditor(Image[] cornerImages, Composite parent) {
        this(null, cornerImages, parent);
    }

    public CornerEditor(String label, Image[] cornerImages, Composite parent) {
        super(parent, SWT.NONE);
        this.cornerImages = cornerImages;
        GridLayout layout = new GridLayout();
        // Two columns hold the combo and the size control, and a third column is added when a
        // label comes first.
        layout.numColumns = label == null ? 2 : 3;
        layout.verticalSpacing = 0;
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        setLayout(layout);
        if (label != null) {
            Label propLabel = new Label(this, SWT.NONE);
            propLabel.setText(label);
            GridData data = new GridData(GridData.FILL_HORIZONTAL);
            data.widthHint = 70;
            propLabel.setLayoutData(data);
        }
        cornerCombo = new IconCombo(this, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY);
        cornerCombo.setContent(cornerLabels, cornerImages, IconCombo.IMAGE_ON_RIGHT);
        // The combo starts on square, and the controls only show a real value after
        // updateControls.
        cornerCombo.setValue(cornerLabels[0], cornerImages[0]);
        pixelPercentage = new PixelPercentage(this, false);
    }

    public void updateControls(int cornerType, double cornerSize) {
        // Detaching the listeners keeps these programmatic updates from firing Modify events to
        // outside listeners.
        removeListeners();
        cornerCombo.setValue(getCornerLabel(cornerType), getCornerImage(cornerType));
        updatePixelControls(cornerType);
        // For square corners the given size is replaced by 0: square with 12 shows 0, while round
        // with 12 shows 12.
        double size = checkCornerSize(cornerType, cornerSize);
        pixelPercentage.updateControls(size, true);
        addListeners();
    }

    private void updatePixelControls(int type) {
        // square corners have no size
        if (type == NFCorners.CORNER_SQUARE) {
            pixelPercentage.setEnableControls(false);
            pixelPercentage.updateControls(NO_CORNER_SIZE, true);
        } else pixelPercentage.setEnableControls(true);
    }

    public static double checkCornerSize(int type, double value) {
        if (type == NFCorners.CORNER_SQUARE) value = NO_CORNER_SIZE;
        return value;
    }

    public void addListeners() {
        cornerCombo.addListener(SWT.Modify, this);
        pixelPercentage.addListener(SWT.Modify, this);
    }

    public void removeListeners() {
        cornerCombo.removeListener(SWT.Modify, this);
        pixelPercentage.removeListener(SWT.Modify, this);
    }

    private String getCornerLabel(int cornerType) {
        switch (cornerType) {
        case NFCorners.CORNER_ROUND:
            return cornerLabels[CORNER_INDEX_ROUND];
        case NFCorners.CORNER_SNIP:
            return cornerLabels[CORNER_INDEX_SNIP];
        // Any unknown type value falls back to the square label, and getCornerImage uses the same
        // fallback.
        default:
            return cornerLabels[CORNER_INDEX_SQUARE];
        }
    }

    private Image getCornerImage(int cornerType) {
        switch (cornerType) {
        case NFCorners.CORNER_ROUND:
            return cornerImages[CORNER_INDEX_ROUND];
        case NFCorners.CORNER_SNIP:
            return cornerImages[CORNER_INDEX_SNIP];
        default:
            return cornerImages[CORNER_INDEX_SQUARE];
        }
    }

    public int getCornerType() {
        // cornerTypes is indexed by the combo's value index, so its order must stay aligned with
        // cornerLabels.
        return cornerTypes[cornerCombo.getValueIndex()];
    }

    public double getCornerSize() {
        // For a square corner this reads 0, because switching to square resets the control to
        // NO_CORNER_SIZE and disables it.
        return pixelPercentage.getValue();
    }

    public void handleEvent(Event event) {
        try {

            if (event.widget == cornerCombo) {
                int cornerType = getCornerType();
                // Switching to square resets and disables the size; switching away enables it
                // again with the size it currently shows.
                updatePixelControls(cornerType);
            }
            // Outside listeners receive a fresh event whose widget is this editor, whichever inner
            // control changed.
            Event nEvent = new Event();
            nEvent.widget = this;
            notifyListeners(SWT.Modify, nEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
