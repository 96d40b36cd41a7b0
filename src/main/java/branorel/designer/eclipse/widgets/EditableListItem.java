package branorel.designer.eclipse.widgets;

/**
 * All straight java, simply overridden in subclasses.
 */
public abstract class EditableListItem {
	
	/**
	 * dataObject stays null when the no-arg constructor is used. Items are removeable unless the
	 * caller says otherwise.
	 */
	protected Object dataObject = null;
	protected boolean removeable = true;
	
	public EditableListItem(){		
	}
	
	public EditableListItem(Object dataObject){
		this.dataObject = dataObject;
		this.removeable = true;
	}
	
	public EditableListItem(Object dataObject, boolean removeable){
		this.dataObject = dataObject;
		this.removeable = removeable;
	}
	
	/**
	 * Retrieves the current rendering of the attached data object.
	 * @return A display representation of the underlying data object.
	 */
	public abstract String getLabel();
	
	/**
	 * Retrieves the current rendering of the attached data object.
	 * @return A array of display representation of the underlying data object.
	 */
	public abstract String[] getLabelArray();
	
	public boolean isRemoveable(){
		return this.removeable;		
	}

	public void setRemoveable(boolean removeable) {
		this.removeable = removeable;
	}
}
