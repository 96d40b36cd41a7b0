/*
 * Dialog base for editing an array of layout variables on top of the shared resource editor. The
 * constructor keeps its own array, and addVariablesTab builds a tab holding a VariableEditorPanel
 * over it, or a message when there are none. The panel's Modify events go to the inherited
 * handler, and validation joins the inherited check with the panel's. getVariables returns the
 * edited array, or null after Cancel, and constructVariablesArray separately merges a page's
 * variable names with a given list.
 */
package branorel.designer.eclipse.editors.layout.variables;

import java.util.ArrayList;
import java.util.Arrays;

import branorel.designer.eclipse.editors.layout.EditorUtil;
import branorel.designer.eclipse.editors.layout.editors.ResourceEditor;
import branorel.designer.eclipse.editors.layout.states.LayoutEditorState;
import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabItem;

/**
 * An editor for variable instances.
 * 
 */
public abstract class VariableEditor extends ResourceEditor
{
    
    /**
     * Only the array is copied, not the Variable objects. The panel sorts this array in place and
     * edits these objects directly, so getVariables returns them reordered and changed.
     */
    protected Variable[] variables = null; 
    protected VariableEditorPanel panel = null;
    /**
     * Index of the variables tab in folder, read before the tab is created so removeVariablesTab
     * can find it again. It stays correct only while no tab before it is added or removed.
     */
    private int variablesTabIndex;

    public VariableEditor(Shell parentShell, Variable[] inputVariables, String projectName, String postURL, String mode, String loadFile) 
	{
		super(parentShell, projectName, postURL, mode, loadFile);

		// A null input leaves variables null, which addVariablesTab treats like an empty array.
		if( inputVariables != null ) {
		    this.variables = new Variable[inputVariables.length];
			System.arraycopy(inputVariables, 0, this.variables, 0, inputVariables.length);
		}
	}

	/**
	 * @see ResourceEditor#configureShell(Shell)
	 */
	protected void configureShell(Shell shell) {
	    super.configureShell(shell);
	    shell.setText(DesignerResources.getString("VariableEditor.title"));
	}


	/**
	 * @see ResourceEditor#buttonPressed(int)
	 */
	protected void buttonPressed(int buttonId) {

		// Nulling before the inherited handling makes getVariables report null after Cancel, so a
		// caller can tell a cancelled dialog from an accepted one.
		if( buttonId == IDialogConstants.CANCEL_ID ){
		    // If cancel clicked, null out variables array
		    variables = null;
		}
		
		super.buttonPressed(buttonId);
	}

    /**
     * @see ResourceEditor#addVariablesTab()
     */
    protected void addVariablesTab() {

        TabItem tab = null;
        Composite tabComp = null;
        Group comp = null;

        variablesTabIndex = folder.getItemCount();
        tab = new TabItem(folder, SWT.NONE);
        tab.setText(DesignerResources.getString("VariableEditor.tab.variables"));

        tabComp = new Composite(folder, SWT.NONE);

        GridLayout gl = new GridLayout();
        gl.numColumns = 1;
        tabComp.setLayout(gl);
        GridData gd = new GridData(GridData.FILL_BOTH);
        tabComp.setLayoutData(gd);

        comp = new Group(tabComp, SWT.NONE);
        comp.setText(DesignerResources.getString("VariableEditor.variablesGroup.label"));
        gl = new GridLayout();
        gl.numColumns = 1;
        comp.setLayout(gl);
        gd = new GridData(GridData.FILL_BOTH);
        comp.setLayoutData(gd);

        // The panel is built only for a non-empty array; otherwise panel stays null, which is why
        // addListeners and validateInput check for it.
        if (variables != null && variables.length > 0) {

            Label label = new Label(comp, SWT.WRAP);
            label.setText(DesignerResources.getString("VariableEditor.variablesGroup.message"));
            gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
            gd.grabExcessHorizontalSpace = true;
            label.setLayoutData(gd);
            label.setFont(folder.getFont());

            panel = new VariableEditorPanel(comp, SWT.NONE, variables, projectName);
            gd = new GridData(GridData.FILL_BOTH);
            gd.grabExcessHorizontalSpace = true;
            gd.grabExcessVerticalSpace = false;
            // Preferred height of 250 pixels; the panel's own scroll pane handles taller content.
            gd.heightHint = 250;
            panel.setLayoutData(gd);
        } else {
            Label novariables = new Label(comp, SWT.WRAP);
            novariables.setText(DesignerResources.getString("VariableEditor.messages.novariables"));
        }

        tab.setControl(tabComp);
    }
    
    protected void removeVariablesTab(){
 
        TabItem tab = folder.getItem(variablesTabIndex);
        tab.dispose();
    }

    /**
     * @see ResourceEditor#addListeners()
     */
    protected void addListeners() {

        // Does nothing while panel is null, as when there were no variables.
        if (panel != null) {
            panel.addListener(SWT.Modify, this);
        }
    }

    /**
     * @see ResourceEditor#handleEvent(Event)
     */
    public void handleEvent(Event event) {

        super.handleEvent(event);

    }

    /**
     * @see ResourceEditor#validateInput()
     */
    protected boolean validateInput() {

        // With no panel, only the inherited check counts.
        return (super.validateInput() && ((panel != null) ? panel.isValid() : true));
    }
    
    public Variable[] getVariables() {
        return variables;
    }
    
    /**
     * Generates an array of Strings with the names of the
     * variables found in the page, followed by the names of
     * the given variables that are not already among them.
     * @param layout LayoutEditorState Used to look up the
     * variables of the page.
     * @param textTopic Combo Used to look up the variables of the page.
     * @param varInput Variable Additional variables whose names are added.
     * @return Array of String containing the combined list 
     * of variable names.
     */
    public static String[] constructVariablesArray(
            LayoutEditorState layout, 
            Combo textTopic, 
            Variable[] varInput) {
        
        String[] varPageNames = EditorUtil.getVariableNamesFromPage(layout, textTopic);
        
        ArrayList varList = new ArrayList(Arrays.asList(varPageNames));
        
        if (varInput != null) {
            for (int i = 0; i < varInput.length; i++) {
                
                String var = varInput[i].getName();
                
                if (!varList.contains(var)) {
                    varList.add(var);
                }
            }
        }
        
        // Page names come first, in page order and with any repeats kept, and each input name is
        // appended only if not already present. Passing varPageNames to toArray reuses that array
        // when nothing was added and allocates a new one otherwise: page [a,b] with inputs [b,c]
        // yields [a,b,c].
        return (String[]) varList.toArray(varPageNames);
    }
}
