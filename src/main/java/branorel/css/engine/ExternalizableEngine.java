package branorel.css.engine;

import org.apache.batik.util.ParsedURL;

/**
 * Default engine interface - ties functionality between internal and extenal engines.
 * Uses definitions for relative URI resolution.
 */
public interface ExternalizableEngine
{
    /**
     * Get the external base path - resolves to the CSS base URI in extenal engines.
     */
    abstract public ParsedURL getExternalBase();

    /**
     * Returns true if this engine expects to recognize and resolve
     * path references against the external base path (getExternalBase);
     * or returns false, if this engine expects Batik and/or the client
     * application to resolve style references against the external base.
     */
    abstract public boolean resolveURLs();
}
