/*
 * Provides an application-wide property change channel. A single static PropertyChangeSupport,
 * created on first use, delivers every event to every listener, with the widget passed to
 * fireListener as source. Each listener calls forMe to keep only events from its own widget and
 * property name.
 */
package branorel.designer.eclipse.widgets;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class EditorNotifier {
	
	private static PropertyChangeSupport support;

	private static void ensureSupport(){
		if(support == null){
			support = new PropertyChangeSupport(new EditorNotifier());
		}		
	}
	
	public static void addListener(PropertyChangeListener listener){
		ensureSupport();
		support.addPropertyChangeListener(listener);
	}
	
	public static void fireListener(Object widget, String propertyName, Object oldValue, Object newValue){
		ensureSupport();
		PropertyChangeEvent event = new PropertyChangeEvent(widget, propertyName, oldValue, newValue);
		// PropertyChangeSupport drops the event when old and new values are equal and non-null.
		support.firePropertyChange(event);
	}

	public static void removeListener(PropertyChangeListener listener){
		ensureSupport();
		support.removePropertyChangeListener(listener);
	}
	
	public static String SLICELABELSENABLED = "SliceLabelsStyleChanged";
	
	/**
	 * The source is compared by identity, not equals.
	 */
	public static boolean forMe(PropertyChangeEvent evt, Object widget,String myPropertyName){		
		if(!(evt.getSource() == widget)){
			return false;
		} 
		if(!evt.getPropertyName().equals(myPropertyName)){
			return false;
		} 
		return true;
	}			
	
}
