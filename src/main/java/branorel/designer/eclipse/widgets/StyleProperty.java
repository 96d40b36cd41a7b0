package branorel.designer.eclipse.widgets;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * One static PropertyChangeSupport shared by every StyleCombo. All listeners receive every event
 * and filter by property name themselves.
 */
public class StyleProperty {

    /**
     * The <code>PropertyChangeSupport</code> object does all the work of
     * managing property listeners and firing property events
     */
    private static PropertyChangeSupport pcSupport;

    /**
     * Creates the shared <code>PropertyChangeSupport</code> object if it
     * does not exist yet.
     */
    private static void findOutIfPCSupportExists() {
        // Created on first use by any of the three methods. The dummy StyleProperty instance only
        // serves as the event bean source.
        if (pcSupport == null)
            pcSupport = new PropertyChangeSupport(new StyleProperty());
    }

    public static void addStylePropertyChangeListener(PropertyChangeListener listener) {
        findOutIfPCSupportExists();
        pcSupport.addPropertyChangeListener(listener);
    }

    /**
     * PropertyChangeSupport drops events whose old and new values are equal and non-null.
     */
    public static void fireStylePropertyChangeListener(Object source, String propertyName,
                                                       Object oldValue, Object newValue) {
        findOutIfPCSupportExists();

        PropertyChangeEvent pce = new PropertyChangeEvent(source, propertyName, oldValue, newValue);
        pcSupport.firePropertyChange(pce);
    }

    public static void removeStylePropertyChangeListener(PropertyChangeListener listener) {
        findOutIfPCSupportExists();
        pcSupport.removePropertyChangeListener(listener);
    }

}
