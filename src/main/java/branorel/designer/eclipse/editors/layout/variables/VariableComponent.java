package branorel.designer.eclipse.editors.layout.variables;

import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

/**
 * A UI element for displaying/editing a Variable.
 * 
 */
public class VariableComponent extends AbstractVariableComponent implements Listener
{

	protected CLabel nameLabel = null;
	protected Combo typeCombo = null;

	/**
	 * Controls are built before they are filled, and listeners are added last. That way the
	 * initial setText on the combo fires no Modify into handleEvent.
	 */
	public VariableComponent(Composite parent, int style, Variable variable, String projectName) {
		super(parent,style, variable, projectName );
		createPartControl();
	    initializeControls();
	    addListeners();
	}
	
	/**
	 * Create contents of the window
	 */
	protected void createPartControl() {

		// Local fields
		Composite nameComp = null;
		Composite controlComp = null;
		
		// Layout
		GridLayout gl = new GridLayout();
		// Column one holds the name label and column two the type combo.
		gl.numColumns = 2;
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		gl.horizontalSpacing = 2;
		setLayout(gl);

		// Name label area
		nameComp = new Composite(this, SWT.NONE);
		gl = new GridLayout();
		gl.numColumns = 1;
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		nameComp.setLayout(gl);
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = true;
		nameComp.setLayoutData(gd);
		nameLabel = new CLabel(nameComp, SWT.NONE);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_CENTER);
		gd.horizontalIndent = 2;
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = true;
		nameLabel.setLayoutData(gd);

		// Type combo area
		controlComp = new Composite(this, SWT.NONE);
		gl = new GridLayout();
		gl.numColumns = 1;
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		controlComp.setLayout(gl);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = true;
		controlComp.setLayoutData(gd);

		// Control
		typeCombo = new Combo(controlComp, SWT.DROP_DOWN);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = true;
		typeCombo.setLayoutData(gd);
		
		// The items must match the display strings returned by Variable.getDisplayName, or the
		// initial text will not correspond to any item.
		typeCombo.setItems(DesignerResources.getStringArray("VariableComponent.type"));
	}

	/**
	 * @see AbstractVariableComponent#initializeControls()
	 */
    protected void initializeControls() {
    	
    	if( (super.variable == null) ) {
    		return;
    	}

    	if( super.variable.getName() != null ){
    		nameLabel.setText(super.variable.getName());
    	}
    	else {
    		nameLabel.setText("");
    	}

    	typeCombo.setText(Variable.getDisplayName(super.variable.getType()));
	}
    
    /**
     * @see AbstractVariableComponent#refreshControls()
     */
    public void refreshControls() {
    	initializeControls();
    }
    
	/**
	 * @see AbstractVariableComponent#addListeners()
	 */
    protected void addListeners() {
    	
    	// A pick can raise both Selection and Modify. handleEvent may then run twice, and setType
    	// with the same value does no harm.
    	typeCombo.addListener(SWT.Selection, this);

    	typeCombo.addListener(SWT.Modify, this);
       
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
		
		if( widget == typeCombo ) {
			// Both display text and xml names resolve here; anything else becomes DEFAULT_TYPE.
			super.variable.setType(Variable.getType(typeCombo.getText()));   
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
	 * 
	 * @return  The type of this variable instance.
	 */
	public int getType() {
		return super.variable.getType();
	}

	/**
	 * Valid if the type combo has a selection.
	 * 
	 * @return boolean - Is the data in the dialog fields valid;
	 */
	public boolean isValid() {
		// Any non-empty text passes, even text that maps to no type.
		if (typeCombo.getText().length() > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Set the width of the name label to given value.
	 * 
	 * @param width - New width value.
	 */
	public void setLabelWidth( int width ) {
		
		// Replaces the label's layout data. widthHint pins the width, and horizontal grab is
		// dropped so rows line up.
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_CENTER);
		gd.horizontalIndent = 2;
		gd.widthHint = width;
		gd.grabExcessVerticalSpace = true;
		nameLabel.setLayoutData(gd);
	}
	
	/**
	 * Return the prefered size of the nameLabel.
	 * 
	 * @return int The prefered width of the nameLabel.
	 */
	public int getLabelWidth() {
		// computeSize ignores the widthHint set above, so repeated resizes measure the natural
		// width rather than the last applied one.
		return nameLabel.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
	}
	
	/**
	 * Set the width of the typeCombo to given value.
	 * 
	 * @param width - New width value.
	 */
	public void setComboWidth( int width ) {
		
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
		gd.horizontalIndent = 2;
		gd.widthHint = width;
		gd.grabExcessVerticalSpace = true;
		typeCombo.setLayoutData(gd);
	}
	
	/**
	 * Return the prefered size of the typeCombo.
	 * 
	 * @return int The prefered width of the typeCombo.
	 */
	public int getComboWidth(){
		return typeCombo.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;		
	}
}
