/*
 * Provides an SWT panel that edits three Batik CSS style declarations for a tabbed frame: the
 * border of the inner frame, the height and unit of the frame container, and the float side,
 * margin and padding of the outer table. The constructor only builds the widgets.
 * setStyleDeclarations fills widgets and fields with listeners detached, then attaches them. From
 * then on handleEvent copies each widget change into a matching field and re-fires Modify to this
 * panel's listeners. saveStyleDeclarations writes those fields, not the widgets, back to the three
 * declarations, so an edit counts only if it passed through handleEvent.
 */
package branorel.designer.eclipse.editors.styles.tabbedframe;

import java.awt.Color;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesConstants;
import branorel.designer.eclipse.styles.StylesModifier;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.ColorField;
import branorel.designer.eclipse.widgets.Spinner;

import org.apache.batik.css.engine.StyleDeclaration;
import org.apache.batik.css.engine.StyleSheet;
import org.apache.batik.css.engine.value.StringValue;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.w3c.dom.css.CSSPrimitiveValue;

public class TabbedFrameStyleFrameEditor extends TabbedFrameStyleComponentEditor {
    /**
     * Lower bound of the height spinner; a height loaded below it is shown as DEFAULT_HEIGHT
     * instead, so a loaded 5 becomes 90.
     */
    protected static final int MIN_HEIGHT = 10;
    protected static final int DEFAULT_HEIGHT = 90;

    /**
     * Units offered for the frame height; index 0 is the fallback unit when no container
     * declaration is given.
     */
    protected String[] types = {"px","pt"}; // no percentages
    protected Spinner heightSpinner = null;
    protected Combo typeCombo = null;

    /**
     * Index 0 of the array given to setStyleDeclarations; receives border widths, colours and
     * styles, 100% width and height and a z-index.
     */
    protected StyleDeclaration iFrameStyle = null;
    /**
     * Index 1 of that array; receives the height with its unit and clear: both.
     */
    protected StyleDeclaration divFrameStyle = null;
    /**
     * Index 2 of that array; receives float, the margin and padding on the float side, display,
     * border-collapse and a zero bottom padding.
     */
    protected StyleDeclaration mainTableStyle = null;
    /**
     * Position combo entries; getLocationIndex only ever returns 0 or 1, so only the first two
     * entries can be chosen when loading.
     */
    protected static String[] locationItems = DesignerResources.getStringArray("TabbedFrameStyleUlEditor.position");
    protected Combo positionCombo = null;
    protected Label paddingWidthLabel = null;
    protected Spinner paddingSpinner = null;
    protected Button paddingCheck = null;
    protected Label paddingTypeLabel = null;

    protected Button borderCheck = null;
    protected Label borderWidthLabel = null;
    protected Label borderColorLabel = null;
    protected Spinner borderWidthSpinner = null;
    protected ColorField borderColorField = null;

    protected Label spacingWidthLabel = null;
    protected Button spacingCheck = null;
    protected Spinner spacingSpinner = null;
    protected Label spacingTypeLabel = null;

    /**
     * The current* and use* fields below are the values saveStyleDeclarations writes; handleEvent
     * updates them per widget and setStyleDeclarations overwrites them when loading.
     */
    protected int currentHeight = 200;
    protected int currentSpacing = 0;
    protected String currentType = "px"; // default
    /**
     * Controls the margin on the float side of the table, despite the padding wording of the
     * matching widgets.
     */
    protected boolean usePadding = false;
    /**
     * Controls the padding on the float side of the table.
     */
    protected boolean useSpacing = false;
    protected int paddingWidth = 0;
    /**
     * Lower-cased text of the chosen position entry; compared with the lower-cased second entry to
     * pick right-side properties and written as the CSS float identifier.
     */
    protected String location = DesignerResources.getString("TabbedFrameStyleUlEditor.position.0").toLowerCase();



