/*
 * A JFace dialog edits a tabbed frame: its style class, a cell style, an ordered list of tab
 * elements and an optional tabs-per-row count. The caller's TabbedFrameState and cell style seed
 * the widgets in init(). Every change runs handleEvent, which re-checks validity or toggles the
 * rows spinner. On OK, buttonPressed builds a new TabbedFrameState from the widgets, and the
 * caller reads it after the dialog closes through getValue and getCellStyle. JFace builds the
 * dialog area before the button bar, so validateInput only takes effect once okButton exists.
 */
package branorel.designer.eclipse.editors.layout.editors;

import branorel.designer.eclipse.editors.layout.states.TabFrameElementState;
import branorel.designer.eclipse.editors.layout.states.TabbedFrameState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.EditableList;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.designer.eclipse.widgets.StyleCombo;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

public class TabFrameEditor extends Dialog implements Listener {
    
    /**
     * Passed to both style combos and to the element list action, which offer choices from this
     * project.
     */
    protected String projectName = null;
    
    protected EditableList eList = null;
    protected TabbedFrameState tabState = null;
    /**
     * Stays null until OK is pressed, so getValue returns null after a cancel.
     */
    protected TabbedFrameState retState = null;
    
    protected Spinner tabsPerRow = null;
    protected Button passUseRow = null;
    protected Label passUseRowLabel = null;
    protected Label rowLabel = null;
    
    protected Composite composite = null;
    protected Button okButton = null;
    
    /**
     * Read only through getResizable, and kept in step with the shell style by setResizable.
     */
    protected boolean resizable = true;
    
    protected StyleCombo styleCombo = null;
    protected StyleCombo cellStyleCombo = null;
    /**
     * Serves as both input and output: it seeds cellStyleCombo in init() and is replaced by the
     * combo text on OK. After a cancel, getCellStyle returns the value that was passed in.
     */
    protected String cellStyle = null;
    protected IPath currentPath = null;
    
