/*
 * Builds an SWT panel for editing one bar highlight's style (type, start and stop colours, four
 * gaps, width, height and four corners) and keeps it in step with an NFBarHighlight held in the
 * inherited value field. makePanel lays the controls out as label and control pairs, then calls
 * the inherited addListeners. Each control's Modify event lands in handleComponentEvent, which
 * writes only the changed property back to the object. populateUI goes the other way, loading an
 * object's properties into the controls. addComponentListeners and removeComponentListeners
 * register and unregister this group on the same thirteen controls.
 */
package branorel.designer.eclipse.editors.styles;

import java.awt.Color;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.ColorField;
import branorel.designer.eclipse.widgets.IconCombo;
import branorel.designer.eclipse.widgets.PixelPercentage;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFCorners;
import branorel.pro.common.barset.NFBarHighlight;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Widget;

public class BarHighlightsStyleEditorGroup extends StyleEditorGroup {

    /**
     * Offers the highlight types from BarHighlightsUtil; its selected text is mapped back to a
     * style value when it changes.
     */
    protected IconCombo typeCombo;
    private ColorField startColorField;
    private ColorField stopColorField;
    private PixelPercentage topGapField;
    private PixelPercentage rightGapField;
    private PixelPercentage bottomGapField;
    private PixelPercentage leftGapField;
    private PixelPercentage widthField;
    private PixelPercentage heightField;
    private CornerEditor topLeftCornerEditor;
    private CornerEditor topRightCornerEditor;
    private CornerEditor bottomLeftCornerEditor;
    private CornerEditor bottomRightCornerEditor;

    public BarHighlightsStyleEditorGroup(Composite parent, int style, String name) {
        super(parent, style, name);
    }

    protected void makePanel() {
        Group cGroup;

        // The outer layout has one column, holding only the titled group below.
        this.setLayout(new GridLayout());

        cGroup = new Group(this, SWT.NONE);
        cGroup.setText(DesignerResources.getString("BarHighlightsStyleEditorGroup.name"));
        // Two columns pair each label with the control created right after it, so the creation
        // order below is the row order on screen.
        GridLayout glayout = new GridLayout();
        glayout.numColumns = 2;
        cGroup.setLayout(glayout);

        new Label(cGroup, SWT.LEFT).setText(DesignerResources.getString("BarHighlightsStyleEditorGroup.typeLabel"));
        // READ_ONLY limits the value to the entries set from BarHighlightsUtil, so getStyle only
        // ever sees one of those texts.
        typeCombo = new IconCombo(cGroup, SWT.BORDER | SWT.READ_ONLY | SWT.DROP_DOWN, 200);
        typeCombo.setContent(BarHighlightsUtil.types, BarHighlightsUtil.typeImages,
                IconCombo.IMAGE_ON_RIGHT);

        new Label(cGroup, SWT.RIGHT).setText(DesignerResources.getString("BarHighlightsStyleEditorGroup.startColor"));
        startColorField = new ColorField(cGroup, SWT.NONE, this.getDisplay());

        new Label(cGroup, SWT.RIGHT).setText(DesignerResources.getString("BarHighlightsStyleEditorGroup.stopColor"));
        stopColorField = new ColorField(cGroup, SWT.NONE, this.getDisplay());

        new Label(cGroup, SWT.RIGHT).setText(DesignerResources.getString("BarHighlightsStyleEditorGroup.top"));
        // The four gap fields share one constructor form, while width and height use a different
        // one.
        topGapField = new PixelPercentage(cGroup, true);
        new Label(cGroup, SWT.RIGHT).setText(DesignerResources.getString("BarHighlightsStyleEditorGroup.right"));
        rightGapField = new PixelPercentage(cGroup, true);
        new Label(cGroup, SWT.RIGHT).setText(DesignerResources.getString("BarHighlightsStyleEditorGroup.bottom"));
        bottomGapField = new PixelPercentage(cGroup, true);
        new Label(cGroup, SWT.RIGHT).setText(DesignerResources.getString("BarHighlightsStyleEditorGroup.left"));
        leftGapField = new PixelPercentage(cGroup, true);
        
        new Label(cGroup, SWT.RIGHT).setText(DesignerResources.getString("BarHighlightsStyleEditorGroup.width"));
        widthField = new PixelPercentage(cGroup, false, true);
        new Label(cGroup, SWT.RIGHT).setText(DesignerResources.getString("BarHighlightsStyleEditorGroup.height"));
        heightField = new PixelPercentage(cGroup, false, true);

        // These labels reuse the CornersStyleEditorGroup resource keys, so editing those texts
        // changes both editors.
        new Label(cGroup, SWT.RIGHT).setText(DesignerResources.getString("CornersStyleEditorGroup.topLeftLabel"));
        topLeftCornerEditor = new CornerEditor(CornerEditor.topLeftCornerImages, cGroup);
        new Label(cGroup, SWT.RIGHT).setText(DesignerResources.getString("CornersStyleEditorGroup.topRightLabel"));
        topRightCornerEditor = new CornerEditor(CornerEditor.topRightCornerImages, cGroup);
        new Label(cGroup, SWT.RIGHT).setText(DesignerResources.getString("CornersStyleEditorGroup.bottomLeftLabel"));
        bottomLeftCornerEditor = new CornerEditor(CornerEditor.bottomLeftCornerImages, cGroup);
        new Label(cGroup, SWT.RIGHT).setText(DesignerResources.getString("CornersStyleEditorGroup.bottomRightLabel"));
        bottomRightCornerEditor = new CornerEditor(CornerEditor.bottomRightCornerImages, cGroup);

        // Listeners are attached only after every control exists, since the handlers reach each
        // field.
        addListeners();
    }