    /**
     * Zero and null mean no border; setStyleDeclarations and the border checkbox reset them.
     */
    protected int currentBorderWidth = 0;
    protected java.awt.Color currentBorderColor = null;
    protected boolean useBorders = false;


    //  ---- methods ----

    public TabbedFrameStyleFrameEditor(Composite parent, int style, 
            StyleSheet styleSheet, String name) {
        // createControls runs after the superclass set up this composite; no listeners are
        // attached here, that happens in setStyleDeclarations.
        super(parent, style, styleSheet, name);
        createControls();
    }

    protected void createControls() {
        GridLayout layout = null;
        
        // The panel stacks three groups in one column: border, frame height, and position with
        // margin and padding.
        layout = new GridLayout();
        layout.numColumns = 1;
        layout.marginWidth = 0;
        layout.marginHeight = 0;        
        setLayout(layout);

        Group borderGroup = new Group(this, SWT.NONE);
        borderGroup.setText(DesignerResources.getString("TabbedFrameStyleFrameEditor.group.border"));
        GridLayout borderGroupLayout = new GridLayout();
        // Four columns hold the checkbox row (caption, check, width caption, width spinner) and
        // the colour row beneath it.
        borderGroupLayout.numColumns = 4;
        borderGroupLayout.verticalSpacing = 2;
        borderGroup.setLayout(borderGroupLayout);
        GridData groupData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
        borderGroup.setLayoutData(groupData);

        // borderLabel
        Label label = new Label(borderGroup, SWT.NONE);
        label.setText(DesignerResources.getString("TabbedFrameStyleFrameEditor.borderLabel.label"));
        GridData data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
        label.setLayoutData(data);

        // border check
        borderCheck = new Button(borderGroup, SWT.CHECK);
        data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
        borderCheck.setLayoutData(data);

        // border width
        borderWidthLabel = new Label(borderGroup, SWT.NONE);
        borderWidthLabel.setText(DesignerResources.getString("TabbedFrameStyleFrameEditor.borderWidthLabel.label"));
        data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
        borderWidthLabel.setLayoutData(data);

        borderWidthSpinner = new Spinner(borderGroup, SWT.BORDER, Spinner.DEFAULT_FIELD_SIZE, true);        
        // The 1 to 20 range means a checked border is always saved with a width of at least 1px.
        borderWidthSpinner.setMinimum(1);
        borderWidthSpinner.setMaximum(20);
        // The false flag sets the value without an event, as for the height spinner.
        borderWidthSpinner.setValue(1, false); // default

        // This blank cell and the next fill the first two columns of the second row, so the colour
        // caption and field sit under the width caption and spinner.
        new Label(borderGroup, SWT.NONE); // empty

        new Label(borderGroup, SWT.NONE); // empty

        // border color
        borderColorLabel = new Label(borderGroup, SWT.NONE);
        borderColorLabel.setText(DesignerResources.getString("TabbedFrameStyleFrameEditor.borderColorLabel.label"));
        borderColorField = new ColorField(borderGroup, SWT.NONE, Display.getCurrent(), false);
        // Black is the colour picked up when the border checkbox is first ticked and nothing was
        // loaded.
        borderColorField.setAWTColor(java.awt.Color.black);  

        //
        // frame group
        //
        Group frameGroup = new Group(this, SWT.NONE);
        frameGroup.setText(DesignerResources.getString("TabbedFrameStyleFrameEditor.group"));
        GridLayout frameGroupLayout = new GridLayout();
        // Three columns: caption, height spinner and unit combo on one row.
        frameGroupLayout.numColumns = 3;
        frameGroup.setLayout(frameGroupLayout);
        groupData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
        frameGroup.setLayoutData(groupData);

        // heightLabel
        label = new Label(frameGroup, SWT.NONE);
        label.setText(DesignerResources.getString("TabbedFrameStyleFrameEditor.heightLabel"));
        data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
        label.setLayoutData(data);

        // heightSpinner
        heightSpinner = new Spinner(frameGroup, SWT.BORDER, Spinner.DEFAULT_FIELD_SIZE, true);
        // No maximum is set here; setMax sets it once the unit combo fires.
        heightSpinner.setMinimum(MIN_HEIGHT);
        heightSpinner.setValue(DEFAULT_HEIGHT, false); // no event
        data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
        data.horizontalIndent = 4;
        heightSpinner.setLayoutData(data);

        // heightTypeCombo
        typeCombo = new Combo(frameGroup, SWT.BORDER | SWT.READ_ONLY | SWT.DROP_DOWN);
        // The combo is read-only, so its text is always one of the types entries.
        typeCombo.setItems(types);
        typeCombo.setText(typeCombo.getItem(0)); // px
        data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
        typeCombo.setLayoutData(data);

        //
        // position group
        //
        Group positionPaddingGroup = new Group(this, SWT.NONE);
        positionPaddingGroup.setText(DesignerResources.getString("TabbedFrameStyleUlEditor.group"));
        GridLayout ptgroupLayout = new GridLayout();
        // Two columns: a caption on the left and a control or a nested grid on the right, one row
        // each for position, margin and padding.
        ptgroupLayout.numColumns = 2;
        positionPaddingGroup.setLayout(ptgroupLayout);

        // position text
        label = new Label(positionPaddingGroup, SWT.NONE);
        label.setText(DesignerResources.getString("TabbedFrameStyleUlEditor.label.position"));
        data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
        label.setLayoutData(data);

        // position combo
        positionCombo = new Combo(positionPaddingGroup, SWT.BORDER | SWT.READ_ONLY | SWT.DROP_DOWN);
        positionCombo.setItems(locationItems);
        // Shows the first entry until setStyleDeclarations selects the loaded float side.
        positionCombo.setText(positionCombo.getItem(0));
        data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
        positionCombo.setLayoutData(data);

        //
        //  padding
        //
        label = new Label(positionPaddingGroup, SWT.NONE);
        label.setText(DesignerResources.getString("TabbedFrameStyleUlEditor.label.padding"));
        data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
        label.setLayoutData(data);

        // The nested grid holds check, caption, spinner and unit label in four columns without
        // margins, so the row lines up with the position combo above.
        Composite paddingPositionGrid = new Composite(positionPaddingGroup, SWT.NONE);
        GridLayout paddingPositionGridLayout = new GridLayout();
        paddingPositionGridLayout.numColumns = 4;
        paddingPositionGridLayout.marginHeight = 0;
        paddingPositionGridLayout.marginWidth = 0;
        paddingPositionGrid.setLayout(paddingPositionGridLayout);
        data = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
        paddingPositionGrid.setLayoutData(data);

        //  paddingCheck
        paddingCheck = new Button(paddingPositionGrid, SWT.CHECK);
        paddingCheck.setSelection(false); // initial state
        data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);     
        paddingCheck.setLayoutData(data);

