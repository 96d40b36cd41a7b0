package branorel.designer.eclipse.actions;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Event;

/**
 * Listener for Actions.
 */
public interface IActionListener {
	
	/**
	 * The specified actionRun method removes the requirement for the event parameter when the
	 * implementer of this interface does not require it.
	 */
	void actionRun(IAction action);
	
	/**
	 * The specified actionRun method is called when the action is actually clicked.
	 */
	void actionRunWithEvent(IAction action,Event event);
}
