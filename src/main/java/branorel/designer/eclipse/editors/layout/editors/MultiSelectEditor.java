/*
 * Builds the property dialog for a multi-select element and moves values between a
 * MultiSelectElementState and its controls. The widget-building methods create the default-value
 * list, the no-value check boxes and the size row. The extra value tab adds prefix, suffix and
 * separator fields, then calls initValues to load the state into the controls. Check-box clicks
 * return through widgetSelected, which keeps dependent controls enabled or disabled. On OK,
 * buttonPressed copies the controls into retState before passing the id to the superclass, and
 * subclasses may skip building some controls, so several steps test for null first.
 */
package branorel.designer.eclipse.editors.layout.editors;

import java.util.Vector;

import branorel.designer.eclipse.editors.layout.states.LayoutEditorState;
import branorel.designer.eclipse.editors.layout.states.MultiSelectElementState;
import branorel.designer.eclipse.editors.layout.variables.Variable;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.EditableList;
import branorel.designer.eclipse.widgets.Spinner;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

/**
 *  Sheet to set the properties of a
 *  multi-select element.
 */

public class MultiSelectEditor extends MenuComponentEditor 
                               implements SelectionListener {  

    /**
     * Stays null unless this class's addDefaultValueFields runs, so initValues and buttonPressed
     * skip the list in that case.
     */
    protected EditableList eList = null;

    protected Text varPrefixText = null;
    protected Text varSuffixText = null;
    protected Text itemPrefixText = null;
    protected Text itemSuffixText = null;
    protected Text itemSepText = null;

    /**
     * Only created by addOrientation, which this class never calls itself, so every reader tests
     * it for null.
     */
    protected Combo orientationCombo = null;

    protected Button mustSelectValue;
    protected Button useDefaultValue;
    /**
     * The spinner and useDefaultSize are created together in addDefaultValueFields, so when a
     * subclass overrides that method without calling it, both stay null.
     */
    protected Spinner size;
    protected Button useDefaultSize;

    //dimensions 
    protected static final int MAX_HEIGHT = 40;
    

    public MultiSelectEditor(
        Shell parentShell, Variable[] variables,
        LayoutEditorState state, 		
        MultiSelectElementState mState,
        String[] currentResources,
        String projectName,
        String errorText,
        String errorStyleClass) {

		super(parentShell, variables, state, mState, 
                currentResources, projectName,
                errorText, errorStyleClass);

	}

    //------------------------------------
    //
    //    ResourceEditor abstract
    //    implementation
    //
    //------------------------------------	
    
    protected String getTitle() {
        return DesignerResources.getString(
							"MultiSelectEditor.title"); 
    }		

    protected String getTabTitle() {
        return DesignerResources.getString(
							"MultiSelectEditor.tab.additional"); 
    }		  

    /**
     * The combo is created with no items, so whoever calls this must fill them before any text can
     * be selected.
     */
    protected void addOrientation(Composite parent) {

        Label orientationLabel = 
			new Label(parent,SWT.NONE);
        orientationLabel.setText(DesignerResources.getString(
		  		"MultiSelectEditor.orientation.label"));   

		orientationLabel.setLayoutData(
			new GridData(GridData.HORIZONTAL_ALIGN_END|GridData.VERTICAL_ALIGN_CENTER));						

	    orientationCombo = new Combo(parent, 
            SWT.BORDER|SWT.DROP_DOWN|SWT.READ_ONLY);
        
        GridData data = new GridData(GridData.FILL_HORIZONTAL|
                GridData.VERTICAL_ALIGN_CENTER);						    	
        								
        orientationCombo.setLayoutData(data);     
                                
    }

    /**
     * Builds label-then-control rows for the default list, the no-value check boxes and the size.
     * The spinner starts at 4 with a floor of 1, and useDefaultSize starts ticked; widgetSelected
     * later disables the spinner to match.
     */
    protected void addDefaultValueFields(Composite parent) {
    
        defaultValueLabel = new Label(parent,SWT.NONE);
        defaultValueLabel.setText(DesignerResources.getString(
		  		"MultiSelectEditor.defaultValueLabel.label"));
		
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_END|GridData.VERTICAL_ALIGN_CENTER);
				
		defaultValueLabel.setLayoutData(data);	  		

		eList = new EditableList(parent,SWT.READ_ONLY|SWT.SINGLE);

		data = new GridData(GridData.FILL_HORIZONTAL|
												 GridData.VERTICAL_ALIGN_CENTER); 
		
		eList.setLayoutData(data);
		
		addNoValueAction(parent);

		Label sizeLabel = new Label(parent,SWT.NONE);
		sizeLabel.setText(DesignerResources.getString(
		  	"MultiSelectEditor.size"));
		data = new GridData(GridData.HORIZONTAL_ALIGN_END|GridData.VERTICAL_ALIGN_CENTER);
						
		sizeLabel.setLayoutData(data);
		
		// A nested two-column grid with zero margins puts the spinner and its check box into one
		// cell of the parent, keeping the row aligned with the rows above.
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		composite.setLayout(layout);
		
		size = new Spinner(composite, SWT.BORDER);
		size.setValue(4);
		size.setMinimum(1);
		size.setAllowNegative(false);
		
		useDefaultSize = new Button(composite, SWT.CHECK);
		useDefaultSize.setSelection(true);
		useDefaultSize.setText(DesignerResources.getString(
		  		"MultiSelectEditor.useDefaultSize"));
		// Only useDefaultSize and mustSelectValue register this listener, so ticking
		// useDefaultValue changes no enablement.
		useDefaultSize.addSelectionListener(this);								  	
	}

	/**
	 * Each empty label takes one grid cell, so the check box that follows moves into the next cell
	 * rather than the label position.
	 */
	protected void addNoValueAction(Composite parent) {

		new Label(parent,SWT.NONE); //spacer

		mustSelectValue = new Button(parent, SWT.CHECK);											
		mustSelectValue.setText(DesignerResources.getString("MultiSelectEditor.noValueSelectedAction.mustSelectValue"));

		mustSelectValue.addSelectionListener(this);

		new Label(parent,SWT.NONE);

		useDefaultValue = new Button(parent, SWT.CHECK);		
		useDefaultValue.setText(DesignerResources.getString("MultiSelectEditor.noValueSelectedAction.useDefaultValue"));												
	}

	/**
	 * Ignores the event and recomputes enablement from the current selections, which is why
	 * initValues can pass null. For example, ticking mustSelectValue disables useDefaultValue, and
	 * ticking useDefaultSize disables the spinner; the size check also covers useDefaultSize,
	 * since both are built together.
	 */
	public void widgetSelected(SelectionEvent e) {
		useDefaultValue.setEnabled(!mustSelectValue.getSelection());
		if(size != null) {
			size.setEnabled(!useDefaultSize.getSelection());
		}
	}

	public void widgetDefaultSelected(SelectionEvent e) {}

	/**
	 * Adds a one-column page holding a two-column group: a wrapping message across both columns,
	 * then one label and text row each for value prefix, value suffix, item prefix, item suffix
	 * and item separator.
	 */
	protected void addAdditionalTabsBeforeVariablesTab() {
		super.addAdditionalTabsBeforeVariablesTab();

		//new parent tab
		Control origControl = null;
		Control className = null;
		Control method = null;

		TabItem tab = new TabItem(folder,SWT.NONE);
		tab.setText(DesignerResources.getString("MultiSelectEditor.valueTab.label"));
			
		Composite parent = new Composite(folder,SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		parent.setLayout(gridLayout);

		GridData pData = new GridData();
		pData.verticalAlignment = GridData.FILL;
		pData.horizontalAlignment = GridData.FILL;

		parent.setLayoutData(pData);

		Group group = new Group(parent, SWT.NONE);
		group.setText(DesignerResources.getString(
            "MultiSelectEditor.valueGroup.label"));
        gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        group.setLayout(gridLayout);
        GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL|GridData.VERTICAL_ALIGN_BEGINNING);
        data.grabExcessHorizontalSpace = true;
        group.setLayoutData(data);             

        Label label = new Label(group,SWT.WRAP);
        label.setText(DesignerResources.getString(
            "MultiSelectEditor.valueGroup.message"));

        data =
			new GridData(GridData.HORIZONTAL_ALIGN_FILL|GridData.VERTICAL_ALIGN_BEGINNING);
		// Without a width hint, a wrapping label grows to its full text width; here it wraps at
		// getMinimumWidth dialog units converted to pixels.
		data.widthHint = convertHorizontalDLUsToPixels(getMinimumWidth());
        data.horizontalSpan = 2;
        label.setLayoutData(data);
        label.setFont(folder.getFont());

		Label varPrefixLabel = new Label(group,SWT.NONE);
		varPrefixLabel.setText(DesignerResources.getString(
			"MultiSelectEditor.valuePrefix.label"));
		varPrefixLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END|GridData.VERTICAL_ALIGN_CENTER));
		varPrefixText = new Text(group, SWT.BORDER);
		GridData gD = new GridData(GridData.FILL_HORIZONTAL|GridData.VERTICAL_ALIGN_CENTER);						
		varPrefixText.setLayoutData(gD);

		Label varSuffixLabel = new Label(group,SWT.NONE);
		varSuffixLabel.setText(DesignerResources.getString(
			"MultiSelectEditor.valueSuffix.label"));
		varSuffixLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END|GridData.VERTICAL_ALIGN_CENTER));
		varSuffixText = new Text(group, SWT.BORDER);
		gD = new GridData(GridData.FILL_HORIZONTAL|GridData.VERTICAL_ALIGN_CENTER);						
		varSuffixText.setLayoutData(gD);
	
		Label itemPrefixLabel = new Label(group,SWT.NONE);
		itemPrefixLabel.setText(DesignerResources.getString(
			"MultiSelectEditor.itemPrefix.label"));
		itemPrefixLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END|GridData.VERTICAL_ALIGN_CENTER));
		itemPrefixText = new Text(group, SWT.BORDER);
		gD = new GridData(GridData.FILL_HORIZONTAL|GridData.VERTICAL_ALIGN_CENTER);						
		itemPrefixText.setLayoutData(gD);

		Label itemSuffixLabel = new Label(group,SWT.NONE);
		itemSuffixLabel.setText(DesignerResources.getString(
			"MultiSelectEditor.itemSuffix.label"));
		itemSuffixLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END|GridData.VERTICAL_ALIGN_CENTER));
		itemSuffixText = new Text(group, SWT.BORDER);
		gD = new GridData(GridData.FILL_HORIZONTAL|GridData.VERTICAL_ALIGN_CENTER);						
		itemSuffixText.setLayoutData(gD);

		Label itemSepLabel = new Label(group,SWT.NONE);
		itemSepLabel.setText(DesignerResources.getString(
			"MultiSelectEditor.itemSep.label"));
		itemSepLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END|GridData.VERTICAL_ALIGN_CENTER));
		itemSepText = new Text(group, SWT.BORDER);
		gD = new GridData(GridData.FILL_HORIZONTAL|GridData.VERTICAL_ALIGN_CENTER);						
		itemSepText.setLayoutData(gD);

		// Must come after the five text fields are created, because initValues writes to them
		// without null checks; it also needs the no-value check boxes to exist.
		initValues();
		
		tab.setControl(parent);
	}

	/**
	 * Text fields are written only for non-null state values, so otherwise their current text is
	 * kept; with a null state only the enablement sync at the end runs.
	 */
	protected void initValues() {

		//Set default values list
		if (eList != null) {
			// Cleared first so the list shows only the state's values; a null array leaves it
			// empty.
			eList.removeAll();
			if (mState != null) {
				String[] values = ((MultiSelectElementState)mState).getDefaultValues();
				if (values != null) {
					eList.setContent(values);
				}
			}
		}

		if(mState != null) { 
			MultiSelectElementState mseState = 
			(MultiSelectElementState)mState;  
            if (mseState.getVariablePrefix() != null) {
				varPrefixText.setText(mseState.getVariablePrefix());
			}
            if (mseState.getVariableSuffix() != null) {
				varSuffixText.setText(mseState.getVariableSuffix());
			}		
			// Only ticks the box; a false value leaves excludeColumnNamesCheck as it was.
			if(mseState.getExcludeColumnNames()) {
				excludeColumnNamesCheck.setSelection(true);
			}

			if (mseState.getItemPrefix() != null) {
				itemPrefixText.setText(mseState.getItemPrefix());
			}
			if (mseState.getItemSuffix() != null) {
				itemSuffixText.setText(mseState.getItemSuffix());
			}
			if (mseState.getItemSeparator() != null) {
				itemSepText.setText(mseState.getItemSeparator());
			}
			if (mseState.getOrientation() != null && orientationCombo != null) {
				orientationCombo.setText(mseState.getOrientation());
			}

			mustSelectValue.setSelection(mseState.mustSelectValue);
			useDefaultValue.setSelection(mseState.useDefaultValue);
			
			// Sizes of zero or below display as 4, and only a negative size forces the default box
			// on. So -1 gives 4 and ticked, 0 gives 4 and isUseDefaultSize(), and 6 gives 6 and
			// isUseDefaultSize().
			if(useDefaultSize != null && size != null) {
				size.setValue(mseState.getElementSize() > 0 ? 
					mseState.getElementSize() : 4);
				useDefaultSize.setSelection(0 > mseState.getElementSize() ? true : mseState.isUseDefaultSize());				
			}
		}

		widgetSelected(null);
    }   

    //Handle buttons
	protected void buttonPressed(int buttonId) {

        // On OK, fills retState before the superclass sees the id; every other id goes straight to
        // the superclass.
        if(buttonId == OK) {
            //produce the new state
            if(retState == null) {
                // A new state is made only when none exists, so an existing retState keeps any
                // field that is not overwritten below.
                retState = new MultiSelectElementState();
            }
            MultiSelectElementState mseState =
                (MultiSelectElementState)retState;
           
			if (eList != null) {
				// Entries may be strings or string arrays, and for an array only element 0 is
				// stored, so {"a","b"} becomes "a". An empty list stores a zero-length array.
				Vector v = eList.getValues();
				String[] resultValues = new String[v.size()];
				
				for (int i = 0; i < v.size(); i++) {
					if (v.elementAt(i) instanceof String) {
						resultValues[i] = ((String)v.elementAt(i));
					} else {
						resultValues[i] = ((String[])v.elementAt(i))[0];
					}
				}
				mseState.setDefaultValues(resultValues);
			}

			// Empty fields are skipped, so retState keeps any earlier prefix, suffix or separator
			// instead of clearing it.
			if (varPrefixText.getText().length() > 0) {
                mseState.setVariablePrefix(varPrefixText.getText());
            }

			if (varSuffixText.getText().length() > 0) {
                mseState.setVariableSuffix(varSuffixText.getText());
            }	

			if (itemPrefixText.getText().length() > 0) {
                mseState.setItemPrefix(itemPrefixText.getText());
            }	
			if (itemSuffixText.getText().length() > 0) {
                mseState.setItemSuffix(itemSuffixText.getText());
            }	
			if (itemSepText.getText().length() > 0) {
                mseState.setItemSeparator(itemSepText.getText());
            }

			// Unlike the text fields, these flags are always copied.
			mseState.mustSelectValue = mustSelectValue.getSelection();
			mseState.useDefaultValue = useDefaultValue.getSelection();
			mseState.setExcludeColumnNames(excludeColumnNamesCheck.getSelection());

			if(useDefaultSize != null && size != null) {
				mseState.setUseDefaultSize(useDefaultSize.getSelection());
				mseState.setElementSize(size.getValue().intValue());				
			}	
		}
		super.buttonPressed(buttonId);
	}

		
}
