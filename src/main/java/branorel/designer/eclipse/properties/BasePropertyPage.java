package branorel.designer.eclipse.properties;

import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Base class for our property page implementations.  This 
 * class mostly provides  utility methods for convenience.
 * 
 *
 */
public abstract class BasePropertyPage extends PropertyPage {
	/** The Eclipse project object being worked on. */
	protected IProject project = null;
	
	/**
	 * Set the given textArea's persisted value by deriving it from the
	 * persistence info passed in by a key.  If the persisted value is not
	 * found, the textArea's default is set using the pointed-to resource
	 * key.
	 * 
	 * @param textArea Text object holding values to display.
	 * @param persistenceKey Key into project's persistence data object.
	 * @param defaultValueResourceKey Key to use when looking up default value
	 * 					for the widget.
	 */
	protected void setTextAreaFromPersistedValue(Text textArea, String persistenceKey, String defaultValueResourceKey){
		// The project is null until setElement receives an IProject. Without one nothing can be
		// read, so the field shows its resource default.
		if (project == null){
			System.out.println("Don't have an element to ; " +
				" using default for " + persistenceKey);
			setTextAreaToDefault(textArea, defaultValueResourceKey);
			return;
		}
		String persistentValue = ProjectValuePersister.getPersistentValue(
			project, persistenceKey);
		// Null means no value was ever stored, or the read failed; the persister returns null in
		// both cases.
		if (persistentValue != null){
			textArea.setText(persistentValue);
		}
		else {
			setTextAreaToDefault(textArea, defaultValueResourceKey);
		}
	}
	
	/**
	 * Sets the text area to the pointed-to default value, by doing
	 * a lookup in the designer resources.
	 * 
	 * @param textArea Text object to work with.
	 * 
	 * @param defaultValueResourceKey Key for retrieving the default 
	 * 					value.
	 */
	protected void setTextAreaToDefault(Text textArea, String defaultValueResourceKey){
		String defaultValue = DesignerResources.getString(defaultValueResourceKey);
		textArea.setText(defaultValue);		
	}
	
	/**
	 * Determines if the current values in widgets are enough to hit
	 * the OK button.
	 * 
	 * @return True if the user can leave the page, false otherwise.
	 */
	abstract protected boolean checkWidgets();

	/**
	 * @see org.eclipse.jface.preference.IPreferencePage#isValid()
	 */
	public boolean isValid() {
		// Validity is recomputed on every call and never cached. A subclass's checkWidgets may
		// also recolor labels and set the error message as it runs.
		return checkWidgets();
	}
	
	/**
	 * @see org.eclipse.jface.preference.IPreferencePage#okToLeave()
	 */
	public boolean okToLeave(){
		return (isValid());
	}
	
	/**
	 * Validate that there is something in the text field indicated by the
	 * text component passed in.  If no text is there, set the pointed-to 
	 * label's color to the incomplete color and set the page's error message
	 * to the designer resources value pointed to by the specified key.
	 * 
	 * @param toCheck Text object to check for input values.
	 * @param relatedLabel Label associated with the text entry area.
	 * @param errorMsgKey Error message key identifying the error message to
	 * 						display to the user.
	 *
	 * @return true If text found, false otherwise.
	 */
	protected boolean validateTextArea(Text toCheck, Label relatedLabel, 
										String errorMsgKey){
		boolean success = true;
		// Only an empty string fails; text made only of spaces passes.
		if (toCheck.getText().length() == 0){
			setErrorMessage(DesignerResources.getString(errorMsgKey));
			relatedLabel.setForeground(DesignerResources.getColor(
						"wizard.incomplete"));
			success = false;
		}
		else {
			relatedLabel.setForeground(DesignerResources.getColor(
					"wizard.ok"));
			// The page has a single error message, so a field that passes also clears a message
			// set earlier by a different field.
			setErrorMessage(null);
		}
		return (success);
	}
	

	/**
	 * Gets the project being worked on.
	 * 
	 * @return the project
	 */
	public IProject getProject() {
		return project;
	}
	/**
	 * Sets the project being worked on.
	 * 
	 * @param project the project
	 */
	public void setProject(IProject project) {
		this.project = project;
	}

	/**
	 * Return our notion of the object being worked on; in our case,
	 * always a Project object.
	 */
	public IAdaptable getElement() {
		return getProject();
	}
	
	/**
	 * Set's our notion of what we're currently working on; only
	 * project objects are accepted.
	 */
	public void setElement(IAdaptable element) {
		// Anything else is logged and ignored, and the previous project is kept.
		if (element instanceof IProject){
			setProject((IProject) element);
		}
		else {
			System.out.println("Error: got non-project object " +
					"for project properties page...");
		}
	}
	
	/**
	 * We always allow people to leave, since we only remember our
	 * values via events that fire when we hit OK, Apply, etc.
	 * 
	 * @see org.eclipse.ui.IWorkbenchPropertyPage#performCancel()
	 */
	public boolean performCancel() {
		// Nothing is written until Apply or OK, so cancelling needs no cleanup.
		return true;
	}

	/**
	 * @see org.eclipse.ui.IWorkbenchPropertyPage#performOk()
	 */
	public boolean performOk() {
		
		// The page always reports true, so the dialog closes even when the fields are invalid; in
		// that case nothing is saved.
		if (isValid()){
			performApply();
		}
		return (true);
	}

}
