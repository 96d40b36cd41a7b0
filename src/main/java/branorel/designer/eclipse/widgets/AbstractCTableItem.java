package branorel.designer.eclipse.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;

/**
 * AbstractCTableItem is a base class whose subclasses create, lay out
 * and initialize their controls through the same set of methods.
 */
public abstract class AbstractCTableItem extends Composite
{ 
	/**
	 * While false, notifyOfModify sends nothing. It starts true, so listeners hear changes by
	 * default.
	 */
	protected boolean notify = true;


	public AbstractCTableItem(Composite parent, int style)
	{
		super(parent, style); 
	}


	/**
	 * This class never calls these hooks itself. Each subclass decides when and in what order they
	 * run.
	 */
	protected abstract void createPartControl(int style);
	protected abstract void initializeControls();
	public abstract void refreshControls();
	protected abstract void addListeners();

	/**
	 * Sets whether this UIComponent will notify it's listeners of
	 * modification events.
	 * 
	 * @param notified false if listeners should not be notified, true otherwise.
	 */
	public void setNotify(boolean notified)
	{
		notify = notified;
	}


	/**
	 * Notifies all listeners that this component has been modified.
	 * The time and detail values of the SWT.Modify event will be filled in with the values
	 * of the given Event's time and detail values; its widget is this component.
	 * 
	 * @param event The event that triggered the modification notification.
	 */
	protected void notifyOfModify(Event event)
	{
		// Returning here drops the modification entirely. It is not queued for later.
		if(!notify) return; // no clients wants to be notified from this UIComponent.
		
		// A new event is built instead of forwarding the incoming one. Only time and detail carry
		// over, and widget is set to this composite, so listeners see the item rather than its
		// inner control.
		Event swtEvent = new Event();
		swtEvent.time = event.time;
		swtEvent.detail = event.detail;
		swtEvent.widget = this;
		notifyListeners(SWT.Modify, swtEvent);
	}

	/**
	 * Helper function to finish the dispose of this UIComponent.
	 * All subclasses should call this method after they've disposed of
	 * theier handlers.
	 * 
	 * @param event the SWT.Dispose event
	 */
	protected void disposeEvent(Event event)
	{
		branorel.designer.eclipse.util.Util.disposeOfChildren(this);
	}
}