    /**
     * This list must match removeComponentListeners control for control, or a control could keep
     * firing into this group after removal.
     */
    protected void addComponentListeners() {
        typeCombo.addListener(SWT.Modify, this);
        startColorField.addListener(SWT.Modify, this);
        stopColorField.addListener(SWT.Modify, this);
        topGapField.addListener(SWT.Modify, this);
        rightGapField.addListener(SWT.Modify, this);
        bottomGapField.addListener(SWT.Modify, this);
        leftGapField.addListener(SWT.Modify, this);
        widthField.addListener(SWT.Modify, this);
        heightField.addListener(SWT.Modify, this);
        topLeftCornerEditor.addListener(SWT.Modify, this);
        topRightCornerEditor.addListener(SWT.Modify, this);
        bottomLeftCornerEditor.addListener(SWT.Modify, this);
        bottomRightCornerEditor.addListener(SWT.Modify, this);
    }

    protected void removeComponentListeners() {
        typeCombo.removeListener(SWT.Modify, this);
        startColorField.removeListener(SWT.Modify, this);
        stopColorField.removeListener(SWT.Modify, this);
        topGapField.removeListener(SWT.Modify, this);
        rightGapField.removeListener(SWT.Modify, this);
        bottomGapField.removeListener(SWT.Modify, this);
        leftGapField.removeListener(SWT.Modify, this);
        widthField.removeListener(SWT.Modify, this);
        heightField.removeListener(SWT.Modify, this);
        topLeftCornerEditor.removeListener(SWT.Modify, this);
        topRightCornerEditor.removeListener(SWT.Modify, this);
        bottomLeftCornerEditor.removeListener(SWT.Modify, this);
        bottomRightCornerEditor.removeListener(SWT.Modify, this);
    }

