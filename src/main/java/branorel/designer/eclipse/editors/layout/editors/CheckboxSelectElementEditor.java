package branorel.designer.eclipse.editors.layout.editors;

import branorel.designer.eclipse.editors.layout.states.LayoutEditorState;
import branorel.designer.eclipse.editors.layout.states.MultiSelectElementState;
import branorel.designer.eclipse.editors.layout.variables.Variable;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.EditableList;
import branorel.designer.eclipse.widgets.StyleCombo;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * A CheckboxSelectElementEditor is used to edit the state of a checkbox select element
 * @see MultiSelectElementState
 */
public class CheckboxSelectElementEditor extends MultiSelectEditor {

    /*
     =================================================================
     Constructors
     =================================================================
     */
    /**
     * Construct a new CheckboxSelectElementEditor
     * @param parentShell the parent Shell
     * @param variables an array of available variables
     * @param editorState related editor state
     * @param tstate the state of a component being edited, or null if a new component is being edited
     * @param valueNames names to be used in the variable value mapping fields
     * @param labelKey key for the title string for the label in the resource file
     * @param tabKey key for the title string for the tab in the resource file
     * @param defaultKey key for the default label for the component in the resource file
     */
    public CheckboxSelectElementEditor(Shell parentShell, Variable[] variables, LayoutEditorState editorState, MultiSelectElementState tstate, String[] valueNames, String labelKey, String tabKey, String defaultKey) {
        // All arguments go unchanged to MultiSelectEditor, which builds the dialog and fills it
        // from tstate.
        super(parentShell, variables, editorState, tstate, valueNames, labelKey, tabKey, defaultKey);
    }

    /*
     =================================================================
     New getters
     =================================================================
     */
    /**
     *  Returns the tab title to be used in the label fields tab
     * @return the tab title to be used in the label fields tab
     */
    @Override
    protected String getTabTitle() {
        return DesignerResources.getString("CheckboxSelectElementEditor.tab.additional");
    }
    
    @Override
    protected String getTitle() {
        return DesignerResources.getString("CheckboxSelectElementEditor.title");
    }
    
    /**
     * Get type of style combo to display in the label fields tab
     * @return type of style combo to create
     */
    @Override
    protected int getElementStyleType() {
        return StyleCombo.TABLETEXT;
    }
    
    
    /*
     =================================================================
     Overridden methods
     =================================================================
     */
    /**
     * Add fields to specify the default value for the component
     * @param composite the composite where the fields should be added
     */
    @Override
    protected void addDefaultValueFields(Composite composite) {
        // The orientation fields are added first, so they sit above the default value label and
        // list in the composite's grid.
        addOrientation(composite);

        defaultValueLabel = new Label(composite, SWT.NONE);
        defaultValueLabel.setText(DesignerResources.getString("MultiSelectEditor.defaultValueLabel.label"));
        defaultValueLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER));

        eList = new EditableList(composite, SWT.READ_ONLY | SWT.DROP_DOWN);
        eList.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER));

        addNoValueAction(composite);
    }

    /**
     * Initialize fields
     */
    @Override
    protected void initValues() {
        // The orientation items are filled and vertical is chosen before super.initValues() runs,
        // so vertical is already selected by the time the inherited fields are filled.
        orientationCombo.setItems(MultiSelectElementState.getOrientations());
        orientationCombo.setText(MultiSelectElementState.VERTICAL);
        super.initValues();
    }

    /**
     * Handle button presses
     * @param buttonId the button that was pressed
     */
    @Override
    protected void buttonPressed(int buttonId) {
        if (buttonId == IDialogConstants.OK_ID) {
            // retState can still be null here. A MultiSelectElementState is created so the
            // orientation can be stored before super.buttonPressed handles OK.
            if (retState == null) {
                retState = new MultiSelectElementState();
            }
            ((MultiSelectElementState)retState).setOrientation(orientationCombo.getText());
        }
        // Runs for every button, including cancel, after any orientation has been recorded.
        super.buttonPressed(buttonId);
    }
}
