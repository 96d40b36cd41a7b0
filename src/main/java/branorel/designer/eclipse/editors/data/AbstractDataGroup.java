package branorel.designer.eclipse.editors.data;

import branorel.designer.eclipse.util.Util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;

/**
 * Base for composites that edit a DataEditorState. A change in any child is re-raised as a single
 * SWT.Modify from this group, so the owning page needs only one listener.
 */
public abstract class AbstractDataGroup extends Composite {

	protected DataEditorState state = null;

	protected boolean notify = true;
	/**
	 * @param parent The parent Composite
	 * @param style The style for the group
	 * @param dataState The DataEditorState to use
	 */
	public AbstractDataGroup(Composite parent, int style,DataEditorState dataState) {
		super(parent,style);
		state = dataState;
	}

	
	/**
	 * @param b whether modify events are passed on to the listeners
	 */
	public void setNotify(boolean b)
	{
		notify = b;
	}
	
	/**
	 * @param parent the event that caused the modification
	 */
	protected void notifyOfModify(Event parent)
	{
		// While notify is false, changes are not passed on. The new event keeps only the time of
		// the source event; its widget is this group.
		if (!notify) return;
		Event event = new Event();
		event.time = parent.time;
		event.widget = this;
		notifyListeners(SWT.Modify,event);
	}
	
	protected void disposeEvent(Event e) {
		Util.disposeOfChildren(this);
	}
}
