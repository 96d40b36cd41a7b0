/*
 * Adapts the multi-select dialog to radio elements: a single default value in a text field
 * replaces the list, an orientation combo is added and no size row is built. Because eList and the
 * size controls stay null, the parent's list and size steps are skipped, and the default values
 * and orientation written here to retState are the ones kept.
 */
package branorel.designer.eclipse.editors.layout.editors;

import branorel.designer.eclipse.editors.layout.states.LayoutEditorState;
import branorel.designer.eclipse.editors.layout.states.MultiSelectElementState;
import branorel.designer.eclipse.editors.layout.variables.Variable;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.StyleCombo;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class RadioSelectElementEditor extends MultiSelectEditor {

    protected Text defaultValueText = null;

    public RadioSelectElementEditor(Shell parentShell,  
        Variable[] variables,
        LayoutEditorState state, 		
        MultiSelectElementState mState, 
        String[] currentResources,
        String projectName,
        String errorText,
        String errorStyleClass) {
            	
		super(parentShell, variables,  
		    state, mState, currentResources, 
			projectName,errorText, errorStyleClass);		
		
	}					


    protected String getTabTitle() {
        return DesignerResources.getString(
							"RadioSelectElementEditor.tab.additional"); 
    }

    //------------------------------------
    //
    //    ResourceEditor abstract
    //    implementation
    //
    //------------------------------------	
    
    protected String getTitle() {
        return DesignerResources.getString(
							"RadioSelectElementEditor.title"); 
    }	

    
    /**
     * Replaces the parent layout without calling it, so the orientation row comes first and no
     * list or spinner is created.
     */
    protected void addDefaultValueFields(Composite parent) {
    
        Control recentControl = null;

        addOrientation(parent);
        
        defaultValueLabel = new Label(parent,SWT.NONE);
        defaultValueLabel.setText(DesignerResources.getString(
		  		"RadioSelectElementEditor.defaultValueLabel.label"));
		
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_END|GridData.VERTICAL_ALIGN_CENTER);						
		defaultValueLabel.setLayoutData(data);

	    defaultValueText = new Text(parent, SWT.BORDER);        
        data = new GridData(GridData.FILL_HORIZONTAL|GridData.VERTICAL_ALIGN_CENTER);						
		defaultValueText.setLayoutData(data);
	
		addNoValueAction(parent);		        
    }   
    

    /**
     * Shows only the first default value; a null or empty array leaves the field unchanged.
     * defaultValueText must already exist, as it is used without a check.
     */
    protected void init() {
        super.init();
    
        if(mState != null) {
        
            String[] defaultValues = ((MultiSelectElementState)mState).getDefaultValues();
            
            if(defaultValues != null) {
                if(defaultValues.length > 0) {                    
                    defaultValueText.setText(defaultValues[0]);
                }
            }
        }
    }   
    
    //Handle buttons
	protected void buttonPressed(int buttonId) {

        // retState is created here when needed so the parent's buttonPressed reuses it. An empty
        // text field leaves the stored default values untouched, while the orientation is always
        // copied.
        if(buttonId == OK) {
            //produce the new state
            if(retState == null) {
                retState = new MultiSelectElementState();
            }
            
            //Put in the default value
            if(defaultValueText.getText().length() > 0) {
                ((MultiSelectElementState)retState).setDefaultValues(
                    new String[]{defaultValueText.getText()});
            }
            //Put in the orientation
            ((MultiSelectElementState)retState).setOrientation(orientationCombo.getText());
		}
		super.buttonPressed(buttonId);
	}
	
	protected int getElementStyleType() {
		return StyleCombo.TABLETEXT;
	}	


    /**
     * Items are loaded before setText because a read-only combo only takes text matching an item.
     * VERTICAL is the fallback, which super.initValues replaces when the state has an orientation.
     */
    protected void initValues() {
		orientationCombo.setItems(MultiSelectElementState.getOrientations());
		orientationCombo.setText(MultiSelectElementState.VERTICAL);
        super.initValues();
    }      

}
