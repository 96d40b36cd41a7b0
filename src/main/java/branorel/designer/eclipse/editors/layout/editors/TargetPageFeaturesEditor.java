/*
 * Shows a modal dialog with width and height spinners and six window-feature checkboxes, seeded
 * from the state passed to the constructor. createDialogArea builds the widgets with fixed
 * defaults and then calls init, which copies the held state into them. When OK is pressed,
 * buttonPressed reads every widget into a fresh state before the dialog closes, and getValue
 * returns that state afterwards. setResizable picks the shell style, so it must be called before
 * the dialog is opened to affect the window.
 */
package branorel.designer.eclipse.editors.layout.editors;

import branorel.designer.eclipse.editors.layout.states.TargetableElementState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.Spinner;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog for editing the size and window features of a popup target page.
 * 
 * @see org.eclipse.jface.dialogs.Dialog
 */
public class TargetPageFeaturesEditor extends Dialog {

    final protected int MINIMUM_WIDTH = 250;

    protected Composite composite = null;
    protected Button okButton = null;

    /**
     * Tracks the last value given to setResizable. It does not change the shell by itself, and it
     * is separate from the resizable window feature edited by resizeCheck.
     */
    protected boolean resizable = true;

    /**
     * Result built on OK. It stays null if the dialog is cancelled or closed without OK, so
     * callers of getValue must check for null.
     */
    protected TargetableElementState retState = null;
    /**
     * Used only by init to seed the widgets. It may be null, in which case the widgets keep their
     * defaults, and this class never writes to it.
     */
    protected TargetableElementState holdState = null;

    protected Spinner heightSpinner = null;
    protected Spinner widthSpinner = null;
    protected Button addressCheck = null;
    protected Button menuCheck = null;
    protected Button resizeCheck = null;
    protected Button scrollCheck = null;
    protected Button statusCheck = null;
    protected Button toolbarCheck = null;

