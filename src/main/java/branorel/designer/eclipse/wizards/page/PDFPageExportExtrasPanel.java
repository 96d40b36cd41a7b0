/*
 * Builds the extra settings panel for exporting a page as PDF: one group picks orientation and
 * paper size, with custom width and height fields, and a second group takes the four page margins.
 * Each of these values is a spinner for the number paired with a read-only combo for the unit. The
 * constructors run createControls, initValues, addListeners and then handleEvent(null), in that
 * order, so the widgets exist and hold their items before values are restored and before any
 * change is reported. DesignerResources is the shared store: initValues reads the last used values
 * from it, and addParameters writes them back or removes them, so a later panel opens with them.
 * handleEvent switches the panel between preset and custom size, isGood validates the input, and
 * addParameters turns the input into string parameters keyed by names taken from the resources.
 */
package branorel.designer.eclipse.wizards.page;

import java.util.Hashtable;

import branorel.designer.eclipse.editors.layout.Measurements;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.Spinner;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class PDFPageExportExtrasPanel 
    extends AbstractPageExportExtrasPanel
{
    /**
     * Unit suffix added to preset paper sizes in addParameters and passed to
     * Measurements.getMeasurement. The field is static and not final, so assigning it changes the
     * unit for every instance of this panel.
     */
    protected static String DEFAULT_MEASUREMENT_TYPE = Measurements.INCHES; 
    /**
     * Enabled only while a preset paper size is chosen, because handleEvent turns it off in custom
     * mode, where width and height are entered directly.
     */
    protected Combo orientationCombo;
    /**
     * isGood recolours this label to flag an error in the size choice or in the custom width or
     * height.
     */
    protected Label sizeLabelPDF;
    /**
     * Its last item stands for a custom size. Both handleEvent and addParameters detect that item
     * by comparing its text with the resource string indexed by the item count minus one.
     */
    protected Combo sizeComboPDF;
    /**
     * The height and width labels, spinners and unit combos start disabled and are enabled by
     * handleEvent only in custom size mode.
     */
    protected Label heightLabel;
    protected Spinner                   heightSpinner;
    protected Combo                     heightCombo;
    protected Label widthLabel;
    protected Spinner                   widthSpinner;
    protected Combo                     widthCombo;
    
    /**
     * Each margin side has a label, a spinner and a unit combo. addParameters joins the spinner
     * text and the combo text into one parameter value.
     */
    protected Label marginLeftLabel;
    protected Spinner                   marginLeftSpinner;
    protected Combo                     marginLeftCombo;
    protected Label marginBottomLabel;
    protected Spinner                   marginBottomSpinner;
    protected Combo                     marginBottomCombo;
    protected Label marginTopLabel;
    protected Spinner                   marginTopSpinner;
    protected Combo                     marginTopCombo;
    protected Label marginRightLabel;
    protected Spinner                   marginRightSpinner;
    protected Combo                     marginRightCombo;
    

    /**
     * The order matters: initValues falls back to items that createControls adds, and the
     * listeners are attached only after the restored values are set. The final handleEvent call
     * applies the enabled state that matches the restored size and sends one Modify notification.
     */
    public PDFPageExportExtrasPanel (Composite parent, int style)
    {
        super (parent, style);

        createControls();
        initValues();
        addListeners();
        handleEvent (null);
    }

    /**
     * Same construction sequence as the other constructor, with the project handed to the
     * superclass.
     */
    public PDFPageExportExtrasPanel (Composite parent, int style, IProject project)
    {
        super (parent, style, project);

        createControls();
        initValues();
        addListeners();
        handleEvent (null);
    }

    /**
     * Builds every widget into fields that the other methods use, and restores no values. Every
     * combo gets its items from a resource string array here, which initValues relies on for its
     * first-item fallback.
     */
    protected void createControls()
    {	
    	Group                                       scalingGroup;
    	Group      marginGroup;
        
    	// The outer grid has two columns and no margins, so the setup group and the margin group
    	// sit side by side, flush with the panel edges.
    	GridLayout layout = new GridLayout ();
        layout.numColumns = 2;
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        this.setLayout (layout);

        // ORIENTATION / SIZE (PAPER)
        scalingGroup = new Group (this, SWT.NONE);
        scalingGroup.setText (DesignerResources.getString ("PDFPageExportExtrasPanel.group.setup"));
        
        GridLayout scalingLayout = new GridLayout();
        scalingLayout.numColumns = 2;    
        scalingGroup.setLayout(scalingLayout);
        
        // Aligning both groups to the top keeps them level when one is taller than the other.
        GridData data = new GridData(GridData.FILL_HORIZONTAL 
                | GridData.VERTICAL_ALIGN_BEGINNING);
        scalingGroup.setLayoutData(data);
        
        Label orientationLabel = new Label (scalingGroup, SWT.NONE);
        orientationLabel.setText(DesignerResources.getString("PDFPageExportExtrasPanel.messages.orientation"));
        GridData orientationLabelData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
        orientationLabel.setLayoutData(orientationLabelData);
    
	    orientationCombo = new Combo (scalingGroup, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY | SWT.LEFT );
        GridData orientationComboData = new GridData(GridData.VERTICAL_ALIGN_CENTER 
                | GridData.FILL_HORIZONTAL);
        orientationCombo.setLayoutData(orientationComboData);
        orientationCombo.setItems    (DesignerResources.getStringArray ("PDFPageExportExtrasPanel.orientationCombo.options"));
        
        sizeLabelPDF = new Label (scalingGroup, SWT.NONE);
        sizeLabelPDF.setText(DesignerResources.getString("PDFPageExportExtrasPanel.messages.size"));
        GridData sizeLabelDataPDF = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
        sizeLabelPDF.setLayoutData(sizeLabelDataPDF);

	    sizeComboPDF = new Combo (scalingGroup, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY | SWT.CENTER );
        GridData sizeComboDataPDF = new GridData(GridData.VERTICAL_ALIGN_CENTER 
                | GridData.FILL_HORIZONTAL);
        sizeComboPDF.setLayoutData(sizeComboDataPDF);
        sizeComboPDF.setItems    (DesignerResources.getStringArray ("PDFPageExportExtrasPanel.sizeCombo.options"));
    	
        // This empty label fills the first column of the setup grid, so the width and height panel
        // below it lines up under the size combo.
        new Label (scalingGroup, SWT.NONE);
	    // The nested panel holds two rows, width and then height, each a label followed by a field
	    // panel that has the spinner and its unit combo.
	    Composite widthLabelPanel = new Composite (scalingGroup, SWT.NONE);
	    GridLayout widthLabelPanelLayout = new GridLayout();
	    widthLabelPanelLayout.numColumns = 2;
	    widthLabelPanelLayout.marginWidth = 0;
	    widthLabelPanelLayout.marginHeight = 0;
	    widthLabelPanelLayout.horizontalSpacing = 3;
	    widthLabelPanelLayout.verticalSpacing = 0;
	    widthLabelPanel.setLayout (widthLabelPanelLayout);
	    GridData widthLabelPanelData = new GridData(GridData.HORIZONTAL_ALIGN_FILL|GridData.VERTICAL_ALIGN_BEGINNING);
	    widthLabelPanelData.grabExcessHorizontalSpace = true;
	    widthLabelPanel.setLayoutData(widthLabelPanelData);

        // Width
        widthLabel = new Label (widthLabelPanel, SWT.NONE);
        widthLabel.setText(DesignerResources.getString("PDFPageExportExtrasPanel.messages.width"));
        GridData widthLabelData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
        widthLabel.setLayoutData(widthLabelData);
        // Starts disabled, and handleEvent enables it if the restored size is the custom item.
        widthLabel.setEnabled(false);
    	
    	Composite widthFieldPanel = new Composite (widthLabelPanel, SWT.NONE);
	    GridLayout widthFieldPanelLayout = new GridLayout();
	    widthFieldPanelLayout.numColumns = 2;
	    widthFieldPanelLayout.marginWidth = 0;
	    widthFieldPanelLayout.marginHeight = 0;
	    widthFieldPanelLayout.horizontalSpacing = 3;
	    widthFieldPanelLayout.verticalSpacing = 0;
	    widthFieldPanel.setLayout (widthFieldPanelLayout);
	    widthFieldPanel.setLayoutData (new GridData (GridData.FILL_HORIZONTAL|GridData.VERTICAL_ALIGN_BEGINNING));
    	// Custom dimension spinners refuse negative and empty input and step by 25.0. They start
    	// disabled like their labels.
    	widthSpinner = new Spinner (widthFieldPanel, SWT.BORDER, 35, false);
        GridData widthSpinnerData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
        widthSpinner.setLayoutData(widthSpinnerData);
        widthSpinner.setAllowNegative (false);
        widthSpinner.setAllowEmpty (false);
        widthSpinner.setIncrement   (25.0);
        widthSpinner.setLabel (widthLabel);
        widthSpinner.setEnabled (false);

	    widthCombo = new Combo (widthFieldPanel, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY | SWT.CENTER);
        GridData widthComboData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);

        widthCombo.setLayoutData(widthComboData);
        // The width, height and four margin unit combos all take their items from the same
        // scaleCombo.options resource array.
        widthCombo.setItems    (DesignerResources.getStringArray ("PDFPageExportExtrasPanel.scaleCombo.options"));
    	widthCombo.setEnabled(false);

        // Height
	    heightLabel = new Label (widthLabelPanel, SWT.NONE);
        heightLabel.setText(DesignerResources.getString("PDFPageExportExtrasPanel.messages.height"));
        GridData heightLabelData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
        heightLabel.setLayoutData(heightLabelData);
        heightLabel.setEnabled(false);
    	
    	Composite heightFieldPanel = new Composite (widthLabelPanel, SWT.NONE);
	    GridLayout heightFieldPanelLayout = new GridLayout();
	    heightFieldPanelLayout.numColumns = 2;
	    heightFieldPanelLayout.marginWidth = 0;
	    heightFieldPanelLayout.marginHeight = 0;
	    heightFieldPanelLayout.horizontalSpacing = 3;
	    heightFieldPanelLayout.verticalSpacing = 0;
	    heightFieldPanel.setLayout (heightFieldPanelLayout);
	    heightFieldPanel.setLayoutData (new GridData (GridData.FILL_HORIZONTAL|GridData.VERTICAL_ALIGN_BEGINNING));
    	heightSpinner = new Spinner (heightFieldPanel, SWT.BORDER, 35, false);
        GridData heightSpinnerData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
        heightSpinner.setLayoutData(heightSpinnerData);
        heightSpinner.setAllowNegative (false);
        heightSpinner.setAllowEmpty (false);
        heightSpinner.setIncrement   (25.0);
        heightSpinner.setLabel (heightLabel);
        heightSpinner.setEnabled (false);

	    // The height row copies the width row, with its own spinner, unit combo and field panel.
	    heightCombo = new Combo (heightFieldPanel, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY | SWT.CENTER);
        GridData heightComboData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);

        heightCombo.setLayoutData(heightComboData);
        heightCombo.setItems    (DesignerResources.getStringArray ("PDFPageExportExtrasPanel.scaleCombo.options"));
    	heightCombo.setEnabled(false);

	    // MARGIN SETUP
    	marginGroup = new Group (this, SWT.NONE);
    	marginGroup.setText (DesignerResources.getString ("PDFPageExportExtrasPanel.group.margin"));

    	// The local layout variable now gets a new GridLayout for the margin group. The outer
    	// panel keeps the instance already set on it.
    	layout = new GridLayout();
    	layout.numColumns = 2;
    	layout.marginHeight = 4;
        layout.horizontalSpacing = 3;
        layout.verticalSpacing   = 1;
        marginGroup.setLayout(layout);
        marginGroup.setLayoutData (new GridData (GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));

	    // Top 
	    marginTopLabel = new Label (marginGroup, SWT.NONE);
        marginTopLabel.setText(DesignerResources.getString("PDFPageExportExtrasPanel.messages.margintop"));
        GridData marginTopLabelData = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
        marginTopLabel.setLayoutData(marginTopLabelData);
        
    	Composite marginTopFieldPanel = new Composite (marginGroup, SWT.NONE);
	    GridLayout marginTopFieldPanelLayout = new GridLayout();
	    marginTopFieldPanelLayout.numColumns = 2;
	    marginTopFieldPanelLayout.marginWidth = 0;
	    marginTopFieldPanelLayout.marginHeight = 0;
	    marginTopFieldPanelLayout.horizontalSpacing = 3;
	    marginTopFieldPanelLayout.verticalSpacing = 0;
	    marginTopFieldPanel.setLayout (marginTopFieldPanelLayout);
	    marginTopFieldPanel.setLayoutData (new GridData (GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));

    	// Margin spinners also refuse negative and empty input, but they get no setIncrement call,
    	// so they keep the Spinner's own step.
    	marginTopSpinner = new Spinner (marginTopFieldPanel, SWT.BORDER, 35, false);
    	marginTopSpinner.setLabel (marginTopLabel);
        marginTopSpinner.setAllowNegative (false);
        marginTopSpinner.setAllowEmpty (false);
        GridData marginTopSpinnerData = new GridData(GridData.HORIZONTAL_ALIGN_FILL 
                | GridData.VERTICAL_ALIGN_CENTER);
        marginTopSpinner.setLayoutData(marginTopSpinnerData);


    	marginTopCombo = new Combo (marginTopFieldPanel, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY | SWT.CENTER);
        GridData marginTopComboData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
        marginTopCombo.setLayoutData(marginTopComboData);
        marginTopCombo.setItems    (DesignerResources.getStringArray ("PDFPageExportExtrasPanel.scaleCombo.options"));
        
        // Right
	    marginRightLabel = new Label (marginGroup, SWT.NONE);
        marginRightLabel.setText(DesignerResources.getString("PDFPageExportExtrasPanel.messages.marginright"));
        GridData marginRightLabelData = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
        marginRightLabel.setLayoutData(marginRightLabelData);
        
    	Composite marginRightFieldPanel = new Composite (marginGroup, SWT.NONE);
	    GridLayout marginRightFieldPanelLayout = new GridLayout();
	    marginRightFieldPanelLayout.numColumns = 2;
	    marginRightFieldPanelLayout.marginWidth = 0;
	    marginRightFieldPanelLayout.marginHeight = 0;
	    marginRightFieldPanelLayout.horizontalSpacing = 3;
	    marginRightFieldPanelLayout.verticalSpacing = 0;
	    marginRightFieldPanel.setLayout (marginRightFieldPanelLayout);
	    marginRightFieldPanel.setLayoutData (new GridData (GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));

    	marginRightSpinner = new Spinner (marginRightFieldPanel, SWT.BORDER, 35, false);
    	marginRightSpinner.setLabel (marginRightLabel);
        marginRightSpinner.setAllowNegative (false);
        marginRightSpinner.setAllowEmpty (false);
        GridData marginRightSpinnerData = new GridData(GridData.HORIZONTAL_ALIGN_FILL 
                | GridData.VERTICAL_ALIGN_CENTER);
        marginRightSpinner.setLayoutData(marginRightSpinnerData);


    	marginRightCombo = new Combo (marginRightFieldPanel, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY | SWT.CENTER);
        GridData marginRightComboData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
        marginRightCombo.setLayoutData(marginRightComboData);
        marginRightCombo.setItems    (DesignerResources.getStringArray ("PDFPageExportExtrasPanel.scaleCombo.options"));
	    // Bottom
	    marginBottomLabel = new Label (marginGroup, SWT.NONE);
        marginBottomLabel.setText(DesignerResources.getString("PDFPageExportExtrasPanel.messages.marginbottom"));
        GridData marginBottomLabelData = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
        marginBottomLabel.setLayoutData(marginBottomLabelData);
        
    	Composite marginBottomFieldPanel = new Composite (marginGroup, SWT.NONE);
	    GridLayout marginBottomFieldPanelLayout = new GridLayout();
	    marginBottomFieldPanelLayout.numColumns = 2;
	    marginBottomFieldPanelLayout.marginWidth = 0;
	    marginBottomFieldPanelLayout.marginHeight = 0;
	    marginBottomFieldPanelLayout.horizontalSpacing = 3;
	    marginBottomFieldPanelLayout.verticalSpacing = 0;
	    marginBottomFieldPanel.setLayout (marginBottomFieldPanelLayout);
	    marginBottomFieldPanel.setLayoutData (new GridData (GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));

    	marginBottomSpinner = new Spinner (marginBottomFieldPanel, SWT.BORDER, 35, false);
    	marginBottomSpinner.setLabel (marginBottomLabel);
        marginBottomSpinner.setAllowNegative (false);
        marginBottomSpinner.setAllowEmpty (false);
        GridData marginBottomSpinnerData = new GridData(GridData.HORIZONTAL_ALIGN_FILL 
                | GridData.VERTICAL_ALIGN_CENTER);
        marginBottomSpinner.setLayoutData(marginBottomSpinnerData);


    	marginBottomCombo = new Combo (marginBottomFieldPanel, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY | SWT.CENTER);
        GridData marginBottomComboData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
        marginBottomCombo.setLayoutData(marginBottomComboData);
        marginBottomCombo.setItems    (DesignerResources.getStringArray ("PDFPageExportExtrasPanel.scaleCombo.options"));

        // Left
        marginLeftLabel = new Label (marginGroup, SWT.NONE);
        marginLeftLabel.setText(DesignerResources.getString("PDFPageExportExtrasPanel.messages.marginleft"));
        GridData marginLeftLabelData = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
        marginLeftLabel.setLayoutData(marginLeftLabelData);
        
    	Composite marginLeftFieldPanel = new Composite (marginGroup, SWT.NONE);
	    GridLayout marginLeftFieldPanelLayout = new GridLayout();
	    marginLeftFieldPanelLayout.numColumns = 2;
	    marginLeftFieldPanelLayout.marginWidth = 0;
	    marginLeftFieldPanelLayout.marginHeight = 0;
	    marginLeftFieldPanelLayout.horizontalSpacing = 3;
	    marginLeftFieldPanelLayout.verticalSpacing = 0;
	    marginLeftFieldPanel.setLayout (marginLeftFieldPanelLayout);
	    marginLeftFieldPanel.setLayoutData (new GridData (GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));

    	marginLeftSpinner = new Spinner (marginLeftFieldPanel, SWT.BORDER, 35, false);
    	marginLeftSpinner.setLabel (marginLeftLabel);
        marginLeftSpinner.setAllowNegative (false);
        marginLeftSpinner.setAllowEmpty (false);
        GridData marginLeftSpinnerData = new GridData(GridData.HORIZONTAL_ALIGN_FILL 
                | GridData.VERTICAL_ALIGN_CENTER);
        marginLeftSpinner.setLayoutData(marginLeftSpinnerData);


    	marginLeftCombo = new Combo (marginLeftFieldPanel, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY | SWT.CENTER);
        GridData marginLeftComboData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
        marginLeftCombo.setLayoutData(marginLeftComboData);
        marginLeftCombo.setItems    (DesignerResources.getStringArray ("PDFPageExportExtrasPanel.scaleCombo.options"));
        
    }
    
    /**
     * For each combo, restores the text saved under its value key, or else selects the first item.
     * For each spinner, restores its saved value, or else uses a default value resource. Each
     * combo needs at least one item for the fallback, because SWT's getItem(0) throws on an empty
     * list.
     */
    protected void initValues()
    {
        String value = null;

        // In a read-only SWT combo, setText only selects a matching item. A saved value that is no
        // longer among the items leaves the combo unselected with empty text, which isGood treats
        // as an error for the size combo.
        value = DesignerResources.getString ("PDFPageExportExtrasPanel.orientationCombo.value");
        if (null != value) {
            this.orientationCombo.setText (value);
        } else {
            this.orientationCombo.setText (this.orientationCombo.getItem(0));
        }
        
        // The key read here, sizeComboPDF.value, is the one addParameters writes in both size
        // modes, so the last choice always comes back.
        value = DesignerResources.getString ("PDFPageExportExtrasPanel.sizeComboPDF.value");
        if (null != value) {
            this.sizeComboPDF.setText (value);
        } else {
            this.sizeComboPDF.setText (this.sizeComboPDF.getItem(0));
        }
        
        value = DesignerResources.getString ("PDFPageExportExtrasPanel.widthCombo.value");
        if (null != value) {
            this.widthCombo.setText (value);
        } else {
            this.widthCombo.setText (this.widthCombo.getItem(0));
        }

        value = DesignerResources.getString ("PDFPageExportExtrasPanel.heightCombo.value");
        if (null != value) {
            this.heightCombo.setText (value);
        } else {
            this.heightCombo.setText (this.heightCombo.getItem(0));
        }

        value = DesignerResources.getString ("PDFPageExportExtrasPanel.marginTopCombo.value");
        if (null != value) {
            this.marginTopCombo.setText (value);
        } else {
            this.marginTopCombo.setText (this.marginTopCombo.getItem(0));
        }
        
        value = DesignerResources.getString ("PDFPageExportExtrasPanel.marginBottomCombo.value");
        if (null != value) {
            this.marginBottomCombo.setText (value);
        } else {
            this.marginBottomCombo.setText (this.marginBottomCombo.getItem(0));
        }

        value = DesignerResources.getString ("PDFPageExportExtrasPanel.marginLeftCombo.value");
        if (null != value) {
            this.marginLeftCombo.setText (value);
        } else {
            this.marginLeftCombo.setText (this.marginLeftCombo.getItem(0));
        }

        value = DesignerResources.getString ("PDFPageExportExtrasPanel.marginRightCombo.value");
        if (null != value) {
            this.marginRightCombo.setText (value);
        } else {
            this.marginRightCombo.setText (this.marginRightCombo.getItem(0));
        }

        value = DesignerResources.getString ("PDFPageExportExtrasPanel.marginTopSpinner.value");
        if (null != value) {
            this.marginTopSpinner.setValue (value);
        } else {
            this.marginTopSpinner.setValue (DesignerResources.getString ("PDFPageExportExtrasPanel.default.TopMargin"));
        }

        value = DesignerResources.getString ("PDFPageExportExtrasPanel.marginBottomSpinner.value");
        if (null != value) {
            this.marginBottomSpinner.setValue (value);
        } else {
            this.marginBottomSpinner.setValue (DesignerResources.getString ("PDFPageExportExtrasPanel.default.BottomMargin"));
        }

        value = DesignerResources.getString ("PDFPageExportExtrasPanel.marginLeftSpinner.value");
        if (null != value) {
            this.marginLeftSpinner.setValue (value);
        } else {
            this.marginLeftSpinner.setValue (DesignerResources.getString ("PDFPageExportExtrasPanel.default.LeftMargin"));
        }

        value = DesignerResources.getString ("PDFPageExportExtrasPanel.marginRightSpinner.value");
        if (null != value) {
            this.marginRightSpinner.setValue (value);
        } else {
            this.marginRightSpinner.setValue (DesignerResources.getString ("PDFPageExportExtrasPanel.default.RightMargin"));
        }
        
        // Width and height values are saved only when a custom size was exported. After a preset
        // export, addParameters removes them, so these spinners fall back to the default height
        // and width resources.
        value = DesignerResources.getString ("PDFPageExportExtrasPanel.heightSpinner.value");
        if (null != value) {
            this.heightSpinner.setValue (value);
        } else {
            this.heightSpinner.setValue (DesignerResources.getString ("PDFPageExportExtrasPanel.default.height"));
        }
        
        value = DesignerResources.getString ("PDFPageExportExtrasPanel.widthSpinner.value");
        if (null != value) {
            this.widthSpinner.setValue (value);
        } else {
            this.widthSpinner.setValue (DesignerResources.getString ("PDFPageExportExtrasPanel.default.width"));
        }

    }
    
    /**
     * handleEvent runs on each change to the controls below and re-sends Modify. The width and
     * height unit combos are not registered, so changing only a unit triggers no handleEvent call.
     */
    protected void addListeners()
    {
        // Listen to changes on the panel controls.
        this.sizeComboPDF.addListener (SWT.Modify, this);
	    this.orientationCombo.addListener (SWT.Modify, this);
        this.heightSpinner.addListener (SWT.Modify, this);
        this.widthSpinner.addListener (SWT.Modify, this);
        this.marginTopSpinner.addListener (SWT.Modify, this);
        this.marginBottomSpinner.addListener (SWT.Modify, this);
        this.marginLeftSpinner.addListener (SWT.Modify, this);
        this.marginRightSpinner.addListener (SWT.Modify, this);
        this.marginTopCombo.addListener (SWT.Modify, this);
        this.marginBottomCombo.addListener (SWT.Modify, this);
        this.marginLeftCombo.addListener (SWT.Modify, this);
        this.marginRightCombo.addListener (SWT.Modify, this);
    }
    
	/**
	 * The enabled state of the width spinner, set by handleEvent, decides the mode. In custom mode
	 * both dimension spinners must be valid. In preset mode the size combo must have text. The
	 * label colour is decided before the margins are checked. For example, a valid custom size
	 * with an invalid left margin leaves the label in the ok colour but still returns false.
	 */
	public boolean isGood()
    {
        boolean status = true;
        if(widthSpinner.getEnabled()) {
        	if(!widthSpinner.isValid()) {
                status = false;
                sizeLabelPDF.setForeground(DesignerResources.getColor ("wizard.error"));
        	}
        	if(!heightSpinner.isValid()) {
                status = false;
                sizeLabelPDF.setForeground(DesignerResources.getColor ("wizard.error"));
        	}
        }
        else {
        		if(sizeComboPDF.getText().length() == 0) {
        			status = false;
        			sizeLabelPDF.setForeground(DesignerResources.getColor ("wizard.error"));
        		} 
        }
        // Reached only when the size checks passed, so this resets a label that an earlier call
        // coloured as an error.
        if(status){
			sizeLabelPDF.setForeground(DesignerResources.getColor ("wizard.ok"));
        }
        
        // Margin failures change only the result and colour no label.
        if (!marginBottomSpinner.isValid()) {
        	status = false;
        }
        if (!marginTopSpinner.isValid()) {
        	status = false;
        }
        if (!marginLeftSpinner.isValid()) {
        	status = false;
        }
        if (!marginRightSpinner.isValid()) {
        	status = false;
        }
        return status;
     
    }
    
    /**
     * Fills the caller's table with page height, width and the four margins as strings of a number
     * followed by a unit, and saves the inputs so initValues can restore them. The parameter names
     * are themselves resource strings.
     */
    public void addParameters (Hashtable parameters)
    {
         
        // Custom-size test. With five items the last index is 4, so the combo text is compared
        // with the resource sizeCombo.options.4. This must match the test in handleEvent, or the
        // enabled fields and the exported values would disagree.
        if(sizeComboPDF.getText().equals(DesignerResources.getString ("PDFPageExportExtrasPanel.sizeCombo.options."+(sizeComboPDF.getItemCount()-1)))) {
            // The spinner text and the unit combo text are joined with no separator, so the value
            // reads as the number directly followed by the unit text.
            parameters.put (DesignerResources.getString ("PDFPageExportExtrasPanel.page.height"), heightSpinner.getText()+heightCombo.getText());
            parameters.put (DesignerResources.getString ("PDFPageExportExtrasPanel.page.width"), widthSpinner.getText()+widthCombo.getText());
            DesignerResources.setString ("PDFPageExportExtrasPanel.heightSpinner.value", heightSpinner.getText());
            DesignerResources.setString ("PDFPageExportExtrasPanel.heightCombo.value", heightCombo.getText());
            DesignerResources.setString ("PDFPageExportExtrasPanel.widthSpinner.value", widthSpinner.getText());
            DesignerResources.setString ("PDFPageExportExtrasPanel.widthCombo.value", widthCombo.getText());
            // Orientation does not affect a custom size, so its saved value is dropped and
            // initValues will use the stored default or the first item.
            DesignerResources.removeString ("PDFPageExportExtrasPanel.orientationCombo.value");
        }
        else {
        	// A preset size is looked up by the combo text, with the default unit and the chosen
        	// orientation, so orientation is applied in this branch.
        	Measurements.Measurement size = Measurements.getMeasurement(sizeComboPDF.getText(), DEFAULT_MEASUREMENT_TYPE, orientationCombo.getText());
            parameters.put (DesignerResources.getString ("PDFPageExportExtrasPanel.page.height"), size.getHeight()+DEFAULT_MEASUREMENT_TYPE);
            parameters.put (DesignerResources.getString ("PDFPageExportExtrasPanel.page.width"), size.getWidth()+ DEFAULT_MEASUREMENT_TYPE);
            // The custom dimensions are cleared, so the next panel shows default width and height
            // values instead of stale ones.
            DesignerResources.removeString ("PDFPageExportExtrasPanel.heightSpinner.value");
            DesignerResources.removeString ("PDFPageExportExtrasPanel.heightCombo.value");
            DesignerResources.removeString ("PDFPageExportExtrasPanel.widthSpinner.value");
            DesignerResources.removeString ("PDFPageExportExtrasPanel.widthCombo.value");
            DesignerResources.setString ("PDFPageExportExtrasPanel.orientationCombo.value", orientationCombo.getText());
        }
        // Saved in both branches, so initValues always restores the size the user last exported
        // with.
        DesignerResources.setString ("PDFPageExportExtrasPanel.sizeComboPDF.value", sizeComboPDF.getText());
        
        // Margins are exported and saved the same way in both size modes, each as spinner text
        // plus unit text, with the two parts stored under separate keys.
        parameters.put (DesignerResources.getString ("PDFPageExportExtrasPanel.page.margin-left"), marginLeftSpinner.getText()+marginLeftCombo.getText());
		DesignerResources.setString ("PDFPageExportExtrasPanel.marginLeftSpinner.value", marginLeftSpinner.getText());
		DesignerResources.setString ("PDFPageExportExtrasPanel.marginLeftCombo.value", marginLeftCombo.getText());

        parameters.put (DesignerResources.getString ("PDFPageExportExtrasPanel.page.margin-right"), marginRightSpinner.getText()+marginRightCombo.getText());
		DesignerResources.setString ("PDFPageExportExtrasPanel.marginRightSpinner.value", marginRightSpinner.getText());
		DesignerResources.setString ("PDFPageExportExtrasPanel.marginRightCombo.value", marginRightCombo.getText());

        parameters.put (DesignerResources.getString ("PDFPageExportExtrasPanel.page.margin-top"), marginTopSpinner.getText()+marginTopCombo.getText());
		DesignerResources.setString ("PDFPageExportExtrasPanel.marginTopSpinner.value", marginTopSpinner.getText());
		DesignerResources.setString ("PDFPageExportExtrasPanel.marginTopCombo.value", marginTopCombo.getText());
        
       parameters.put (DesignerResources.getString ("PDFPageExportExtrasPanel.page.margin-bottom"), marginBottomSpinner.getText()+marginBottomCombo.getText());
  		DesignerResources.setString ("PDFPageExportExtrasPanel.marginBottomSpinner.value", marginBottomSpinner.getText());
		DesignerResources.setString ("PDFPageExportExtrasPanel.marginBottomCombo.value", marginBottomCombo.getText());
        
    }
 	
	/**
	 * Never reads its argument, which lets the constructors call it with null. It enables the
	 * width and height fields and disables orientation when the custom size item is selected, and
	 * does the reverse otherwise.
	 */
	public void handleEvent (Event event)
    {
        if(sizeComboPDF.getText().equals(DesignerResources.getString ("PDFPageExportExtrasPanel.sizeCombo.options."+(sizeComboPDF.getItemCount()-1)))) {
        	heightLabel.setEnabled(true);
        	widthLabel.setEnabled(true);
        	heightSpinner.setEnabled(true);
        	widthSpinner.setEnabled(true);
        	orientationCombo.setEnabled(false);
        	widthCombo.setEnabled(true);
        	heightCombo.setEnabled(true);
       	
        }
        else {
        	heightLabel.setEnabled(false);
        	widthLabel.setEnabled(false);
        	heightSpinner.setEnabled(false);
        	widthSpinner.setEnabled(false);
        	widthCombo.setEnabled(false);
        	heightCombo.setEnabled(false);
        	orientationCombo.setEnabled(true);
 
        }
        // Re-sends every change as a Modify event from the panel itself, so listeners attached to
        // the panel learn that its input changed and can re-check it through isGood.
        this.notifyListeners (SWT.Modify, new Event());
    }
}