    /**
     * Finds the changed control by reference comparison and copies only that control's value into
     * the highlight; a source matching none of the fields changes nothing.
     */
    public void handleComponentEvent(Widget source) {
    	try {
	        // A value that is not an NFBarHighlight throws here, and the catch below only prints
	        // it, so the edit is dropped.
	        NFBarHighlight barHigh = (NFBarHighlight)value;
	        if (source == typeCombo) {
	            // The combo holds display text; getStyle turns it back into the style value the
	            // highlight stores.
	            barHigh.setType(BarHighlightsUtil.getStyle(typeCombo.getValue()));
	        }
	        else if (source == startColorField) {
	            barHigh.setStart(startColorField.getAWTColor());
	        }
	        else if (source == stopColorField) {
	            barHigh.setStop(stopColorField.getAWTColor());
	        }
	        else if (source == topGapField) {
	            barHigh.setTopGap(topGapField.getValue());
	        }
	        else if (source == rightGapField) {
	            barHigh.setRightGap(rightGapField.getValue());
	        }
	        else if (source == bottomGapField) {
	            barHigh.setBottomGap(bottomGapField.getValue());
	        }
	        else if (source == leftGapField) {
	            barHigh.setLeftGap(leftGapField.getValue());
	        }
	        else if (source == widthField) {
	        	barHigh.setWidth(widthField.getValue());
	        }
	        else if (source == heightField) {
	        	barHigh.setHeight(heightField.getValue());
	        }
	        else if (source == topLeftCornerEditor) {
	        	// Each corner editor carries both type and size, so both are written whichever one
	        	// the user changed. This relies on getCorners returning an object, which
	        	// populateUI ensures by attaching one when it is null.
	        	barHigh.getCorners().setTopLeftCornerType(topLeftCornerEditor.getCornerType());
	        	barHigh.getCorners().setTopLeftCornerSize(topLeftCornerEditor.getCornerSize());
	        }
	        else if (source == topRightCornerEditor) {
	        	barHigh.getCorners().setTopRightCornerType(topRightCornerEditor.getCornerType());
	        	barHigh.getCorners().setTopRightCornerSize(topRightCornerEditor.getCornerSize());
	        }
	        else if (source == bottomLeftCornerEditor) {
	        	barHigh.getCorners().setBottomLeftCornerType(bottomLeftCornerEditor.getCornerType());
	        	barHigh.getCorners().setBottomLeftCornerSize(bottomLeftCornerEditor.getCornerSize());
	        }
	        else if (source == bottomRightCornerEditor) {
	        	barHigh.getCorners().setBottomRightCornerType(bottomRightCornerEditor.getCornerType());
	        	barHigh.getCorners().setBottomRightCornerSize(bottomRightCornerEditor.getCornerSize());
	        }
    	}
    	catch (Exception e) {
    		// Exceptions are printed and swallowed, so the control keeps its new value while the
    		// highlight may not.
    		e.printStackTrace();
    	}
    }

    /**
     * Loads every property of the given highlight into the controls.
     */
    public void populateUI(NFBaseClass bc) {

        NFBarHighlight barHigh = (NFBarHighlight) bc;
        try {
	        // The type is stored as an int; BarHighlightsUtil turns it into both the text and the
	        // icon shown in the combo.
	        int bitType = barHigh.getType();
	        typeCombo.setValue(BarHighlightsUtil.getTypeStyle(bitType),
	                BarHighlightsUtil.getTypeImage(bitType));
	        Color c = barHigh.getStart();
	        // A null start colour is shown as black and a null stop colour as white. The highlight
	        // itself is not changed, so these defaults reach it only if the user then edits the
	        // field.
	        if (c != null) {
	            startColorField.setAWTColor(c);
	        }
	        else {
	            startColorField.setAWTColor(Color.black);
	        }
	        c = barHigh.getStop();
	        if (c != null) {
	            stopColorField.setAWTColor(c);
	        }
	        else {
	            stopColorField.setAWTColor(Color.white);
	        }
	        topGapField.updateControls(barHigh.getTopGap(), true);
	        rightGapField.updateControls(barHigh.getRightGap(), true);
	        bottomGapField.updateControls(barHigh.getBottomGap(), true);
	        leftGapField.updateControls(barHigh.getLeftGap(), true);
	        
	        // Height is loaded before width here, unlike the creation order; each call touches
	        // only its own field.
	        heightField.updateControls(barHigh.getHeight(), true);
	        widthField.updateControls(barHigh.getWidth(), true);
	        
	        // When the highlight has no corners, a new NFCorners is attached so later corner edits
	        // have a target. The corner editors are not updated in this branch and keep whatever
	        // they showed before.
	        if (barHigh.getCorners() == null) {
	        	barHigh.setCorners(new NFCorners());
	        }
	        else {
		        // Each editor receives the matching corner's type and size from the same NFCorners
		        // object.
		        topLeftCornerEditor.updateControls(barHigh.getCorners().getTopLeftCornerType(), barHigh.getCorners().getTopLeftCornerSize());
		        topRightCornerEditor.updateControls(barHigh.getCorners().getTopRightCornerType(), barHigh.getCorners().getTopRightCornerSize());
		        bottomLeftCornerEditor.updateControls(barHigh.getCorners().getBottomLeftCornerType(), barHigh.getCorners().getBottomLeftCornerSize());
		        bottomRightCornerEditor.updateControls(barHigh.getCorners().getBottomRightCornerType(), barHigh.getCorners().getBottomRightCornerSize());
	        }
        }
        catch (Exception e) {
        	// An exception stops loading at the failing step, so controls after it keep their
        	// earlier values.
        	e.printStackTrace();
        }
    }

}
