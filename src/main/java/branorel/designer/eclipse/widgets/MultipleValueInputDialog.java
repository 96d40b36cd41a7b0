/*
 * Collects one line of text per prompt in a modal dialog and validates it as the user types.
 * createDialogArea builds a label and a field for each message, or a single unlabelled field when
 * messages is null. createButtonsForButtonBar, which the dialog runs after it, then fills the
 * fields from values and runs a first check. Each field carries its position under the "index"
 * key, which ties it to its validator and its label. Pressing OK copies the field texts into
 * values, and any other button sets values to null, so getValues tells a cancel from a confirmed
 * entry.
 */
package branorel.designer.eclipse.widgets;

import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class MultipleValueInputDialog extends Dialog  {
    
	protected String title;
	protected String[] messages=null;
	protected String[] values=null;
	protected Label[] labels=null;
	/**
	 * Indexed like the fields: validators[i] checks field i, and a null entry leaves that field
	 * unchecked. A null array turns all checking off, leaving OK enabled.
	 */
	protected IInputValidator[] validators;
	protected Button okButton;
	protected Text[] textFields;
    protected Label errorMessageLabel;
    /**
     * Read only by validateInput, where it also runs field 0's validator whenever the edited field
     * passes its own.
     */
    protected boolean alwaysCheckFirst=false;
    /**
     * When true, saveValues stores each text without leading and trailing blanks, so " x " becomes
     * "x"; the fields themselves keep their text.
     */
    protected boolean trimValues=false;
    
    public MultipleValueInputDialog(Shell shell,String title,String[] messages,String[] values){
    	this(shell,title,messages,values,null);
    }
    
    /**
     * The values array is kept, not copied: it supplies the initial texts, and on OK saveValues
     * writes the results back into the same array.
     */
    public MultipleValueInputDialog(Shell shell,String title,String[] messages,String[] values,IInputValidator[] validators){
    	super(shell);
		this.title=title;
		this.messages=messages;
		this.values=values;
		this.validators=validators;
    }
    
    protected void buttonPressed(int buttonId) {
        if (buttonId == IDialogConstants.OK_ID) {
            saveValues();
        } else {
            values = null;
        }
        super.buttonPressed(buttonId);
    }
    
    /**
     * With no initial values, a new array sized to the field count is made.
     */
    protected void saveValues(){
    	if(values==null)
    	  values=new String[textFields.length];
    	for(int i=0;i<textFields.length;i++)
    		values[i]=trimValues?textFields[i].getText().trim():textFields[i].getText();
    }
    
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        if (title != null)
            shell.setText(title);
    }
    
    /**
     * Runs after createDialogArea, so the fields exist. checkValues enables or disables okButton,
     * which is why the buttons must be created before the check.
     */
    protected void createButtonsForButtonBar(Composite parent) {
        okButton = createButton(parent, IDialogConstants.OK_ID,IDialogConstants.OK_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID,IDialogConstants.CANCEL_LABEL, false);
        
        selectText(0);
		setValues();
		checkValues();
    }
    
    /**
     * Entry i fills field i, and a null entry leaves its field empty. Nothing happens before the
     * fields exist or when no values were given. Focus ends on the first field.
     */
    protected void setValues(){
    	if(textFields==null)return;
    	if(values==null)return;
    	for (int i=0;i<values.length;i++){
     	   String value=values[i];
     	   if(value!=null)
     		   textFields[i].setText(value);
     	}
    	if(textFields[0]!=null)textFields[0].setFocus();    	
    }
    
    public void selectText(int index){
    	if(textFields[index]!=null){
    	   textFields[index].setFocus();
           textFields[index].selectAll();
    	}
    }
    
    /**
     * With messages the grid gets two columns, so each label sits beside its field in one row.
     */
    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);
        if(messages!=null)
        	((GridLayout) composite.getLayout()).numColumns = 2;
        if(messages!=null){
        	labels= new Label[messages.length];
        	textFields=new Text[messages.length];
	        for(int i=0;i<messages.length;i++){
	        	labels[i] = new Label(composite, SWT.WRAP);
	        	labels[i].setText(messages[i].trim());
	        	GridData data = new GridData(GridData.GRAB_HORIZONTAL| GridData.GRAB_VERTICAL | GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
	            labels[i].setLayoutData(data);
	            labels[i].setFont(parent.getFont());
	            textFields[i] = new Text(composite, SWT.SINGLE | SWT.BORDER);
	            data = new GridData( GridData.FILL_HORIZONTAL);
	            textFields[i].setLayoutData(data);
	            // The boxed position is what validateInput reads to find the validator and label
	            // for the edited field.
	            textFields[i].setData("index",new Integer(i));
	            // In multi-field mode every keystroke rechecks all fields, so the OK button
	            // reflects the whole form and not just the field being typed in.
	            textFields[i].addModifyListener(new ModifyListener() {
	                public void modifyText(ModifyEvent e) {
	                   checkValues();
	                }                
	            });
	            // Selecting all on focus lets a user who tabs into a field overwrite its text at
	            // once.
	            textFields[i].addListener(SWT.FocusIn, new Listener() {
	                public void handleEvent(Event e) {
	                    ((Text) e.widget).selectAll();
	                }
	            });
	        }
        } else {
        	// Single-field mode makes no labels, so labels stays null. Only this field's
        	// validator, plus the first one when alwaysCheckFirst is set, is consulted.
        	textFields=new Text[1];
            textFields[0] = new Text(composite, SWT.SINGLE | SWT.BORDER);
            GridData data = new GridData( GridData.FILL_HORIZONTAL);
            textFields[0].setLayoutData(data);
            textFields[0].setData("index",new Integer(0));
            textFields[0].addModifyListener(new ModifyListener() {
                public void modifyText(ModifyEvent e) {
                    validateInput((Text) e.widget);
                }                
            });
            textFields[0].addListener(SWT.FocusIn, new Listener() {
                public void handleEvent(Event e) {
                    ((Text) e.widget).selectAll();
                }
            });
        }

       // The error label spans every column, one or two, so it sits below all the rows.
       errorMessageLabel = new Label(composite, SWT.NONE);
       GridData data = new GridData(GridData.FILL_HORIZONTAL);
       data.horizontalSpan = ((GridLayout) composite.getLayout()).numColumns;
       errorMessageLabel.setLayoutData(data);
       errorMessageLabel.setFont(parent.getFont());

        return composite;
    }
    
    protected Label getErrorMessageLabel() {
       return errorMessageLabel;
    }
    
	protected Button getOkButton() {
        return okButton;
    }
    
    protected Text[] getText() {
        return textFields;
    }
    
    protected IInputValidator[] getValidators() {
        return validators;
    }
    
    public String[] getValues() {
        return values;
    }
    
    /**
     * Takes effect only once the dialog area is built. Called earlier, textFields is null and the
     * limit is dropped.
     */
    public void setTextLimit(int textLimit){
    	if(textFields==null)
    	    return;
    	for(int i=0;i<textFields.length;i++)
    		textFields[i].setTextLimit(textLimit);
    }
    
    public void setAlwaysCheckFirstProperty(boolean alwaysCheckFirst){
    	this.alwaysCheckFirst=alwaysCheckFirst;
    }
    
    public boolean getAlwaysCheckFirstProperty(){
    	return alwaysCheckFirst;
    }
    
    public void setTrimValues(boolean trimValues){
    	this.trimValues=trimValues;
    }
    
    public boolean getTrimValues(){
    	return this.trimValues;
    }

    /**
     * Checks only the given field. A non-null message is shown in the error color, also colors the
     * field's label when labels exist, and disables OK; an empty result clears the message and
     * re-enables OK.
     */
    protected void validateInput(Text text) {
       String errorMessage = null;
       if(validators!=null){
	       Integer iwrap=(Integer)text.getData("index");
	       int index=iwrap.intValue();
	       if(validators[index]!=null)
	          errorMessage = validators[index].isValid(text.getText());
	       if(errorMessage==null&&alwaysCheckFirst)
	          errorMessage = validators[0].isValid(textFields[0].getText());
       }
       errorMessageLabel.setText(errorMessage == null ? "" : errorMessage);
       errorMessageLabel.setForeground(errorMessage == null?DesignerResources.getColor("wizard.ok"):DesignerResources.getColor("wizard.error"));
       okButton.setEnabled(errorMessage == null);
       Integer wrap=(Integer)text.getData("index");
       if(wrap!=null&&labels!=null){
    	   int position=wrap.intValue();
    	   labels[position].setForeground(errorMessage == null?DesignerResources.getColor("wizard.ok"):DesignerResources.getColor("wizard.error"));
       }
       errorMessageLabel.getParent().update();
    }    
    
    /**
     * Runs the validators in field order. The message shown is that of the first failing field,
     * while each label is colored by its own result. Example: with three validated fields where
     * fields 1 and 2 fail, field 1's message is shown, labels 1 and 2 get the error color, label 0
     * the ok color, and OK is disabled.
     */
    protected void checkValues(){
    	String errorMessage = null;
    	if(validators!=null){
		    for (int i=0;i<textFields.length;i++){
	 	 	   if(validators[i]!=null){
	 		      String temp=validators[i].isValid(textFields[i].getText());
			      if(temp!=null&&errorMessage==null)
			    	  errorMessage=temp.toString();
			      if(labels!=null)
			          labels[i].setForeground(temp==null?DesignerResources.getColor("wizard.ok"):DesignerResources.getColor("wizard.error"));
			   }
		    }	
    	}
	    errorMessageLabel.setText(errorMessage == null ? "" : errorMessage);
		errorMessageLabel.setForeground(errorMessage == null?DesignerResources.getColor("wizard.ok"):DesignerResources.getColor("wizard.error"));	       
		okButton.setEnabled(errorMessage == null);           
		// Processes pending paints at once, so the new message appears while the user is still
		// typing.
		errorMessageLabel.getParent().update(); 
    }
}
