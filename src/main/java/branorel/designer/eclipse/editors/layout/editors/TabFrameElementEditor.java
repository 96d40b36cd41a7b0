/*
 * A JFace dialog edits one tab element: its tab label, its page URL and its preload flag. The URL
 * combo is filled with project files that match the web file extensions. init() seeds the widgets
 * from the state that was passed in, or leaves the defaults when that state is null, as it is for
 * a new element. Edits to the label or the URL re-run validateInput. On OK, buttonPressed builds a
 * new TabFrameElementState, which getElement returns. The default-tab flag is copied over
 * unchanged, because the dialog has no control for it.
 */
package branorel.designer.eclipse.editors.layout.editors;

import branorel.designer.eclipse.editors.layout.states.TabFrameElementState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

public class TabFrameElementEditor extends Dialog implements Listener {
    
    /**
     * The value is in dialog units and becomes the message label's pixel width hint, which sets
     * how wide the dialog opens.
     */
    protected final int MINIMUM_WIDTH = 250;
    
    protected String projectName = null;
    
    protected Combo pageURLCombo = null;
    protected Text tabNameText = null;
    
    protected TabFrameElementState state = null;
    protected TabFrameElementState retState = null;
    
    protected Composite composite = null;
    protected Button okButton = null;
    
    protected boolean resizable = true;
    
    protected IPath currentPath = null;
    
    protected Button preloadCheck = null;
    
    /**
     * The extensions are read once, when the class is initialised, and are shared by every
     * instance.
     */
    protected static String[] extensions =
        DesignerResources.getStringArray("fileextensions.web");
    
    public TabFrameElementEditor(Shell parentShell, String projectName, IPath currentPath, TabFrameElementState state) {
        super(parentShell);
        this.projectName = projectName;
        this.state = state;
        this.currentPath = currentPath;        
    }
    
    /**
     * Returns null unless the dialog was closed with OK.
     */
    public TabFrameElementState getElement() {
        return retState;
    }
    
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(DesignerResources.getString("TabFrameElementEditor.title"));
    }
    
    /**
     * The result is always a new object, so the caller's state is never changed. When adding,
     * state is null and the new object keeps its own default-tab value.
     */
    protected void buttonPressed(int id) {
        if (id == IDialogConstants.OK_ID) {
            retState = new TabFrameElementState();
            retState.setPageURL(pageURLCombo.getText());
            retState.setTabLabel(tabNameText.getText());
            retState.setPreloadTab(preloadCheck.getSelection());
            if (state != null) {
                retState.setDefaultTab(state.getDefaultTab());
            }
        }
        super.buttonPressed(id);
    }
    
    protected void createButtonsForButtonBar(Composite parent) {
        okButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
        // JFace creates the dialog area first, so this is the call that sets OK's starting enabled
        // state.
        validateInput();
    }
    
    protected Control createDialogArea(Composite parent) {
        Label label = null;
        Composite c = null;
        GridLayout layout = null;
        GridData gd = null;
        Label label2 = null;
        Label inLabel = null;
        
        composite = (Composite)super.createDialogArea(parent);
        
        label = new Label(composite, SWT.WRAP);
        label.setText(DesignerResources.getString("TabFrameElementEditor.message"));
        gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
        gd.grabExcessHorizontalSpace = true;
        gd.widthHint = convertHorizontalDLUsToPixels(MINIMUM_WIDTH);
        label.setLayoutData(gd);
        label.setFont(parent.getFont());
        
        label = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
        gd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
        label.setLayoutData(gd);
        
        c = new Composite(composite, SWT.NONE);
        c.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));
        layout = new GridLayout();
        layout.numColumns = 2;
        layout.marginHeight = 0;
        layout.marginWidth = 2;
        layout.horizontalSpacing = 4;
        layout.verticalSpacing = 3;
        c.setLayout(layout);
        c.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));

        label2 = new Label(c, SWT.NONE);
        label2.setText(DesignerResources.getString("TabFrameElementEditor.label.name"));
        gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
        label2.setLayoutData(gd);

        tabNameText = new Text(c, SWT.BORDER);
        gd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
        tabNameText.setLayoutData(gd);

        inLabel = new Label(c, SWT.NONE);
        inLabel.setText(DesignerResources.getString("TabFrameElementEditor.label.url"));
        gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
        inLabel.setLayoutData(gd);

        pageURLCombo = new Combo(c, SWT.BORDER);
        gd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
        pageURLCombo.setLayoutData(gd);
        
        // This empty label fills the first grid column, so the checkbox lines up under the input
        // fields.
        inLabel = new Label(c, SWT.NONE);
        gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
        inLabel.setLayoutData(gd);
        preloadCheck = new Button(c, SWT.CHECK);
        preloadCheck.setText(DesignerResources.getString("TabFrameElementEditor.label.preloadCheck"));
        // New elements preload by default. For an existing element, init() replaces this with the
        // stored flag.
        preloadCheck.setSelection(true);
        gd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
        preloadCheck.setLayoutData(gd);

        init();
        addListeners();
        
        validateInput();
        return composite;
    }
    
    protected void init() {
        // The combo is filled before the stored URL is set as its text. That text need not be one
        // of the listed entries, because the combo is editable.
        Util.populateFileTypeCombo(pageURLCombo, projectName, extensions, null, false, true, true, currentPath, false);
        if (state != null) {
            if (state.getTabLabel() != null)
                tabNameText.setText(state.getTabLabel());
            if (state.getPageURL() != null)
                pageURLCombo.setText(state.getPageURL());
            preloadCheck.setSelection(state.getPreloadTab());
        }
    }
    
    protected void addListeners() {
        tabNameText.addListener(SWT.Modify, this);
        // The preload checkbox gets no listener because it has no effect on validity.
        pageURLCombo.addListener(SWT.Modify, this);
    }
    
    public void handleEvent(Event e) {
        Widget source = e.widget;
        if (source == tabNameText) {
            validateInput();
        }
        if (source == pageURLCombo) {
            validateInput();
        }
    }
    
    /**
     * OK needs a tab label that is non-blank after trimming and a URL that is non-empty without
     * trimming. For example, a label of " " disables OK, while a URL of " " is accepted.
     */
    protected void validateInput() {
        if (okButton != null) {
            boolean titleIsValid = true;
            boolean urlIsValid = true;
            boolean isValid = true;
            
            if (tabNameText.getText().trim().length() > 0)
                titleIsValid = true;
            else
                titleIsValid = false;
            if (pageURLCombo.getText().length() > 0)
                urlIsValid = true;
            else
                urlIsValid = false;
            if (titleIsValid && urlIsValid)
                isValid = true;
            else
                isValid = false;
            
            okButton.setEnabled(isValid);
        }
    }
    
    public boolean getResizable() {
        return resizable;
    }
    
    /**
     * Calling this after the shell exists has no visible effect, because setShellStyle applies
     * only to shells created later.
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
    
}
