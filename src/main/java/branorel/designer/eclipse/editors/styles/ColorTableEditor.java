/*
 * Edits the colors of a color table style together with one fade percentage that sets the alpha of
 * every color. setEditorCSSClass loads colors and opacity from a StyleDeclaration into the list
 * and the fade spinner while listeners are detached. handleEvent then rebuilds the colors vector
 * from the list, with the alpha taken from the spinner, and saveCSS writes colors and opacities
 * back and saves the style sheet. When the editor is not in a dialog, that save happens on every
 * change. configurePreviewChart fills the preview header with the selected color, and saveCSS
 * writes nothing until setEditorCSSClass has supplied a declaration.
 */
package branorel.designer.eclipse.editors.styles;

import java.util.Vector;

import branorel.designer.eclipse.editors.DesignerEditorFile;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesConstants;
import branorel.designer.eclipse.styles.StylesModifier;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.EditableList;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFTitle;
import branorel.pro.common.NFVector;

import org.apache.batik.css.engine.StyleDeclaration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * This class is an editor for an Color Table. The only property
 * available is that of colors.
 */
public class ColorTableEditor extends SuperStyle implements Listener {

    private EditableList colorList;

    /**
     * Working copy of the table's colors as java.awt.Color values whose alpha holds the opacity;
     * saveCSS writes this vector, not the list widget's values.
     */
    private NFVector colors;

    /**
     * Null until setEditorCSSClass supplies it, and saveCSS returns at once while it is null.
     */
    private StyleDeclaration styleDeclaration;

    /**
     * Fade is a transparency percentage from MIN_FADE_VALUE to MAX_FADE_VALUE, where 0 means fully
     * opaque and 100 fully transparent.
     */
    private Spinner fadeSpinner;

    private Label fadeLabel;

    private static final int MAX_FADE_VALUE = 100;

    private static final int MIN_FADE_VALUE = 0;

    /**
     * Constructor
     * 
     * @param parent The parent Composite
     * @param selectedFile The DesignerEditorFile that was selected
     */
    public ColorTableEditor(Composite parent, DesignerEditorFile selectedFile, DesignerEditorFile loadedStyleSheetFile) {
        super(parent, selectedFile, loadedStyleSheetFile);
        styleDeclaration = null;
    }

    public ColorTableEditor(Composite parent, DesignerEditorFile selectedFile, DesignerEditorFile loadedStyleSheetFile,
            boolean isInDialog) {
        super(parent, selectedFile, loadedStyleSheetFile, isInDialog);
        styleDeclaration = null;
    }

