package branorel.common.image.svg;

import branorel.common.image.ZoomableImageParams;

/**
 * Represents user parameters for converting a chart to an SVG file
 */
public class SVGImageParams extends ZoomableImageParams
{
    // public constants
    public static final String DEFAULT_MIME_TYPE = "image/svg+xml";
    
    // member variables
    protected boolean embeddedFontsEnabled = false;
    /**
     * On by default, like the three output flags below.
     */
    protected boolean internalZoomEnabled = true;
    protected boolean prettyPrintEnabled = true;
    /**
     * A null encoding is also treated as UTF-8 when the SVG is written.
     */
    protected String encoding = "UTF-8";
    /**
     * The pretty-print, declaration and doctype flags are passed unchanged to the SVG serializer.
     */
    protected boolean xmlDeclarationIncluded = true;
    protected boolean doctypeIncluded = true;

    // constructors
    /**
     * Constructs a new SVGImageParams with the mime type set
     * to the default mime type.
     */
    public SVGImageParams()
    {
        // Passes a null mime type, so DEFAULT_MIME_TYPE is the only type supplied.
        this(null);
    }    

    /***************************************************************************/
    public SVGImageParams(String mimeType)
    {
        super(DEFAULT_MIME_TYPE, mimeType);
    }

    /***************************************************************************/
    public SVGImageParams(boolean embeddedFontsEnabled)
    {
        // The chained constructors run the field initializer first, so the value set next is the
        // one that stays.
        this();
        setEmbeddedFontsEnabled(embeddedFontsEnabled);
    }

    /***************************************************************************/
    /** getter for embeddedFontsEnabled */
    public boolean isEmbeddedFontsEnabled() { return embeddedFontsEnabled; }

    /***************************************************************************/
    /** setter for embeddedFontsEnabled */
    public void setEmbeddedFontsEnabled(boolean embeddedFontsEnabled) { this.embeddedFontsEnabled = embeddedFontsEnabled; }

    /***************************************************************************/
    /** getter for internalZoomEnabled */
    public boolean isInternalZoomEnabled() { return internalZoomEnabled; }

    /***************************************************************************/
    /** setter for internalZoomEnabled */
    public void setInternalZoomEnabled(boolean internalZoomEnabled) { this.internalZoomEnabled = internalZoomEnabled; }

    /***************************************************************************/
    /** getter for prettyPrintEnabled */
    public boolean isPrettyPrintEnabled() { return prettyPrintEnabled; }

    /***************************************************************************/
    /** setter for prettyPrintEnabled */
    public void setPrettyPrintEnabled(boolean prettyPrintEnabled) { this.prettyPrintEnabled = prettyPrintEnabled; }

    /** getter for encoding */
    public String getEncoding() { return encoding; }

    /** setter for encoding */
    public void setEncoding(String encoding) { this.encoding = encoding; }

    /** getter for xmlDeclarationIncluded */
    public boolean isXMLDeclarationIncluded() { return xmlDeclarationIncluded; }

    /** setter for xmlDeclarationIncluded */
    public void setXMLDeclarationIncluded(boolean b) { this.xmlDeclarationIncluded = b; }

    /** getter for doctypeIncluded */
    public boolean isDoctypeIncluded() { return doctypeIncluded; }

    /** setter for doctypeIncluded */
    public void setDoctypeIncluded(boolean b) { this.doctypeIncluded = b; }
}
