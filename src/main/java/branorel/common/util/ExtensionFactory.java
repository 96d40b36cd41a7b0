/*
 * Builds a table from keys to class names out of a properties resource found next to a given
 * class, plus every same-named resource its class loader can see, then turns a looked-up name into
 * an instance of a required type on demand. The constructor loads the default resource first and
 * the overrides after it, so an override replaces the default value for a duplicate key.
 * getExtension then stores the created instance in the same Properties under its key, so later
 * lookups for that key return that object without creating another.
 */
package branorel.common.util;

import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

/** A factory used to define an extension point in a BranoRel component.
    Extensions are defined in property resources that map keys to class names.
*/
public class ExtensionFactory
{
    /**
     * Holds raw class-name strings and, once getExtension has succeeded for a key, the created
     * instance in place of that key's name; whether a value is an instance of componentType tells
     * which of the two it is.
     */
    protected Properties extensions = new Properties();
    protected Class componentType;

    /** Construct an ExtensionFactory.
        @param c The class used to locate the default resource; its class loader is used to find overrides.
        @param resource Used to load extension properties.
        @param componentType The required type of the components this factory will return.
    */
    public ExtensionFactory(Class c, String resource, Class componentType)
    {
        // add the default definitions
        URL defaultDef = null;
        try {
            defaultDef = c.getResource(resource);
            // When the resource is absent, getResource returns null and openStream throws a
            // NullPointerException, which the catch absorbs, leaving defaultDef null so that no
            // override is skipped below.
            extensions.load(defaultDef.openStream());
        } catch (Exception ignore) {
            // this is OK if the resource doesn't exist
        }

        // read overrides
        if (resource.startsWith("/")) {
            // ClassLoader.getResources takes names without a leading slash, while
            // Class.getResource treats a leading slash as absolute, so "/ext.properties" becomes
            // "ext.properties" to find the same resources.
            resource = resource.substring(1);
        }
        try {
            Enumeration e = c.getClassLoader().getResources(resource);
            while (e.hasMoreElements()) {
                URL override = (URL)e.nextElement();
                // Skips the URL already loaded as the default so it is not read twice; every other
                // match is loaded after it, in enumeration order, and wins on duplicate keys.
                if (defaultDef == null || !defaultDef.equals(override)) {
                    extensions.load(override.openStream());
                }
            }
        } catch (Exception ignore) {
            // this is OK if the resource doesn't exist
        }

        // save the type
        this.componentType = componentType;
    }
    
    /** Return the factory component for the given key.
        The key is looked up in the properties described by the Class and resource used
        to construct this factory. If the mapped value is already a component of the
        componentType of this factory it is returned directly. Otherwise the value is
        used as the name of the class to load, constructed first with the key as a String
        argument and then with no arguments; the result is cached.
        
        If no mapping exists, the class can't be created or it doesn't have the
        componentType of this factory, <code>null</code> will be returned.
    */
    public Object getExtension(String key)
    {
        // null arguments return null
        if (key == null) {
            return null;
        }

        // look up the class to find
        Object extension = extensions.get(key);
        // A value that already has componentType is the instance cached by an earlier call.
        if (extension != null && componentType.isInstance(extension)) {
            return extension;
        } else if (extension != null) {
            try {
                // Any value that is not an instance is cast to a class name; the first attempt
                // uses a constructor taking a String, since key.getClass() is String, and passes
                // the key.
                extension = Class.forName((String)extension).getConstructor(
                        new Class[] { key.getClass() }).newInstance(new Object[] { key });
            } catch (Exception ignore) {
                try {
                    // Any failure of the first attempt, such as no String constructor, falls back
                    // to the no-argument constructor; if that also fails the result is null.
                    extension = Class.forName((String)extension).getConstructor(new Class[] {}).newInstance(new Object[] { });
                } catch (Exception ignore2) {
                    extension = null;
                }
            }
    
            // verify the type and cache the result
            if (extension != null && !componentType.isInstance(extension)) {
                // An object of the wrong type is dropped and not cached, so every later call for
                // that key creates it and rejects it again.
                extension = null;
            }
    
            if (extension != null) {
                extensions.put(key, extension);
            }
        }

        // return the extension
        return extension;
    }

}