    protected void makeEditorPanel(Composite parent) {
        Group group = new Group(parent, SWT.NONE);
        parent.setLayout(new GridLayout());
        group.setLayoutData(new GridData(GridData.FILL_VERTICAL));
        group.setText(DesignerResources.getString("ColorTableEditor.ColorGroupNameLabel"));
        group.setLayout(new GridLayout());
        colorList = new EditableList(group, 34, 2);
        colorList.setLayoutData(new GridData(GridData.FILL_BOTH));
        colorList.setHeaderVisible(false);
        colorList.setLayoutData(new GridData(GridData.FILL_BOTH));
        colorList.setRenderer(new ColorListRenderer());
        // One ColorListAction serves both add and modify; the colors it returns are opaque, and
        // handleEvent then replaces their alpha with the one derived from the fade.
        ColorListAction action = new ColorListAction(true);
        // The spinner gets its Modify listener only in addListeners, so fade changes are handled
        // only once setEditorCSSClass has run.
        colorList.addListener(SWT.Modify, this);
        colorList.addListener(SWT.Selection, this);
        colorList.setAddAction(action);
        colorList.setModifyAction(action);

        Composite composite = new Composite(group, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 3;
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // give the color table the ability to fade the colors out
        fadeLabel = new Label(composite, SWT.NONE);
        fadeLabel.setText("Fade:");

        fadeSpinner = new Spinner(composite, SWT.BORDER);
        fadeSpinner.setMinimum(new Integer(MIN_FADE_VALUE));
        fadeSpinner.setMaximum(new Integer(MAX_FADE_VALUE));
        fadeSpinner.setValue(0, false);

        Label percentLabel = new Label(composite, SWT.NONE);
        percentLabel.setText("%");

    }

    protected void setEditorCSSClass(StyleDeclaration styleDeclaration) {
        // this has to be initialized here because this is where the applicable
        // style declaration
        // is passed into this class
        this.styleDeclaration = styleDeclaration;

        // Stays 255 (opaque) only if no opacity is read; otherwise the first stored opacity
        // replaces it.
        int opacity = 255;

        // Listeners are detached while the controls are cleared and refilled, so these changes do
        // not run handleEvent and save a partial state back to the style sheet.
        removeListeners();

        colors = new NFVector();

        colorList.removeAll();
        this.fadeSpinner.setValue(MIN_FADE_VALUE, false);

        try {
            //          load and store colors in a temporary NFVector
            Color[] loadedColors = StylesUtil.getStyleColorValues(styleDeclaration, StylesConstants.COLORTABLE_COLOR);
            float[] opacities = StylesUtil.getStyleFloatValues(styleDeclaration, StylesConstants.COLORTABLE_OPACITY);
            if (opacities == null) {
                opacities = new float[1];
                // When no list of opacities is found, a single opacity value is read instead, so
                // opacities has at least one entry from here on.
                opacities[0] = StylesUtil.getStyleFloatValue(styleDeclaration, StylesConstants.COLORTABLE_OPACITY);
            }

            //First check if there are loadedColors available
            if (loadedColors == null || loadedColors.length < 1) {
                // With no colors the list stays empty, colors is an empty vector and the fade
                // stays at 0.
                addListeners();
                return;
            }

            for (int i = 0; i < loadedColors.length; i++) {
                if (opacities != null && opacities.length > i) {
                    // Every color takes the first opacity value, because the table keeps one fade
                    // for all colors and handleEvent writes the same alpha to each.
                    opacity = (int) opacities[0];
                }
                colors.addElement(Util.getAWTColor(loadedColors[i], opacity));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        // After the list is filled, the fade shown is 100 minus the opacity as a truncated
        // percentage of 255: opacity 255 gives fade 0, and opacity 128 gives 100 - 50 = 50.
        if (colors != null) {
            populateList(colors);
        }

        // set the spin control value based on the loaded opacity
        this.fadeSpinner.setValue(MAX_FADE_VALUE - (int) (100 * (opacity / (double) 255)), false);

        // Finally add the listeners
        addListeners();
    }

    private void populateList(NFVector loadedColors) {
        for (int i = 0; i < loadedColors.size(); i++) {
            colorList.addItem((java.awt.Color) loadedColors.elementAt(i));
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see branorel.designer.eclipse.editors.styles.SuperStyle#configurePreviewChart(branorel.pro.common.NFGraph)
     */
    protected void configurePreviewChart(NFGraph graph) {
        NFTitle title = new NFTitle();
        title
                .setText("                                                                               \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n ");
        // need to set the header with all spaces so that the header is as big as possible
        int index = colorList.getSelectionIndex();
        // With no selection (-1) or an index past the end of colors, the header is filled with
        // white.
        if (index < 0 || index >= colors.size()) {
            title.setFillColor(java.awt.Color.white);
            graph.setHeader(title);
        } else {
            title.setFillColor((java.awt.Color) colors.elementAt(index));
            graph.setHeader(title);
        }
    }

    protected void removeListeners() {
        colorList.removeListener(SWT.Modify, this);
        colorList.removeListener(SWT.Selection, this);
        fadeSpinner.removeListener(SWT.Modify, this);

    }

    protected void addListeners() {
        colorList.addListener(SWT.Modify, this);
        colorList.addListener(SWT.Selection, this);
        fadeSpinner.addListener(SWT.Modify, this);

    }

    public void handleEvent(Event event) {
        try {
            super.handleEvent(event);
            // Other events are still passed to super.handleEvent, but only Modify events from the
            // list or the spinner rebuild the colors.
            if ((event.widget != colorList && event.widget != fadeSpinner)) return;
            if (event.type != SWT.Modify) return;

            Vector listvalues = colorList.getValues();

            int opacity = 0;

            // spinVal is the remaining opacity percentage. For example, fade 0 gives 100 and
            // opacity 255, fade 50 gives 0.5 * 255 = 127.5, truncated to 127, and fade 100 gives
            // 0, so opacity stays 0.
            int spinVal = MAX_FADE_VALUE - fadeSpinner.getValue().intValue();

            if (spinVal > 0) {
                // compute opacity based on the given fade amount
                double percent = (double) spinVal / 100.00;
                opacity = (int) (percent * 255);
            }

            // The vector is rebuilt from the list's current values each time, so added, modified
            // or reordered entries all take the current fade.
            colors = new NFVector();
            for (int x = 0; x < listvalues.size(); x++) {
                // only change the alpha, keeping the same rgb values
                java.awt.Color currentColor = (java.awt.Color) listvalues.elementAt(x);
                java.awt.Color tempColor = new java.awt.Color(currentColor.getRed(), currentColor.getGreen(), currentColor.getBlue(), opacity);
                colors.addElement(tempColor);
            }

            // outside a dialog the changes are saved right away
            if (isInDialog() == false) saveCSS();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveCSS() {
        if (styleDeclaration == null) return;
        // put the colors back into the style declaration
        if (this.colors != null && this.colors.size() > 0) {

            //Store colors in an array
            Color[] tempClrs = new Color[colors.getSize()];
            //Prepare opacity
            int[] opacity = new int[colors.getSize()];
            for (int x = 0; x < colors.getSize(); x++) {
                java.awt.Color color = (java.awt.Color) colors.elementAt(x);
                // Display.getCurrent() only returns a display on the UI thread, so saveCSS has to
                // be called there.
                tempClrs[x] = new Color(Display.getCurrent(), color.getRed(), color.getGreen(), color
                        .getBlue());
                opacity[x] = color.getAlpha();
            }

            //save to CSS
            StylesModifier.modifyColorTableColor(styleDeclaration, tempClrs);
            // RGB and alpha are written as two parallel properties, with one entry per color.
            StylesModifier.modifyColorTableOpacities(styleDeclaration,opacity);

        } else {
			// An empty table clears both properties by passing null.
			StylesModifier.modifyColorTableColor(styleDeclaration, null);
		    StylesModifier.modifyColorTableOpacities(styleDeclaration, null);

        }

        // The style sheet is written in both branches, including when the properties were cleared.
        this.writeStyleSheet();
    }

}
