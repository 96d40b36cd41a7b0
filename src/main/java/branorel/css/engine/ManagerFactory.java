package branorel.css.engine;

import org.apache.batik.css.engine.value.ShorthandManager;
import org.apache.batik.css.engine.value.ValueManager;

/**
 * An interface for parsing common attributes for CSS managers.
 * The managers implmenting the factory generally represent some schema
 * for representing data.
 */
public interface ManagerFactory
{
    /**
     * Array positions are the property indexes that declarations refer to.
     */
    ValueManager[] getValueManagers();
    ShorthandManager[] getShorthandManagers();
}
