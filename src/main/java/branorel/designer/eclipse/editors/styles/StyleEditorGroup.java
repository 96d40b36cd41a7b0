package branorel.designer.eclipse.editors.styles;

import branorel.pro.common.NFBaseClass;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

/**
 * Composite that edits one NFBaseClass value and re-sends its changes as SWT.Modify, with this
 * group as the event widget.
 */
public abstract class StyleEditorGroup extends Composite implements Listener {

	protected NFBaseClass value;
	protected String projectPath;
	protected boolean hasListeners = false;

	public StyleEditorGroup(Composite parent, int style, String projectPath) {
		super(parent, style);
		this.projectPath = projectPath;
		// makePanel runs inside the superclass constructor, so subclass field initializers have
		// not run yet. projectPath is already set.
		makePanel();
	}
	/**
	 * Make the panel containing all components.
	 */
	protected abstract void makePanel();
	
	/**
	 * Add listener to all the components.
	 */
	protected void addListeners() {
		// The hasListeners flag makes adding and removing idempotent, so listeners are never
		// attached twice.
		if (!hasListeners) {
			hasListeners = true;
			addComponentListeners();
		}
	}
	
	/**
	 * Add listener to all the components.
	 */
	protected abstract void addComponentListeners();
	
	/**
	 * Remove listener from all the components.
	 */
	protected void removeListeners() {
		if (hasListeners) {
			hasListeners = false;
			removeComponentListeners();
		}			
	}
	
	/**
	 * Remove listener from all the components.
	 */
	protected abstract void removeComponentListeners();

	/**
	 * Return value from the editor.
	 */
	public NFBaseClass getValue() {
		return value;
	}
	
	/**
	 * Set initial value of the editor.
	 */
	public void setValue(NFBaseClass value) {
		this.value = value;
		// Listeners are detached while the UI is populated, so setting widget values does not
		// count as a user edit. They are re-attached even if populateUI throws.
		removeListeners();
		try {
			populateUI(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		addListeners();
	}
	
	/**
	 * Populate the UI with the given value
	 */
	protected abstract void populateUI(NFBaseClass value);

	/**
	 * Called when a component has an event.
	 */
	@Override
	public void handleEvent(Event event) {
		try {
			// reset modified field
			value.setModified(false);
			handleComponentEvent(event.widget);
			if (value.getModified()) {
				Event newEvent = new Event();
				newEvent.widget = this;
				notifyListeners(SWT.Modify, newEvent);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Handle component event.
	 */
	protected abstract void handleComponentEvent(Widget widget);
}