        paddingWidthLabel = new Label(paddingPositionGrid, SWT.NONE);
        paddingWidthLabel.setText(DesignerResources.getString("TabbedFrameStyleUlEditor.label.paddingWidthLabel"));
        data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
        paddingWidthLabel.setLayoutData(data);

        // paddingSpinner
        paddingSpinner = new Spinner(paddingPositionGrid, SWT.BORDER, 35, true);
        paddingSpinner.setMinimum(1);
        paddingSpinner.setIncrement(1.0);
        paddingSpinner.setValue(1, false);

        paddingTypeLabel = new Label(paddingPositionGrid, SWT.NONE);
        // The unit is a fixed label because saveStyleDeclarations always writes this value in px.
        paddingTypeLabel.setText(DesignerResources.getString("TabbedFrameStyleUlEditor.px"));

        //
        //  spacing
        //
        label = new Label(positionPaddingGroup, SWT.NONE);
        label.setText(DesignerResources.getString("TabbedFrameStyleUlEditor.label.spacing"));
        data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
        label.setLayoutData(data);

        // Same four-column layout as the margin row, for the padding on the float side.
        Composite spacingGrid = new Composite(positionPaddingGroup, SWT.NONE);
        GridLayout spacingGridLayout = new GridLayout();
        spacingGridLayout.numColumns = 4;
        spacingGridLayout.marginHeight = 0;
        spacingGridLayout.marginWidth = 0;
        spacingGrid.setLayout(spacingGridLayout);
        data = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
        spacingGrid.setLayoutData(data);

