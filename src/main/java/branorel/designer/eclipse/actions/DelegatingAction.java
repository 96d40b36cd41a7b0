/*
 * Wraps a JFace action and hands every run to it. The wrapper copies the delegate's state once,
 * keeps its enabled state and text in step as they change, and tells its listeners after each run.
 */
package branorel.designer.eclipse.actions;

import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.widgets.Event;

/**
 * Action that runs another action and then tells its listeners that it has run. It takes the
 * text, id and enabled state of the action it wraps and follows the changes of its enabled state
 * and text.
 */
public class DelegatingAction extends Action implements IPropertyChangeListener {

	protected IAction delegate = null;
	protected Vector listeners = new Vector();

	public DelegatingAction(IAction delegate) {
		this.delegate = delegate;
		setId(delegate.getId());
		setText(delegate.getText());
		setToolTipText(delegate.getToolTipText());
		setActionDefinitionId(delegate.getActionDefinitionId());
		setEnabled(delegate.isEnabled());
		// The wrapper registers itself here, which is how propertyChange learns of later changes
		// to the delegate.
		delegate.addPropertyChangeListener(this);
	}

	public void addActionListener(IActionListener listener) {
		listeners.addElement(listener);
	}

	public void run() {
		delegate.run();
		// Listeners are called only after the delegate returns, in the order they were added. If
		// the delegate throws, no listener is called.
		for (int i = 0; i < listeners.size(); i++)
			((IActionListener)listeners.elementAt(i)).actionRun(this);
	}

	public void runWithEvent(Event event) {
		delegate.runWithEvent(event);
		for (int i = 0; i < listeners.size(); i++)
			((IActionListener)listeners.elementAt(i)).actionRunWithEvent(this, event);
	}

	public void propertyChange(PropertyChangeEvent event) {
		// Only the enabled state and the text are followed. The tooltip and the ids are copied
		// once, in the constructor.
		if (IAction.ENABLED.equals(event.getProperty()))
			setEnabled(delegate.isEnabled());
		else if (IAction.TEXT.equals(event.getProperty()))
			setText(delegate.getText());
	}
}
