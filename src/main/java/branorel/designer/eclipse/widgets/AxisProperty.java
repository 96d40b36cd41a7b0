/*
 * Keeps one static PropertyChangeSupport through which AxisCombo widgets register, are told to
 * repopulate when any caller fires an axis change, and deregister on dispose; every method first
 * creates the support if it does not yet exist.
 */
package branorel.designer.eclipse.widgets;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class AxisProperty {
	private static PropertyChangeSupport changeSupport;
	
	private static void ensureChangeSupport(){
		if (changeSupport == null)
			changeSupport = new PropertyChangeSupport(new AxisProperty());
	}
	
	public static void addAxisPropertyChangeListener(PropertyChangeListener listener){
		ensureChangeSupport();
		changeSupport.addPropertyChangeListener(listener);
	}
	public static void fireAxisPropertyChangeListener(Object source, String PropertyName, Object oldValue, Object newValue){
		ensureChangeSupport();
		PropertyChangeEvent event = new PropertyChangeEvent(source, PropertyName, oldValue, newValue);
		// PropertyChangeSupport skips delivery when oldValue and newValue are equal and non-null.
		changeSupport.firePropertyChange(event);
	}
	public static void removeAxisPropertyChangeListener(PropertyChangeListener listener){
		ensureChangeSupport();
		changeSupport.removePropertyChangeListener(listener);
	}
}