    public TabFrameEditor(Shell parentShell, String projectName, IPath currentPath, String cellStyle, TabbedFrameState tabState) {
        super(parentShell);
        this.projectName = projectName;
        this.tabState = tabState;
        this.cellStyle = cellStyle;
        this.currentPath = currentPath;
    }
    
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(DesignerResources.getString("TabFrameEditor.title"));
    }
    
    /**
     * On OK the result is a fresh state rather than an edited tabState. setRows is called only
     * when the rows checkbox is ticked, so otherwise rows keep whatever a new TabbedFrameState
     * holds. The elements are copied from the list's values in their displayed order.
     * super.buttonPressed then sets the return code and closes the dialog.
     */
    protected void buttonPressed(int id) {
        if (id == IDialogConstants.OK_ID) {
            retState = new TabbedFrameState();
            retState.setStyleClass(styleCombo.getText());
            cellStyle = cellStyleCombo.getText();
            if (passUseRow.getSelection()) {
                retState.setRows(tabsPerRow.getValue().intValue());
            }
            retState.setElements((TabFrameElementState[])eList.getValues().toArray(new TabFrameElementState[eList.getValues().size()]));
        }
        super.buttonPressed(id);
    }
    
    protected void createButtonsForButtonBar(Composite parent) {
        okButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
        // This is the first validateInput call that finds okButton set, so it sets the button's
        // starting enabled state.
        validateInput();
    }
    
    protected Control createDialogArea(Composite parent) {
        Label label = null;
        Group g = null;
        GridData gd = null;
        GridLayout layout = null;
        Label inLabel = null;
        
        // The JFace base class returns a composite that already has a GridLayout, so each child
        // below takes GridData.
        composite = (Composite)super.createDialogArea(parent);
        
        label = new Label(composite, SWT.WRAP);
        label.setText(DesignerResources.getString("TabFrameEditor.message"));
        gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
        gd.grabExcessHorizontalSpace = true;
        label.setLayoutData(gd);
        label.setFont(parent.getFont());
        
        label = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
        gd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
        label.setLayoutData(gd);
        
        g = new Group(composite, SWT.NONE);
        g.setText(DesignerResources.getString("TabFrameEditor.styleGroup.label"));
        g.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER));
        layout = new GridLayout();
        layout.numColumns = 2;
        layout.horizontalSpacing = 6;
        layout.verticalSpacing = 3;
        g.setLayout(layout);
        
        inLabel = new Label(g, SWT.NONE);
        inLabel.setText(DesignerResources.getString("TabFrameEditor.styleLabel.label"));
        gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
        inLabel.setLayoutData(gd);

        styleCombo = new StyleCombo(g, SWT.NONE, StyleCombo.TABBEDFRAME, projectName, null);
        gd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
        styleCombo.setLayoutData(gd);
        
        inLabel = new Label(g, SWT.NONE);
        inLabel.setText(DesignerResources.getString("TabFrameEditor.cellStyleCombo.label"));
        gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
        inLabel.setLayoutData(gd);

        cellStyleCombo = new StyleCombo(g, SWT.NONE, StyleCombo.TABLETEXT, projectName, null);
        gd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
        cellStyleCombo.setLayoutData(gd);
        
        g = new Group(composite, SWT.NONE);
        g.setText(DesignerResources.getString("TabFrameEditor.listGroup.label"));
        g.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER));
        layout = new GridLayout();
        layout.numColumns = 2;
        g.setLayout(layout);
        
        eList = new EditableList(g, 10, 68388);
        eList.setLayoutData(new GridData(GridData.FILL_BOTH));
        eList.setColumns(DesignerResources.getStringArray("TabFrameEditor.eList.columns"));
        eList.setRenderer(new TabFrameElementListRenderer());
        // A single action object serves both add and modify, so both open the same element editor
        // with this project and path.
        TabFrameElementListAction action = new TabFrameElementListAction(projectName, currentPath);
        eList.setAddAction(action);
        eList.setModifyAction(action);
        
        g = new Group(composite, SWT.NONE);
        g.setText(DesignerResources.getString("TabFrameEditor.listRows.label"));
        g.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER));
        layout = new GridLayout();
        layout.numColumns = 4;
        g.setLayout(layout);
        
        passUseRowLabel = new Label(g, SWT.NONE);
        passUseRowLabel.setText(DesignerResources.getString("TabFrameEditor.listRows.checker.label"));
        gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
        passUseRowLabel.setLayoutData(gd);
        
        passUseRow = new Button(g, SWT.CHECK);
        gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
        passUseRow.setLayoutData(gd);
        
        rowLabel = new Label(g, SWT.NONE);
        rowLabel.setText(DesignerResources.getString("TabFrameEditor.listRows.spinner.label"
                ));
        gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
        gd.horizontalIndent = 4;
        rowLabel.setLayoutData(gd);
        rowLabel.setEnabled(false);
        
        // The spinner allows 1 to 100 and starts at 10. It stays disabled until the rows checkbox
        // is ticked.
        tabsPerRow = new Spinner(g, SWT.BORDER, 20);
        tabsPerRow.setAllowNegative(false);
        tabsPerRow.setMaximum(100);
        tabsPerRow.setMinimum(1);
        tabsPerRow.setValue(10);
        tabsPerRow.setEnabled(false);
        
        gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
        tabsPerRow.setLayoutData(gd);
        
        // Listeners are attached only after init(), so setting the initial text and selections
        // does not run handleEvent.
        init();
        addListeners();
        
        validateInput();
        return composite;
    }
    
    /**
     * When tabState is null every widget keeps its default. A row count of 0 means that no rows
     * setting is used. For example, rows 3 ticks the checkbox and sets the spinner to 3, while
     * rows 0 clears it and sets the spinner to 1. Elements enter the list as clones, so editing
     * them in the list does not change the caller's objects.
     */
    protected void init() {
        if (tabState != null) {
            if (tabState.getStyleClass() != null) {
                styleCombo.setText(tabState.getStyleClass());
            }
            if (cellStyle != null) {
                cellStyleCombo.setText(cellStyle);
            }
            
            if (tabState.getRows() != 0) {
                passUseRow.setSelection(true);
                tabsPerRow.setEnabled(true);
                tabsPerRow.setValue(tabState.getRows());
                rowLabel.setEnabled(true);
            } else {
                passUseRow.setSelection(false);
                tabsPerRow.setEnabled(false);
                tabsPerRow.setValue(1);
                rowLabel.setEnabled(false);
            }
            
            if (tabState.getElements() != null) {
                for (int i=0; i<tabState.getElements().length; i++) {
                    eList.addItem(tabState.getElements()[i].clone());
                }
            }
        }
    }
    
    protected void addListeners() {
        eList.addListener(SWT.Modify, this);
        cellStyleCombo.addListener(SWT.Modify, this);
        styleCombo.addListener(SWT.Modify, this);
        passUseRow.addListener(SWT.Selection, this);
        // A mouse down on the label is handled like a click on the checkbox beside it (see
        // handleEvent).
        passUseRowLabel.addListener(SWT.MouseDown, this);
    }
    
    /**
     * OK is enabled only when the list has at least one element, the cell style text is non-empty
     * and the style text is non-blank after trimming. For example, a style of "  " disables OK,
     * but a cell style of " " passes because it is not trimmed. Before the button bar exists, this
     * method does nothing.
     */
    protected void validateInput() {
        if (okButton != null) {
            boolean eListIsValid = true;
            boolean cellStyleIsValid = true;
            boolean styleIsValid = true;
            boolean isValid = true;
            if (eList.getValues().size() > 0)
                eListIsValid = true;
            else
                eListIsValid = false;

            if (cellStyleCombo.getText().length() > 0)
                cellStyleIsValid = true;
            else
                cellStyleIsValid = false;

            if (styleCombo.getText().trim().length() > 0)
                styleIsValid = true;
            else
                styleIsValid = false;
            
            if (eListIsValid && cellStyleIsValid && styleIsValid)
                isValid = true;
            else
                isValid = false;

            okButton.setEnabled(isValid);
        }
    }
    
    /**
     * Any of the three value widgets triggers revalidation. The checkbox and its label only enable
     * or disable the spinner and do not affect validity. For the label, the checkbox is flipped in
     * code, because setSelection sends no Selection event, and then the spinner follows the new
     * state.
     */
    public void handleEvent(Event e) {
        Widget source = e.widget;
        if (source == eList) {
            validateInput();
        }
        if (source == cellStyleCombo) {
            validateInput();
        }
        if (source == styleCombo) {
            validateInput();
        }
        if (source == passUseRow) {
            boolean doEnable = passUseRow.getSelection();
            enableRowsSpinner(doEnable);
        }
        if (source == passUseRowLabel) {
            passUseRow.setSelection(!passUseRow.getSelection());
            boolean doEnable = passUseRow.getSelection();
            enableRowsSpinner(doEnable);
        }
    }
    
    protected void enableRowsSpinner(boolean doEnable) {
        tabsPerRow.setEnabled(doEnable);
        rowLabel.setEnabled(doEnable);
    }
    
    public boolean getResizable() {
        return resizable;
    }
    
    /**
     * setShellStyle takes effect only on a shell created afterwards, so call this before open().
     */
    public void setResizable(boolean isResizable) {
        resizable = isResizable;
        if (resizable)
            setShellStyle(SWT.CLOSE | SWT.APPLICATION_MODAL | SWT.BORDER | SWT.RESIZE | SWT.TITLE);
        else
            setShellStyle(SWT.CLOSE | SWT.APPLICATION_MODAL | SWT.BORDER | SWT.TITLE);
    }
    
    protected Button getOkButton() {
        return okButton;
    }
    
    /**
     * Returns null unless the dialog was closed with OK.
     */
    public TabbedFrameState getValue() {
        return retState;
    }
    
    public String getCellStyle() {
        return cellStyle;
    }
    
}
