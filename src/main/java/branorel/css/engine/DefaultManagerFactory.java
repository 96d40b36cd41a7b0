package branorel.css.engine;

import java.util.Vector;

import org.apache.batik.css.engine.value.ShorthandManager;
import org.apache.batik.css.engine.value.ValueManager;

/**
 * A class that stores CSS ValueManagers and ShortHand managers for a specific set of CSS properties.
 * Managers are part of a CSS engine that make up the rules for recognizing, manipulating, and colling up
 * CSS statements in a text document.
 */
public abstract class DefaultManagerFactory implements ManagerFactory
{
    /*
     * short hand property managers
     */
    protected ShorthandManager[] shorthandManagers = null;

    /*
     * value property managers
     */
    protected ValueManager[] valueManagers = null;

    protected abstract ShorthandManager[] createShorthandManagers();

    protected abstract ValueManager[] createValueManagers();

    /**
     * The create methods run from this constructor, before subclass field initializers, so they
     * must not rely on subclass instance fields.
     */
    protected DefaultManagerFactory()
    {
        shorthandManagers = createShorthandManagers();
        valueManagers = createValueManagers();
    }

    /**
     * Adds an object to the vector and returns its index.
     */
    protected static int add(Vector v, Object o)
    {
        // Returns the new element's position, e.g. 0 after the first add, for use as an index.
        v.addElement(o);
        return v.size()-1;
    }

    public ValueManager[] getValueManagers()
    {
        return this.valueManagers;
    }

    public ShorthandManager[] getShorthandManagers()
    {
        return shorthandManagers;
    }
}
