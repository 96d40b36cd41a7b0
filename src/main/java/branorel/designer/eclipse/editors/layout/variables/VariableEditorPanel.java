/*
 * Shows a scrollable column of VariableRow widgets, one per variable, sorted by name.
 * createPartControl builds the scroll pane and the rows and sets the scroll minimum size.
 * addListeners subscribes to each row's Modify events, which handleEvent passes on through
 * notifyOfModify, and to the panel's own Resize event, which runs resize to give every row the
 * same label and combo widths and to size the scroll content. isValid holds only when every row is
 * valid.
 */
package branorel.designer.eclipse.editors.layout.variables;

import java.util.Arrays;

import branorel.designer.eclipse.editors.AbstractUIComponent;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Widget;

/**
 * Displays/Edits variable(s).
 * 
 */
public class VariableEditorPanel extends AbstractUIComponent implements Listener{

    /**
     * Bounds that resize applies to the height of the scroll content, in pixels.
     */
    protected static final int MIN_HEIGHT = 20;
    protected static final int MAX_HEIGHT = 400;

    /**
     * Lowest width resize allows before it subtracts its 10-pixel margin.
     */
    public static final int MIN_WIDTH = 20;

    protected Variable[] variables = null;

    protected VariableRow[] rows = null;
    protected Composite scrollArea = null;
    protected Composite topComposite = null;
    protected ScrolledComposite scrollComp = null;
    protected Label nameLabel = null;
    protected Label typeLabel = null;
    protected Label propsLabel = null;

    protected String projectName = null;

    public VariableEditorPanel(Composite parent, int style, Variable[] variables, String projectName) {

        super(parent, style);

        // Both fields must be set before createPartControl, which reads them to build the rows.
        this.projectName = projectName;
        this.variables = variables;

        createPartControl();
        initializeControls();
        addListeners();
    }

    protected class ResizeHandler implements Listener {

        public void handleEvent(Event event) {
            resize();
        }
    }

    /**
     * Create contents of the window
     */
    protected void createPartControl() {

        // Local fields
        GridLayout gl = null;
        GridData gd = null;

        // Container setup
        gl = new GridLayout();
        gl.numColumns = 1;
        gl.marginWidth = 2;
        gl.marginHeight = 0;
        gl.verticalSpacing = 5;
        setLayout(gl);

        // Scroll pane
        scrollComp = new ScrolledComposite(this, SWT.H_SCROLL | SWT.V_SCROLL);
        gd = new GridData(GridData.FILL_BOTH);
        scrollComp.setLayoutData(gd);

        // Layout the scroll area
        scrollArea = new Composite(scrollComp, SWT.NONE);
        gl = new GridLayout();
        gl.numColumns = 1;
        gl.marginWidth = 2;
        gl.marginHeight = 0;
        gl.verticalSpacing = 0;
        scrollArea.setLayout(gl);
        scrollComp.setExpandHorizontal(true);
        scrollComp.setExpandVertical(true);
        scrollComp.setContent(scrollArea);

        gd = new GridData(GridData.FILL_BOTH);
        scrollArea.setLayoutData(gd);

        // Variable rows
        if (variables != null) {

            // Sort the variables alphabetically
            Arrays.sort(variables);

            // The rows follow the array after the in-place sort above, so rows[i] edits
            // variables[i], and the array passed in is itself left ordered by name.
            rows = new VariableRow[variables.length];

            for (int i = 0; i < variables.length; i++) {

                Variable v = variables[i];
                VariableRow row = new VariableRow(scrollArea, SWT.NONE, v, projectName);
                gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
                gd.grabExcessHorizontalSpace = true;
                row.setLayoutData(gd);
                rows[i] = row;
            }

            // Set minimum size
            int width = 0;
            // The minimum scroll size is the widest row's preferred width plus 4, by the row count
            // times spacing plus the first row's height, which is used for every row. With
            // verticalSpacing 0, three rows 28 pixels high give a minimum height of 84.
            for (int i = 0; i < variables.length; i++) {
                Point size = rows[i].computeSize(SWT.DEFAULT, SWT.DEFAULT);
                if (size.x > width) {
                    width = size.x;
                }
            }

            scrollComp.setMinSize(width + 4, variables.length
                    * (((GridLayout) scrollArea.getLayout()).verticalSpacing + rows[0].computeSize(SWT.DEFAULT,
                            SWT.DEFAULT).y));
        }
    }

