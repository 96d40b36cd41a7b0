/*
 * Broadcasts data column changes through one static PropertyChangeSupport shared by all callers
 * and created on first use. Firing first clears AbstractDataPage's names hash for the changed
 * name, then notifies listeners.
 */
package branorel.designer.eclipse.editors.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * This class contains a singleton PropertyChangeSupport and related static methods through which data
 * column changes are broadcast to all registered listeners.
 */
public class DataColumnProperty {
    private static PropertyChangeSupport changeSupport;
    public static final String propName = "DATACOLUMN_CHANGE";

    /**
     * Called at the start of every public method, so any of them can be the first call.
     */
    private static void ensureChangeSupport() {
        if (changeSupport == null) {
            changeSupport = new PropertyChangeSupport(new DataColumnProperty());
        }
    }

    public static void addDataColumnPropertyChangeListener(PropertyChangeListener listener) {
        ensureChangeSupport();
        changeSupport.addPropertyChangeListener(listener);
    }

    public static void fireDataColumnPropertyChangeListener(Object oldObj, String var, Object oldVal,
        Object newVal) {
        ensureChangeSupport();
        // The cache is cleared before listeners run, so they never read stale names.
        // PropertyChangeSupport skips the event when the old and new values are equal and
        // non-null.
        AbstractDataPage.clearNamesHash(var);
        PropertyChangeEvent evt = new PropertyChangeEvent(oldObj, var, oldVal, newVal);
        changeSupport.firePropertyChange(evt);
    }

    public static void removeDataColumnPropertyChangeListener(PropertyChangeListener listener) {
        ensureChangeSupport();
        changeSupport.removePropertyChangeListener(listener);
    }

}