        //  spacingCheck
        spacingCheck = new Button(spacingGrid, SWT.CHECK);
        spacingCheck.setSelection(false); // initial state
        data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);     
        spacingCheck.setLayoutData(data);

        spacingWidthLabel = new Label(spacingGrid, SWT.NONE);
        // Reuses the width caption resource of the margin row.
        spacingWidthLabel.setText(DesignerResources.getString("TabbedFrameStyleUlEditor.label.paddingWidthLabel"));
        data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
        spacingWidthLabel.setLayoutData(data);

        // spacingSpinner
        spacingSpinner = new Spinner(spacingGrid, SWT.BORDER, 35, true);
        spacingSpinner.setMinimum(1);
        spacingSpinner.setIncrement(1.0);
        spacingSpinner.setValue(1, false);
        data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
        spacingSpinner.setLayoutData(data);

        spacingTypeLabel = new Label(spacingGrid, SWT.NONE);
        spacingTypeLabel.setText(DesignerResources.getString("TabbedFrameStyleUlEditor.px"));

        // label still refers to the padding row's caption here, so this replaces the layout data
        // it got earlier with an equal one.
        data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
        label.setLayoutData(data);
    }

    /**
     * Reads the checkbox directly, so it matches the widget even before useBorders is updated.
     */
    protected void enabledBorderItems() {
        borderWidthLabel.setEnabled(borderCheck.getSelection());
        borderWidthSpinner.setEnabled(borderCheck.getSelection());
        borderColorLabel.setEnabled(borderCheck.getSelection());
        borderColorField.setEnabled(borderCheck.getSelection());            
    }
    
    /**
     * Reads the usePadding field, not the checkbox, so the field must be set before this is
     * called.
     */
    protected void enablePaddingItems() {
        paddingSpinner.setEnabled(usePadding);
        paddingWidthLabel.setEnabled(usePadding);
        paddingTypeLabel.setEnabled(usePadding);
    }

    /**
     * Reads the useSpacing field, so it must be set first, as in setStyleDeclarations and
     * handleEvent.
     */
    protected void enableSpacingItems() {
        spacingSpinner.setEnabled(useSpacing);
        spacingWidthLabel.setEnabled(useSpacing);
        spacingTypeLabel.setEnabled(useSpacing);
    }

    /**
     * Value widgets report Modify and checkboxes report Selection, all to handleEvent; calls come
     * in pairs with removeListeners around programmatic changes.
     */
    protected void addListeners() {
        heightSpinner.addListener(SWT.Modify, this);
        typeCombo.addListener(SWT.Modify, this);
        paddingCheck.addListener(SWT.Selection, this);
        paddingSpinner.addListener(SWT.Modify, this);
        positionCombo.addListener(SWT.Modify, this);
        borderCheck.addListener(SWT.Selection, this);
        borderColorField.addListener(SWT.Modify, this);
        borderWidthSpinner.addListener(SWT.Modify, this);
        spacingSpinner.addListener(SWT.Modify, this);
        spacingCheck.addListener(SWT.Selection, this);

    }
    
    /**
     * Detaches every listener addListeners attached, so widget updates made in code do not run
     * handleEvent.
     */
    protected void removeListeners() {
        heightSpinner.removeListener(SWT.Modify, this);
        typeCombo.removeListener(SWT.Modify, this);
        paddingCheck.removeListener(SWT.Selection, this);
        paddingSpinner.removeListener(SWT.Modify, this);
        positionCombo.removeListener(SWT.Modify, this);  
        borderCheck.removeListener(SWT.Selection, this);
        borderColorField.removeListener(SWT.Modify, this);
        borderWidthSpinner.removeListener(SWT.Modify, this);
        spacingSpinner.removeListener(SWT.Modify, this);
        spacingCheck.removeListener(SWT.Selection, this);
    }

    /**
     * Called when one of the widgets changes its value
     * @param event      The event that has occurred
     */
    public void handleEvent(Event event) {
        // setMax runs before the unit is stored so the spinner range fits the new unit.
        if(event.widget == typeCombo) {
            setMax();
            currentType = typeCombo.getText();
        } 
        if(event.widget == heightSpinner) {
            currentHeight = heightSpinner.getValue().intValue();
        } 
        // Ticking picks up whatever the spinner already shows; unticking zeroes the spacing so a
        // later save writes 0px.
        if (event.widget == spacingCheck) {
            useSpacing = spacingCheck.getSelection();
            currentSpacing = useSpacing ? spacingSpinner.getValue().intValue() : 0;
            enableSpacingItems();
        }
        if (event.widget == spacingSpinner) {
            currentSpacing = spacingSpinner.getValue().intValue();
        }
        // Same pattern for the margin: ticked takes the spinner value, unticked stores 0.
        if (event.widget == paddingCheck) {
            usePadding = paddingCheck.getSelection();
            paddingWidth = usePadding ? paddingSpinner.getValue().intValue() : 0;
            enablePaddingItems();
        }
        if (event.widget == paddingSpinner) {
            paddingWidth = paddingSpinner.getValue().intValue();
            enablePaddingItems();
        }
        if (event.widget == positionCombo) {
            location = positionCombo.getText().toLowerCase();
        }
         // Ticking copies both the spinner width and the colour field at once, since either may
         // have been changed while disabled; unticking clears both.
         if (event.widget == borderCheck) {
            useBorders = borderCheck.getSelection();
            if (useBorders) {
                currentBorderWidth = borderWidthSpinner.getValue().intValue();
                currentBorderColor = borderColorField.getAWTColor();
            } else {
                currentBorderColor = null;
                currentBorderWidth = 0;
            }
            enabledBorderItems();
        }
        if (event.widget == borderColorField) {
            currentBorderColor = borderColorField.getAWTColor();
        }
        if (event.widget == borderWidthSpinner) {
            currentBorderWidth = borderWidthSpinner.getValue().intValue();
        }
        // Every handled widget, checkboxes included, ends by passing the same event on as Modify
        // to this panel's own listeners.
        notifyListeners(SWT.Modify, event); 
    }

    protected void setMax() {
        // The % branch clamps the value to 100 with listeners detached so the clamp does not
        // re-enter handleEvent; with only px and pt offered, the maximum becomes 500.
        if(typeCombo.getText().equals("%")) {
            if(heightSpinner.getValue().intValue() > 100) {
                removeListeners();
                heightSpinner.setValue(100);
                addListeners();
            }
            heightSpinner.setMaximum(100);
        } else {
            heightSpinner.setMaximum(500);
        }
    }


    /**
     * Sets the newStyleDeclarations
     * @param styleDeclarations     the StyleDeclarations
     */
    public void setStyleDeclarations(StyleDeclaration[] styleDeclarations) {
        // The array needs at least three entries, in order frame, container, table; the first two
        // may be null, each branch below checks them.
        this.iFrameStyle = styleDeclarations[0];
        this.divFrameStyle = styleDeclarations[1];
        mainTableStyle = styleDeclarations[2];

        // Listeners are detached for the whole load so that none of the setText, setValue and
        // setSelection calls below reach handleEvent.
        removeListeners();

        // Borders count as on only when a left border width of at least 1 is found; the other
        // three sides are not read.
        useBorders = false;
        
        if (iFrameStyle != null) {
            org.eclipse.swt.graphics.Color colorValue = StylesUtil.getStyleColorValue(iFrameStyle, StylesConstants.BORDER_LEFT_COLOR);
            if (colorValue != null) {
                currentBorderColor = Util.getAWTColor(colorValue, 255);
                borderColorField.setAWTColor(currentBorderColor);
            }
            
            // if we have specific information about a preferred border width, then use it for spinner.
            currentBorderWidth = (int) StylesUtil.getStyleFloatValue(iFrameStyle, StylesConstants.BORDER_LEFT_WIDTH);
     
            // For example a left width of 2 ticks the box and shows 2; a width of 0 leaves the box
            // clear and currentBorderWidth at 0.
            if (currentBorderWidth >= 1) {
                useBorders = true;
                borderWidthSpinner.setValue(currentBorderWidth, false);
            }
        } 
        
        borderCheck.setSelection(useBorders);
        
        if (divFrameStyle != null) {
            // The unit comes from the container's height value and is shown in the read-only
            // combo.
            currentType = StylesUtil.getWidthValueType(divFrameStyle, StylesConstants.HEIGHT);
            typeCombo.setText(currentType);

            currentHeight = (int) StylesUtil.getStyleFloatValue(divFrameStyle, StylesConstants.HEIGHT);
            if (currentHeight < MIN_HEIGHT) {
                heightSpinner.setValue(DEFAULT_HEIGHT, false);
            } else {
                heightSpinner.setValue(currentHeight, false);
            }
        } else {
            currentType = types[0]; // px
            typeCombo.setText(currentType);
            heightSpinner.setValue(DEFAULT_HEIGHT, false);
        }

        // Fields are re-read from the widgets so they match what is shown; a loaded height of 5 is
        // stored as the 90 on screen.
        currentHeight = heightSpinner.getValue().intValue();
        currentType = typeCombo.getText();

        usePadding = false;
        
        // The float value is mapped to entry 0 or 1 and stored as that entry's lower-cased text,
        // so a missing float becomes the first entry.
        location = StylesUtil.getStyleStringValue(mainTableStyle, StylesConstants.FLOAT);
        positionCombo.setText(positionCombo.getItem(getLocationIndex(location)));
        location = positionCombo.getText().toLowerCase();

        // The margin is read from the side the table floats to: right for the second position,
        // left otherwise.
        int propIndex = StylesConstants.MARGIN_LEFT;
        if (location.equals(DesignerResources.getString("TabbedFrameStyleUlEditor.position.1").toLowerCase())) {
            propIndex = StylesConstants.MARGIN_RIGHT;
        }
        
        int value = (int) StylesUtil.getStyleFloatValueIfExists(mainTableStyle, propIndex);
        
        // Any positive margin ticks the box and shows the value, e.g. 8 shows 8; zero or less
        // resets the spinner to 1 and leaves paddingWidth unused, since saving writes 0 when
        // usePadding is false.
        usePadding = value > 0;
        if (usePadding) {
            paddingWidth = value;
            paddingSpinner.setValue(paddingWidth, false);
        } else {
            paddingSpinner.setValue(1, false);
        }
        paddingCheck.setSelection(usePadding);
        
        // The padding is read from the same side the margin was, with the same positive-value
        // test.
        propIndex = StylesConstants.PADDING_LEFT;
        if (location.equals(DesignerResources.getString("TabbedFrameStyleUlEditor.position.1").toLowerCase())) {
            propIndex = StylesConstants.PADDING_RIGHT;
        }
        
        value = (int) StylesUtil.getStyleFloatValueIfExists(mainTableStyle, propIndex);
        
        useSpacing = value > 0;
        if (useSpacing) {
            currentSpacing = value;
            spacingSpinner.setValue(currentSpacing, false);
        } else {
            spacingSpinner.setValue(1, false);
        }
        spacingCheck.setSelection(useSpacing);

        // Enable states are applied after all checkboxes and use* fields are set, so they match
        // the loaded values.
        enabledBorderItems();
        enablePaddingItems();
        enableSpacingItems();
        
        // Reattaching here is what starts tracking edits; the constructor does not.
        addListeners();
    }


    /**
     * Returns a zero-relative index of the item for location string.
     *
     * @return a zero-relative index of the item
     */
    protected int getLocationIndex(String location) {
        // no location: use the first position
        if (location == null) {
            // A missing float selects the first position.
            return 0;
        }

        // Only an exact match with the lower-cased second entry returns 1; any other text returns
        // 0.
        if (location.equals(DesignerResources.getString("TabbedFrameStyleUlEditor.position.1").toLowerCase())) {
            return 1;
        }

        return 0;
    }


    /**
     * Compiles a new set of styles
     */
    public void saveStyleDeclarations() {
        // The height is written with the unit last shown in the combo.
        StylesModifier.modifyWidth(divFrameStyle, StylesConstants.HEIGHT, 
            currentHeight, currentType, false);

        // All four sides get the same width in px and the same colour, taken from the left side
        // when loading.
        if (useBorders) {
            StylesModifier.modifyWidth(iFrameStyle, StylesConstants.BORDER_LEFT_WIDTH, currentBorderWidth, "px", false);
            StylesModifier.modifyWidth(iFrameStyle, StylesConstants.BORDER_RIGHT_WIDTH, currentBorderWidth, "px", false);
            StylesModifier.modifyWidth(iFrameStyle, StylesConstants.BORDER_TOP_WIDTH, currentBorderWidth, "px", false);
            StylesModifier.modifyWidth(iFrameStyle, StylesConstants.BORDER_BOTTOM_WIDTH, currentBorderWidth, "px", false);
        
            org.eclipse.swt.graphics.Color color = null;
            // The colour stays null when none was loaded or picked.
            if (currentBorderColor != null) {
                color = Util.getSWTColor(Display.getCurrent(), currentBorderColor);
            }
        
            StylesModifier.modifyColor(iFrameStyle, StylesConstants.BORDER_LEFT_COLOR, color);
            StylesModifier.modifyColor(iFrameStyle, StylesConstants.BORDER_RIGHT_COLOR, color);
            StylesModifier.modifyColor(iFrameStyle, StylesConstants.BORDER_TOP_COLOR, color);
            StylesModifier.modifyColor(iFrameStyle, StylesConstants.BORDER_BOTTOM_COLOR, color); 
        
        } else {
            // With borders off, all four widths are written as 0px and all four colours are passed
            // as null.
            StylesModifier.modifyWidth(iFrameStyle, StylesConstants.BORDER_LEFT_WIDTH, 0f, "px", false);
            StylesModifier.modifyWidth(iFrameStyle, StylesConstants.BORDER_RIGHT_WIDTH, 0f, "px", false);
            StylesModifier.modifyWidth(iFrameStyle, StylesConstants.BORDER_TOP_WIDTH, 0f, "px", false);
            StylesModifier.modifyWidth(iFrameStyle, StylesConstants.BORDER_BOTTOM_WIDTH, 0f, "px", false);

            StylesModifier.modifyColor(iFrameStyle, StylesConstants.BORDER_LEFT_COLOR, null);
            StylesModifier.modifyColor(iFrameStyle, StylesConstants.BORDER_RIGHT_COLOR, null);
            StylesModifier.modifyColor(iFrameStyle, StylesConstants.BORDER_TOP_COLOR, null);
            StylesModifier.modifyColor(iFrameStyle, StylesConstants.BORDER_BOTTOM_COLOR, null);
        }
       // save float value
       StylesModifier.modifyStyle(mainTableStyle, StylesConstants.FLOAT, 
            new StringValue(CSSPrimitiveValue.CSS_IDENT, location));
          
        // For the second position the names swap meaning: the left variables hold right-side
        // properties, so values go on the float side.
        int leftPadding = StylesConstants.PADDING_LEFT;
        int rightPadding = StylesConstants.PADDING_RIGHT;
        int leftMargin = StylesConstants.MARGIN_LEFT;
        int rightMargin = StylesConstants.MARGIN_RIGHT;
        if (location.equals(DesignerResources.getString("TabbedFrameStyleUlEditor.position.1").toLowerCase())) {
            leftMargin = StylesConstants.MARGIN_RIGHT;
            rightMargin = StylesConstants.MARGIN_LEFT;
            leftPadding = StylesConstants.PADDING_RIGHT;
            rightPadding = StylesConstants.PADDING_LEFT;
        } 
        
        /* padding */
        StylesModifier.modifyWidth(mainTableStyle, leftPadding, 
                useSpacing ? currentSpacing : 0f, 
                "px");
        // The side away from the float is always zeroed; with the second position and spacing 5,
        // padding-right is 5px and padding-left 0px.
        StylesModifier.modifyWidth(mainTableStyle, rightPadding, 0f, "px");

        
        // The margin on the float side takes paddingWidth when ticked, else 0px, and the opposite
        // margin is zeroed next.
        StylesModifier.modifyWidth(mainTableStyle, leftMargin, 
                usePadding ? paddingWidth : 0f, 
                "px");
        StylesModifier.modifyWidth(mainTableStyle, rightMargin, 0f, "px");      

        // The fixed properties are written last, after the edited values.
        saveExtraStyleStuff();
    }
    
    protected void saveExtraStyleStuff() {
        // restore clear area
        StylesModifier.modifyIdentifier(divFrameStyle, StylesConstants.CLEAR, "both");
        // make sure iframe area looks right
        StylesModifier.modifyWidth(iFrameStyle, StylesConstants.WIDTH, 100.0F, "%", false);
        // The frame fills its container in both directions, so the container height decides the
        // frame height.
        StylesModifier.modifyWidth(iFrameStyle, StylesConstants.HEIGHT, 100.0F, "%", false);
        // The frame always gets a z-index of 30.
        StylesModifier.modifyFloat(iFrameStyle, StylesConstants.Z_INDEX, 30.0F, false);
        // The table is always set inline with collapsed borders and no bottom padding.
        StylesModifier.modifyIdentifier(mainTableStyle, StylesConstants.DISPLAY, "inline");

        StylesModifier.modifyIdentifier(mainTableStyle, StylesConstants.BORDER_COLLAPSE, "collapse");
        StylesModifier.modifyWidth(mainTableStyle, StylesConstants.PADDING_BOTTOM, 0f, "px");

        if (useBorders) {
            // The border style follows useBorders; with none, CSS ignores the widths written in
            // saveStyleDeclarations.
            StylesModifier.modifyIdentifier(iFrameStyle, StylesConstants.BORDER_BOTTOM_STYLE, "solid"); // note: if borders are enabled, keep those line styles
            StylesModifier.modifyIdentifier(iFrameStyle, StylesConstants.BORDER_TOP_STYLE, "solid"); // note: if borders are enabled, keep those line styles
            StylesModifier.modifyIdentifier(iFrameStyle, StylesConstants.BORDER_LEFT_STYLE, "solid"); // note: if borders are enabled, keep those line styles
            StylesModifier.modifyIdentifier(iFrameStyle, StylesConstants.BORDER_RIGHT_STYLE, "solid"); // note: if borders are enabled, keep those line styles
        } else {
            StylesModifier.modifyIdentifier(iFrameStyle, StylesConstants.BORDER_BOTTOM_STYLE, "none");
            StylesModifier.modifyIdentifier(iFrameStyle, StylesConstants.BORDER_TOP_STYLE, "none");
            StylesModifier.modifyIdentifier(iFrameStyle, StylesConstants.BORDER_LEFT_STYLE, "none");
            StylesModifier.modifyIdentifier(iFrameStyle, StylesConstants.BORDER_RIGHT_STYLE, "none");
        }
    }

}
