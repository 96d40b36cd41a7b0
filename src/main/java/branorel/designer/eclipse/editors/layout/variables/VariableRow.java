package branorel.designer.eclipse.editors.layout.variables;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

/**
 * Column one is the name-and-type component; column two is a type-specific value component that is
 * rebuilt whenever the type changes.
 */
public class VariableRow extends AbstractVariableComponent implements Listener {
	
	protected VariableComponent  component = null;
	protected AbstractVariableComponent componentValue = null;


	/**
	 * VariableRow is a composite consisting of two UI elements.
	 * The first is a VariableComponent which provides a label and
	 * a combo to the right of it for selection one of several
	 * Variable types.
	 * 
	 * Once the user selects a type a second UI element is added
	 * to the VariableRow to the right of the VariableComponent.
	 * This second component will be specific to the type of variable
	 * selected.
	 * 
	 * @param parent - Swt parent
	 * @param style - Swt style
	 * @param variable - Variable instance to be displayed/edited
	 * @param projectName - Name of the designer project.
	 */
	public VariableRow(Composite parent, int style, Variable variable, String projectName) {
		// switchType runs inside createPartControl, so the value component exists before
		// addListeners.
		super(parent,style, variable, projectName );
		createPartControl();
	    initializeControls();
	    addListeners();
	}
	
	/**
	 * Create contents of the window
	 */
	protected void createPartControl() {

		// Layout
		GridLayout gl = new GridLayout();
		gl.numColumns = 2;
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		gl.horizontalSpacing = 5;
		setLayout(gl);

		// Variable component
		component = new VariableComponent(this, SWT.NONE, super.variable, super.projectName );
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
		component.setLayoutData(gd);
		
		// Dynamic component
		switchType();
	}
	
	/**
	 * @see AbstractVariableComponent#initializeControls()
	 */
    protected void initializeControls() {
    	// Nothing to initialize
    }
    
    /**
     * @see AbstractVariableComponent#refreshControls()
     */
    public void refreshControls() {
    	
    	component.refreshControls();
    	switchType();
    }
    
	/**
	 * @see AbstractVariableComponent#addListeners()
	 */
    protected void addListeners() {

    	component.addListener(SWT.Modify, this);

       	if( componentValue != null ){
    		componentValue.addListener(SWT.Modify, this);
    	}
       	
    	this.addListener(SWT.Dispose, this);
    }
    
    /**
     * Handle UI events
     * 
     * @param event - Widget event
     */
	public void handleEvent(Event event) {
	    
	    if(super.variable == null ) {
    		return;
    	}
	    
		Widget widget = event.widget;	
		
		// The value component is rebuilt and laid out before notifying, so anything validating in
		// response checks the new component.
		if( widget == component ) {
			switchType();
			layout(true);
			notifyOfModify(event);   
		}
		
		if( widget == componentValue ) {  
			notifyOfModify(event);
		}
		
		if( widget == this ) {
			if( event.type == SWT.Dispose ) {
				if( event.type == SWT.Dispose ) {
					disposeEvent(event);
				}
			}
		}
	}
	
	/**
	 * The old value component is disposed first, so column two never holds two of them.
	 */
	protected void switchType() {

		if( componentValue != null ){
			componentValue.dispose();
			componentValue = null;
		}
		
		// The variable must hold one of the two known types; there is no fallback case here.
		switch(super.variable.getType()) {
			case Variable.PROGRAM_TYPE :
				componentValue = new ProgramTypeComponent(this, SWT.NONE, super.variable, super.projectName );
				break;
			case Variable.DEFAULT_TYPE :
				componentValue = new DefaultTypeComponent(this, SWT.NONE, super.variable, super.projectName );
				break;
		}
		
		GridData gd = new GridData( GridData.FILL_HORIZONTAL | GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER );
		gd.grabExcessHorizontalSpace = true;
		componentValue.setLayoutData( gd );
	
		// Each replacement is hooked here because components built after a type change are created
		// after addListeners has run.
		componentValue.addListener(SWT.Modify, this);
		
		layout(true);
	}
	
	/**
	 * Set the width of the name label to given value.
	 * 
	 * @param width - Maximum width of the variable name label.
	 */
	public void setLabelWidth( int width ) {
		
		component.setLabelWidth(width);
	}
	
	/**
	 * Return the prefered size of the variable name label.
	 * 
	 * @return int The prefered width of the variable name label.
	 */
	public int getLabelWidth() {
		return component.getLabelWidth();
	}
	
	/**
	 * Set the width of the typeCombo to given value.
	 * 
	 * @param width - New width value.
	 */
	public void setComboWidth( int width ) {
		
		component.setComboWidth( width );
	}
	
	/**
	 * Return the prefered size of the typeCombo.
	 * 
	 * @return int The prefered width of the typeCombo.
	 */
	public int getComboWidth(){
		return component.getComboWidth();		
	}
	
	/**
	 * Return the prefered size of the componentValue.
	 * 
	 * @return int The prefered width of the componentValue.
	 */
	public int getValueWidth(){
		return componentValue.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;		
	}
	
	/**
	 * Valid if both the type component and the value component are valid.
	 * 
	 * @return boolean - Is the data in the dialog fields valid;
	 */
	public boolean isValid() {

		// componentValue is null only before the first switchType.
		if( componentValue == null ){
			return component.isValid();
		}

		return (component.isValid() && componentValue.isValid());		
	}
}