    public TargetPageFeaturesEditor(Shell shell, TargetableElementState featuresState) {
        super(shell);
        holdState = featuresState;
    }

    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(DesignerResources.getString("TargetPageFeaturesEditor.title")); //$NON-NLS-1$
    }

    /*
     * (non-Javadoc) Method declared on Dialog.
     */
    protected void buttonPressed(int buttonId) {
        // The widgets are read here, before super.buttonPressed, because the OK handling in Dialog
        // closes the shell and disposes them. The new state gets only the size and the six feature
        // flags; its other fields keep whatever a fresh TargetableElementState holds.
        if (buttonId == IDialogConstants.OK_ID) {
            retState = new TargetableElementState();
            retState.setAddressBar(addressCheck.getSelection());
            retState.setHeight(heightSpinner.getValue().intValue());
            retState.setMenuBar(menuCheck.getSelection());
            retState.setResizable(resizeCheck.getSelection());
            retState.setScrollBars(scrollCheck.getSelection());
            retState.setStatusBar(statusCheck.getSelection());
            retState.setToolBar(toolbarCheck.getSelection());
            retState.setWidth(widthSpinner.getValue().intValue());
        }
        // Lets Dialog set the return code and close the dialog for OK and Cancel.
        super.buttonPressed(buttonId);
    }

    /**
     * Returns null until OK has been pressed.
     */
    public TargetableElementState getValue() {
        return retState;
    }

    /*
     * (non-Javadoc) Method declared on Dialog.
     */
    protected void createButtonsForButtonBar(Composite parent) {
        // create OK and Cancel buttons by default
        okButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        // OK is created as the default button, so Enter accepts the values; Cancel leaves retState
        // null.
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
    }

    /*
     * (non-Javadoc) Method declared on Dialog.
     */
    protected Control createDialogArea(Composite parent) {
        // create composite
        Group group = null;
        Composite innerComp = null;
        Label label = null;
        GridLayout gridLayout = null;
        GridData gridData2 = null;

        // The base dialog area uses a grid layout, so the groups below take GridData.
        composite = (Composite) super.createDialogArea(parent);

        // The size group has two columns, so the width and height pairs sit side by side.
        group = new Group(composite, SWT.NONE);
        group.setText(DesignerResources.getString("TargetPageFeaturesEditor.sizeGroup.label")); //$NON-NLS-1$
        gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        gridLayout.horizontalSpacing = 4;
        group.setLayout(gridLayout);
        group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));

        // width //////////////////////////////////////////////////
        innerComp = new Composite(group, SWT.NONE);
        // Each inner composite holds a label and its spinner in two columns with zero margins, so
        // the pair lines up with the group's own margins.
        innerComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));
        gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        gridLayout.horizontalSpacing = 4;
        innerComp.setLayout(gridLayout);

        label = new Label(innerComp, SWT.NONE);
        label.setText(DesignerResources.getString("TargetPageFeaturesEditor.width.label")); //$NON-NLS-1$
        label.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER));

        // Width ranges from 0 to 1200 in steps of 20 and starts at 600; init replaces the 600 only
        // when the held width is 0 or more.
        widthSpinner = new Spinner(innerComp, SWT.BORDER, Spinner.DEFAULT_FIELD_SIZE, true);
        widthSpinner.setMinimum(0);
        widthSpinner.setIncrement(20.0);
        widthSpinner.setMaximum(1200);
        widthSpinner.setValue(600);
        widthSpinner.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER));

        // height //////////////////////////////////////////////////
        innerComp = new Composite(group, SWT.NONE);
        innerComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));
        gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        gridLayout.horizontalSpacing = 4;
        innerComp.setLayout(gridLayout);

        label = new Label(innerComp, SWT.NONE);
        label.setText(DesignerResources.getString("TargetPageFeaturesEditor.height.label")); //$NON-NLS-1$
        label.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER));

        // Height uses the same range and step, starting at 500 unless init finds a held height of
        // 0 or more.
        heightSpinner = new Spinner(innerComp, SWT.BORDER, Spinner.DEFAULT_FIELD_SIZE, true);
        heightSpinner.setMinimum(0);
        heightSpinner.setIncrement(20.0);
        heightSpinner.setMaximum(1200);
        heightSpinner.setValue(500);
        heightSpinner.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER));

        // options group ////////////////////////////////////////
        group = new Group(composite, SWT.NONE);
        group.setText(DesignerResources.getString("TargetPageFeaturesEditor.optionsGroup.label")); //$NON-NLS-1$
        gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        gridLayout.horizontalSpacing = 4;
        group.setLayout(gridLayout);
        group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));

        resizeCheck = new Button(group, SWT.CHECK);
        resizeCheck.setText(DesignerResources.getString("TargetPageFeaturesEditor.resizeCheck.label")); //$NON-NLS-1$
        // Resize and scroll start checked and the other four start unchecked; init overwrites all
        // six when a held state exists.
        resizeCheck.setSelection(true);
        gridData2 = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
        resizeCheck.setLayoutData(gridData2);

        scrollCheck = new Button(group, SWT.CHECK);
        scrollCheck.setText(DesignerResources.getString("TargetPageFeaturesEditor.scrollCheck.label")); //$NON-NLS-1$
        scrollCheck.setSelection(true);
        gridData2 = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
        scrollCheck.setLayoutData(gridData2);

        addressCheck = new Button(group, SWT.CHECK);
        addressCheck.setText(DesignerResources.getString("TargetPageFeaturesEditor.addressCheck.label")); //$NON-NLS-1$
        gridData2 = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
        addressCheck.setLayoutData(gridData2);

        menuCheck = new Button(group, SWT.CHECK);
        menuCheck.setText(DesignerResources.getString("TargetPageFeaturesEditor.menuCheck.label")); //$NON-NLS-1$
        gridData2 = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
        menuCheck.setLayoutData(gridData2);

        statusCheck = new Button(group, SWT.CHECK);
        statusCheck.setText(DesignerResources.getString("TargetPageFeaturesEditor.statusCheck.label")); //$NON-NLS-1$
        gridData2 = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
        statusCheck.setLayoutData(gridData2);

        toolbarCheck = new Button(group, SWT.CHECK);
        toolbarCheck.setText(DesignerResources.getString("TargetPageFeaturesEditor.toolbarCheck.label")); //$NON-NLS-1$
        gridData2 = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
        toolbarCheck.setLayoutData(gridData2);

        // init must run after every widget exists, because it sets all of them.
        init();
        return composite;
    }

    protected void init() {
        // With no held state, the defaults set in createDialogArea stay. A height or width below 0
        // is treated as unset: for example, a held height of -1 leaves the spinner at 500, while a
        // held width of 800 replaces 600.
        if (holdState != null) {
            if (holdState.getHeight() > -1) {
                heightSpinner.setValue(holdState.getHeight());
            }
            if (holdState.getWidth() > -1) {
                widthSpinner.setValue(holdState.getWidth());
            }
            // The feature flags are copied with no such check, so each checkbox reflects the held
            // state.
            addressCheck.setSelection(holdState.getAddressBar());
            menuCheck.setSelection(holdState.getMenuBar());
            resizeCheck.setSelection(holdState.getResizable());
            scrollCheck.setSelection(holdState.getScrollBars());
            statusCheck.setSelection(holdState.getStatusBar());
            toolbarCheck.setSelection(holdState.getToolBar());
        }
    }

    public boolean getResizable() {
        return resizable;
    }

    /**
     * The style is read only when the shell is created, so this must be called before open. Both
     * choices keep the dialog application modal; true also adds a resize border.
     */
    public void setResizable(boolean newValue) {
        resizable = newValue;
        if (newValue) {
            setShellStyle(SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE);
        } else {
            setShellStyle(SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
        }
    }

    /**
     * Returns the okButton.
     * 
     * @return Button
     */
    protected Button getOkButton() {
        // Null until createButtonsForButtonBar has run.
        return okButton;
    }

}
