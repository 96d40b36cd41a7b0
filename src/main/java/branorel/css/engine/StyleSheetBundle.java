/*
 * Holds a StyleSheet together with the CSSEngine that goes with it; every constructor stores both
 * through the setters, and either may be null.
 */
package branorel.css.engine;

import org.apache.batik.css.engine.StyleSheet;

/**
 *
 * Protype cofactor class bundling a StyleSheet with its associated CSSEngine (parser).
 */
public class StyleSheetBundle
{
    protected CSSEngine engine = null;
    protected StyleSheet styleSheet = null;

    public StyleSheetBundle()
    {
        this(null,null);
    }

    public StyleSheetBundle(StyleSheetBundle bundle)
    {
        // Copies only the references, so both bundles share the same engine and sheet; a null
        // bundle throws NullPointerException.
        this(bundle.getEngine(),bundle.getStyleSheet());
    }

    public StyleSheetBundle(CSSEngine cssEngine, StyleSheet cssStyleSheet)
    {
        setEngine(cssEngine);
        setStyleSheet(cssStyleSheet);
    }

    public StyleSheet getStyleSheet()
    {
        return styleSheet;
    }

    public void setStyleSheet(StyleSheet sheet)
    {
        styleSheet = sheet;
    }

    public CSSEngine getEngine()
    {
        return engine;
    }

    public void setEngine(CSSEngine cssEngine)
    {
        this.engine = cssEngine;
    }
}