    protected void initializeControls() {
    }

    public void refreshControls() {
    }

    /**
     * Add listeners for UI events
     */
    protected void addListeners() {

        if (rows != null) {
            for (int i = 0; i < rows.length; i++ ) {
                rows[i].addListener(SWT.Modify, this);
            }
        }

        
        // Add listener for dispose event
        this.addListener(SWT.Dispose, this);

        // Add listener for resize event
        this.addListener(SWT.Resize, new ResizeHandler());
    }

    public void handleEvent(Event event) {
        Widget widget = event.widget;
        
        // A Modify event from any row is passed on through notifyOfModify, whether the row changed
        // its type or its value.
        if( widget instanceof VariableRow ) {
            notifyOfModify(event);
        }

        if (widget == this) {
            if (event.type == SWT.Dispose) {
                if (event.type == SWT.Dispose) {
                    disposeEvent(event);
                }
            }
        }
    }
    
    /**
     * Valid if each row is valid.
     * 
     * @return boolean - Is the data in the dialog fields valid;
     */
    public boolean isValid() {
        
        boolean valid = true;
        
        if (rows != null) {
            for (int i = 0; i < rows.length; i++) {
                // Every row is checked even after one fails, and with no rows the panel counts as
                // valid.
                valid &= rows[i].isValid();
            }
        }
        
        return valid;
    }


    /**
     * Resize the UI components.
     */
    public void resize() {

        // Local fields
        GridData gd = null;

        // UI resize
        if (rows != null) {

            // Resize the name labels and combos of each row to be
            // the same width.
            int labelWidth = 0; // Maximum width of labels
            int comboWidth = 0; // Maximum width of combos
            
            // Each column takes two passes: first find the widest preferred width, then apply it
            // to every row, so labels and combos line up. Labels of 40, 65 and 50 pixels all get
            // 65.
            for (int i = 0; i < rows.length; i++) {
                labelWidth = (rows[i].getLabelWidth() > labelWidth) ? rows[i].getLabelWidth() : labelWidth;
            }

            for (int i = 0; i < rows.length; i++) {
                rows[i].setLabelWidth(labelWidth);
            }
            
            for (int i = 0; i < rows.length; i++) {
                comboWidth = (rows[i].getComboWidth() > comboWidth) ? rows[i].getComboWidth() : comboWidth;
            }

            for (int i = 0; i < rows.length; i++) {
                rows[i].setComboWidth(comboWidth);
            }

        }

        Point dim = getSize();
        
        // Height is the content's preferred height clamped to 20..400. Width is the larger of the
        // preferred and panel widths, less the vertical bar when it shows, at least 20, and the
        // hint is 10 below that. For content 300x500, a 350-pixel panel and a 15-pixel bar, the
        // height is 400, the width 335 and the width hint 325.
        Point pt = scrollArea.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        gd = new GridData(GridData.FILL_BOTH);
        int height = pt.y > MIN_HEIGHT ? pt.y : MIN_HEIGHT;
        gd.heightHint = height > MAX_HEIGHT ? MAX_HEIGHT : height;
        int width = pt.x > dim.x ? pt.x : dim.x;
        ScrollBar scrollBar = scrollComp.getVerticalBar();
        if (scrollBar.isVisible()) {
            width -= scrollBar.getSize().x;
        }
        width = width > MIN_WIDTH ? width : MIN_WIDTH;
        gd.widthHint = width - 10;
        scrollArea.setLayoutData(gd);
        
        // Resize the scrollable area to match the gd
        scrollArea.setSize( gd.widthHint, gd.heightHint );

    }

}
