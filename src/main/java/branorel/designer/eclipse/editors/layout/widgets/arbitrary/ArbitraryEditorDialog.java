/*
 * Dialog that edits an Arbitrary component: a cell style chosen from a combo, a name, an
 * AJAX-exclude flag and a tabbed set of code content states. createDialogArea builds the controls
 * and then fills them from the component through initializeControls. The console works on a cloned
 * copy of the component's states, so the component only changes when OK is pressed. On OK,
 * buttonPressed copies every control value back into the component and records the shell's size
 * and location before passing the button on to the superclass.
 */
package branorel.designer.eclipse.editors.layout.widgets.arbitrary;

import branorel.designer.eclipse.editors.layout.widgets.Arbitrary;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.StyleCombo;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Relies on the inherited console, composite, ajaxExcludeButton, theSize and theLocation fields,
 * which are set or read here but not declared here.
 */
public class ArbitraryEditorDialog extends OptionalCodeEditorDialog
{
    //
    // fields
    //
    protected Label         nameLabel = null;
    protected Text          nameText  = null;
    
    protected Label         cellStyleLabel = null;
    protected StyleCombo    cellStyleCombo = null;
    protected Composite     cellStyleComp  = null;
    
    /**
     * The component being edited; read when the controls are filled and written only on OK.
     */
    protected Arbitrary     arbitrary = null;
    
    //
    //Constructors
    //
    /**
     * @param shell The parent shell for the dialog.
     * @param art The arbitrary component that is being edited, not null.
     */
    public ArbitraryEditorDialog(Shell shell, Arbitrary art)
    {
        super(shell);
        // Application-modal and resizable, with the standard dialog trim.
        setShellStyle(SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE );
        
        arbitrary = art;
    }
    
    //
    //Methods
    //
    protected void buttonPressed(int buttonId)
    {
        //intercept the OK button and put our values into the arbitrary component
        if ( buttonId == IDialogConstants.OK_ID )
        {
            // Values are copied only on OK rather than as the user types, so Cancel leaves the
            // component as it was.
            arbitrary.setArbitraryName( nameText.getText() );
            
            // The combo's "Undefined" entry means no style and is stored as null;
            // initializeControls mirrors this by leaving the combo at its default when the style
            // is null.
            arbitrary.setCellStyle( cellStyleCombo.getText().equals("Undefined") ? null : cellStyleCombo.getText() );
	     arbitrary.setAjaxExclude(super.ajaxExcludeButton.getSelection());

            // Hands over the console's working vector, including any tabs added or closed, in
            // place of the component's own states.
            arbitrary.setStates( console.getStates() );
            // The shell geometry is kept only when OK is pressed, not on Cancel.
            theSize = getShell().getSize();
            theLocation = getShell().getLocation();
        }
        // Runs after the component is updated, so the superclass handles OK with the new values
        // already stored.
        super.buttonPressed(buttonId);
    }
    
    protected Control createDialogArea(Composite parent)
    {
        Composite comp  = null;
        Composite comp1 = null;
        Composite comp2 = null;
        
        //Create the main area from the dialog
        composite = (Composite)super.createDialogArea(parent);
        
        //create the message label
        Label lbl = new Label(composite, SWT.WRAP);
        lbl.setText(DesignerResources.getString("ArbitraryEditorDialog.message"));
        GridData gd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER );
        gd.widthHint = convertHorizontalDLUsToPixels(300);
        lbl.setLayoutData(gd);
        lbl.setFont(parent.getFont());
        
        //differentiate panels with a seperator
        Label sep = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
        gd = new GridData( GridData.HORIZONTAL_ALIGN_FILL|GridData.VERTICAL_ALIGN_CENTER);
        gd.grabExcessHorizontalSpace = true;
        sep.setLayoutData( gd );

        //Reserve some screen real estate for the style combo
	    cellStyleComp = new Composite(composite, SWT.NONE);
        // Two columns: the style label on the left, the combo taking the rest of the row.
        GridLayout cgl = new GridLayout();
        cgl.horizontalSpacing = 3;
        cgl.marginHeight = 0;
        cgl.marginWidth = 2;
        cgl.numColumns = 2;
        cgl.verticalSpacing = 4;
        cellStyleComp.setLayout(cgl);
        gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
        gd.grabExcessHorizontalSpace = true;
        cellStyleComp.setLayoutData(gd);

        //build the combo box that lists all of the cell styles
        cellStyleLabel = new Label(cellStyleComp, SWT.NONE);
        cellStyleLabel.setText(DesignerResources.getString("ArbitraryEditorDialog.cellStyleLabel.label"));
        gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
        cellStyleLabel.setLayoutData(gd);
        cellStyleLabel.setFont(parent.getFont());

        //style combo
        cellStyleCombo = new StyleCombo( cellStyleComp, SWT.DROP_DOWN | SWT.READ_ONLY, StyleCombo.TABLETEXT, arbitrary.getProjectName(), null );
        gd = new GridData( GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER );
        gd.grabExcessHorizontalSpace = true;
        cellStyleCombo.setLayoutData( gd );
        
        //differentiate panels with a seperator
        sep = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
        gd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
        gd.grabExcessHorizontalSpace = true;
        sep.setLayoutData( gd );

        //create the components that allows the user to edit the arbitrary name text
        comp1 = new Composite(composite, SWT.NONE);
        GridLayout gl1 = new GridLayout();
        gl1.numColumns = 2;
        gl1.marginHeight = 0;
        gl1.marginWidth = 1;
        comp1.setLayout(gl1);
        gd = new GridData( GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER );
        gd.grabExcessHorizontalSpace = true;
        comp1.setLayoutData( gd );
        
        nameLabel = new Label(comp1, SWT.NONE);
        nameLabel.setText(DesignerResources.getString("ArbitraryEditorDialog.nameLabel.label"));
        gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
        nameLabel.setLayoutData(gd);
        nameLabel.setFont(parent.getFont());
        
        nameText = new Text(comp1, SWT.BORDER);
        gd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
        gd.grabExcessHorizontalSpace = true;
        nameText.setLayoutData(gd);
        
        //create the arbitrary content panel
        console = new OptionalCodeContentConsole(composite, SWT.NONE, cloneStates( arbitrary.getStates()), DesignerResources.getString("Arbitrary.defaultText") );
        // FILL_BOTH with both grab flags makes the console the part that grows when the dialog is
        // resized.
        gd = new GridData(GridData.FILL_BOTH);
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = true;
        gd.widthHint = convertHorizontalDLUsToPixels(300);
        gd.heightHint = convertHorizontalDLUsToPixels(MIN_CONSOLE_HEIGHT);
        console.setLayoutData(gd);

        // initializeControls must run after every control exists, since it writes into the combo,
        // the name field and the controls the superclass fills.
        addAjaxExcludeButton(composite);
        initializeControls();
        return( composite );
    }
    
    protected void initializeControls()
    {
        // The superclass fills the controls it owns from the same component first.
        super.initializeControls(arbitrary);
        
        //style combo
	    if ( arbitrary.getCellStyle() != null )
	        cellStyleCombo.setText( arbitrary.getCellStyle() );
            
        // A null name shows as an empty field, so on OK an empty string, not null, is written
        // back.
        nameText.setText(arbitrary.getArbitraryName() == null ? "" : arbitrary.getArbitraryName());
    }
    
    protected String getDialogTitle()
    {
        // The title text comes from the resource bundle.
        return ( DesignerResources.getString("ArbitraryEditorDialog.title") );
    }
}
